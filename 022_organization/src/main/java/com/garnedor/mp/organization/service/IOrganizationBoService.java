/*
 * Declares organization and user queries. They cover child and parent id lists, every SysStru,
 * contact searches and pages, user details, head image file ids, the organization tree and message
 * receivers.
 */
package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;

import java.util.List;

/**
 * 组织机构对外服务类, served locally (019) or through the remote organization service (020)
 */
public interface IOrganizationBoService {

    List<Long> getChildrenList(Long orgID);

    List<Long> getAllParentList(Long orgID);

    List<SysStru> getAllOrgList();

    List<RosterVO> searchContact(Long orgID, String userName, PageDTO<RosterVO> pageDTO);

    List<UserStaffVo> searchContactByUserName(String userName);

    /**
     * Returns a MyBatis-Plus Page, while getContactInfo and searchUser return PageVO and
     * searchContact returns a plain List. Paged results therefore come back in three shapes.
     */
    Page<RosterVO> getLinkManList(PageInfo pageInfo);

    PageVO<ContactVO> getContactInfo(Long orgID, int pageSize, int pageNum);

    UserStaffVo getLinkManInfo(Long friendID);

    List<HeadingImg> queryUserHeadFileID(List<Long> userIDs);

    /**
     * Paging here is pageNum then pageSize, as in getReceiver. getContactInfo, selectOrgList and
     * searchUser take pageSize before pageNum, so swapping two int arguments compiles but asks for
     * the wrong page.
     */
    List<UserStaffVo> queryUserByUserID(List<Long> userIDs, String searchKey, String orgIDs, String roleIDs, int pageNum, int pageSize);

    SysUsers userDetail(Long userID);

    List<OrganizationTreeVo> selectOrgList(String isShow, String searchKey, Long parentOrgID, int pageSize, int pageNum);

    PageVO<UserStaffVo> searchUser(String searchKey, List<Long> orgIDs, String roleIDs, String isShow, int pageSize, int pageNum, Long objID);

    PageVO<RosterVO> getReceiver(Long msgID, int pageNum, int pageSize, String searchKey, String orgIDs, String roleIDs);
}
