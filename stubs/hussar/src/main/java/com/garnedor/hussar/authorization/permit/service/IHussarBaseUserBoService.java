// Stand-in for the platform framework's user business service: users by id, organisation, role and post,
// the organisation/user tree and user search.
package com.garnedor.hussar.authorization.permit.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.dto.OrganTreeLazyDto;
import com.garnedor.hussar.authorization.organ.dto.SearchOrganUserDto;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.vo.OrganUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.SearchUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.SearchUserVo;
import com.garnedor.hussar.authorization.permit.vo.UserStaffVo;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.authorization.relational.model.SysStruUser;
import com.garnedor.hussar.common.base.PageInfo;

import java.util.List;
import java.util.Map;

public interface IHussarBaseUserBoService {

    /**
     * 用户ID -> 用户，按传入顺序；不存在的ID不在结果中
     */
    Map<Long, SysUsers> getUserInfo(List<Long> userIds);

    UserStaffVo getUserAndStaffInfo(Long userId);

    /**
     * 组织（直属）下的用户与指定ID的用户之和，去重
     */
    List<UserVo> getUsersByOrganUser(List<Long> organIds, List<Long> userIds);

    List<UserVo> getUserInfoByRoleId(List<Long> roleIds);

    /**
     * 人员岗位（sys_staff.STAFF_POSITION）在 postIds 中的用户
     */
    List<UserVo> getUsersByPostIds(List<Long> postIds);

    List<SysStruUser> getStruUserByStruIds(List<Long> struIds);

    /**
     * 分页查用户：userName、userAccount 非空时按其模糊匹配
     */
    Page<SearchUserVo> getUserList(PageInfo pageInfo, String userName, String userAccount);

    Page<SearchUserTreeVo> searchUser(PageInfo pageInfo, SearchOrganUserDto searchOrganUserDto);

    /**
     * 组织人员树懒加载：每个父组织的直属下级组织（resultType 为 1 时只有组织）与直属人员
     */
    List<OrganUserTreeVo> lazyOrganUserTree(List<Long> parentIds, boolean needParentOrganInfo, int resultType);

    List<OrganUserTreeVo> lazyOrganUserTreeFilter(OrganTreeLazyDto organTreeLazyDto);
}
