package com.garnedor.mp.organization.feign;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * feign-organization接口
 * </p>
 *
 */
public interface RemoteOrganizationService {

    /**
     * 获取所有下属部门 包括子部门的子部门
     * @param orgID 组织部门id
     * @return 部门id集合
     */
    @GetMapping("/v1/remoteorganization/contact/child/{orgID}")
    List<Long> getChildrenList(@PathVariable(name = "orgID") Long orgID);

    /**
     * 向上递归查询所有父部门
     * @param orgID 组织部门id
     * @return 父部门集合
     */
    @GetMapping("/v1/remoteorganization/contact/parent/{orgID}")
    List<Long> getAllParentList(@PathVariable("orgID") Long orgID);

    /**
     * 查询用户联系人列表(根据用户名模糊搜索)
     *
     * @param orgID    组织id
     * @param userName 用户姓名
     * @param pageSize 页面大小
     * @param pageNum  页码
     * @return 返回联系人列表
     */
    @GetMapping("/v1/remoteorganization/contact/user")
    List<RosterVO> searchContact(@RequestParam("orgID") Long orgID,
                                 @RequestParam("userName") String userName,
                                 @RequestParam("pageSize") int pageSize,
                                 @RequestParam("pageNum") int pageNum);

    /**
     * 根据用户名在通讯录中查询单位联系人
     *
     * @param userName 用户姓名
     * @return 通讯录人员信息
     */
    @GetMapping("/v1/remoteorganization/user")
    List<UserStaffVo> searchContactByUserName(@RequestParam("userName") String userName);

    /**
     * 查询联系人列表（包括单位联系人及外部联系人）
     * @param pageInfo 分页信息
     * @return 联系人分页信息
     */
    @PostMapping("/v1/remoteorganization/linkMan/getLinkManList")
    Page<RosterVO> getLinkManList(@RequestBody PageInfo pageInfo);

    /**
     * 获取当前层级部门的组织信息(组织->人)
     * @param orgID     组织部门id
     * @param pageSize  页面大小
     * @param pageNum   页码
     * @return          组织信息
     */
    @GetMapping("/v1/remoteorganization/contact/getContactInfo")
    PageVO<ContactVO> getContactInfo(@RequestParam("orgID") Long orgID,
                                     @RequestParam("pageSize") int pageSize,
                                     @RequestParam("pageNum") int pageNum);

    /**
     * -获取联系人详情
     *
     * @param friendID 联系人ID
     * @return 联系人详情
     */
    @PostMapping("/v1/remoteorganization/linkMan/{friendID}")
    UserStaffVo getLinkManInfo(@PathVariable(name = "friendID") Long friendID);

    /**
     * 获取用户头像文件ID
     *
     * @param userIDs 用户/机器人ID集合
     * @return 用户/机器人头像
     */
    @GetMapping("/v1/remoteorganization/user/userImg")
    List<HeadingImg> queryUserHeadFileID(@RequestParam("userIDs") List<Long> userIDs);

    /**
     * 根据ID批量查询用户信息
     * @param userIDs 用户id
     * @param searchKey 搜索关键字
     * @param orgIDs 用户授权的组织id
     * @param roleIDs 角色ids
     * @return 用户信息
     */
    @PostMapping("/v1/remoteorganization/user/list")
    List<UserStaffVo> queryUserByUserID(@RequestBody List<Long> userIDs,
                                        @RequestParam(value = "searchKey", required = false) String searchKey,
                                        @RequestParam(value = "orgIDs", required = false) String orgIDs,
                                        @RequestParam(value = "roleIDs", required = false) String roleIDs,
                                        @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                                        @RequestParam(value = "pageSize", defaultValue = "30") int pageSize);

    /**
     * 获取用户详情
     *
     * @param userID userID
     * @return 用户信息
     */
    @GetMapping("/v1/remoteorganization/user/{userID}")
    SysUsers userDetail(@PathVariable("userID") Long userID);

    /**
     * 根据父级部门ID向下查询一层部门节点、分页查询(部门)
     * @param parentOrgID 父级部门id
     * @param pageSize  页面大小
     * @param pageNum   页码
     * @return          部门选择框信息
     */
    @GetMapping("/v1/remoteorganization/contact/next")
     List<OrganizationTreeVo> selectOrgList(@RequestParam("isShow") String isShow, @RequestParam("searchKey") String searchKey, @RequestParam("parentOrgID") Long parentOrgID, @RequestParam(name = "pageSize") int pageSize, @RequestParam(name = "pageNum", defaultValue = "1") int pageNum);

    /**
     * 通过组织架构id, 条件多选人员
     * @param searchKey 搜索关键字
     * @param orgIDs  组织集合
     * @param roleIds 角色id
     * @param isShow 是否显示部门id
     * @return          人员选择框信息
     */
    @GetMapping("/v1/remoteorganization/contact/manager/user")
    PageVO<UserStaffVo> searchUser(@RequestParam("searchKey") String searchKey, @RequestParam("orgIDs") List<Long> orgIDs, @RequestParam("roleIds") String roleIds, @RequestParam("isShow") String isShow, @RequestParam(name = "pageSize") int pageSize, @RequestParam(name = "pageNum") int pageNum,@RequestParam("objID") Long objID);

    /**
     * 通过机构id获取组织架构用户
     * @param searchKey 搜索关键字
     * @param pageSize  页面大小
     * @param pageNum   页码
     * @param orgIDs    组织Ids
     * @param roleIDs   角色ids
     * @return          人员&部门选择框信息
     */
   @GetMapping("/v1/remoteorganization/contact/manager/receiver")
    PageVO<RosterVO> getReceiver(@RequestParam("msgID") Long msgID,@RequestParam(defaultValue = "1") @ApiParam(value = "当前页") int pageNum,
                            @RequestParam(defaultValue = "20") @ApiParam(value = "每页大小") int pageSize,
                            @RequestParam(required = false) @ApiParam(value = "搜索关键字") String searchKey, @RequestParam(value = "orgIDs", required = false) String orgIDs, @RequestParam(value = "roleIDs", required = false) String roleIDs);

    /**
     * 获取组织架构所有部门
     */
    @GetMapping("/v1/remoteorganization/contact/manager/all")
    List<SysStru> getAllOrgList();
  }
