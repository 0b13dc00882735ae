/*
 * Serves organization, contact and user lookups by handing each call to ContactService,
 * LinkManService or UserService, with small adaptations on the way. Most methods first read the
 * current user's id from BaseSecurityUtil. That id stays null when no user is in the security
 * context, and it is passed to the service so results can depend on who asks. Page number and size
 * arguments are wrapped into a new PageDTO before the call. The class keeps no state beyond the
 * three injected services, so its methods can be called in any order.
 */
package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.organization.service.LinkManService;
import com.garnedor.mp.organization.service.UserService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * OrganizationBO
 */
@Service
public class OrganizationBOServiceImpl implements IOrganizationBoService {

    @Resource
    ContactService contactService;

    /**
     * Injected linkman service; backs the contact list, contact detail, head image and user detail
     * calls.
     */
    @Resource
    LinkManService linkManService;

    @Resource
    private UserService userService;

    /**
     * 获取所有子级组织
     *
     * @param orgID
     * @return
     */
    @Override
    public List<Long> getChildrenList(Long orgID) {
        // The service's list can contain orgID itself. removeIf drops every element equal to it by
        // value, so only the children are returned. A null orgID matches nothing, and the list
        // comes back as the service gave it.
        List<Long> orgIDList = contactService.getAllChildList(orgID);
        orgIDList.removeIf(n->n.equals(orgID));
        return orgIDList;
    }

    @Override
    public List<Long> getAllParentList(Long orgID) {
        return contactService.getAllParentList(orgID);
    }


    /**
     * Converts the service's OrganizationBo list into a SysStru list through the platform
     * BeanUtil.
     */
    public List<SysStru> getAllOrgList() {
        List<OrganizationBo> organizationBoList = contactService.getAllOrgList();
        return BeanUtil.copyProperties(organizationBoList,SysStru.class);
    }

    /**
     * 通讯录查询
     *
     * @param orgID      组织id
     * @param userName   搜索条件:按照姓名、工号、电话、邮箱查询用户
     * @param pageDTO    分页参数
     * @return
     */
    @Override
    public List<RosterVO> searchContact(Long orgID, String userName, PageDTO<RosterVO> pageDTO) {

        // With no paging given, page 1 and size -1 are passed on; how contactService reads a size
        // of -1 is decided there. The reassignment stays local to this method.
        if(pageDTO == null){
            pageDTO = new PageDTO<>();
            pageDTO.setPageSize(-1);
            pageDTO.setPageNum(1);
        }

        Long userID = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            userID = user.getUserId();
        }

        // Anonymous callers get the plain search, and a known user gets searchContactWithIsFriend
        // with their id. Either way only the page's list is returned, so the page totals are
        // dropped.
        if(userID == null){
            return contactService.searchContact(userName, orgID, pageDTO,userID).getList();
        }else{
            return contactService.searchContactWithIsFriend(userName, orgID, pageDTO,userID).getList();
        }
    }

    @Override
    public List<UserStaffVo> searchContactByUserName(String userName) {

        Long userID = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            userID = user.getUserId();
        }

        return contactService.searchContactByUserName(userName,userID);
    }

    /**
     * 获取联系人列表
     *
     * @return
     */
    @Override
    public Page<RosterVO> getLinkManList(PageInfo pageInfo) {

        Long userID = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            userID = user.getUserId();
        }

        // The paging is passed through unchanged, together with the current user id, which may be
        // null.
        return linkManService.getLinkManList(pageInfo,userID);
    }

    @Override
    public PageVO<ContactVO> getContactInfo(Long orgID, int pageSize,int pageNum) {
        // The fixed false is passed as the service's second argument on every call; pageSize comes
        // before pageNum, as the service expects.
        return contactService.getContactInfo(orgID, false,pageSize,pageNum);
    }


    /**
     * 获取联系人详情
     *
     * @param friendID 好友用户ID
     * @return
     */
    @Override
    public UserStaffVo getLinkManInfo(Long friendID) {

        Long userID = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            userID = user.getUserId();
        }

        // Current user first, then the friend; a null current user is passed through as is.
        return linkManService.getLinkManInfo(userID, friendID);
    }



    @Override
    public List<HeadingImg> queryUserHeadFileID(List<Long> userIDs) {
        return linkManService.queryUserHeadFileID(userIDs);
    }

    @Override
    public List<UserStaffVo> queryUserByUserID(List<Long> userIDs, String searchKey, String orgIDs, String roleIDs, int pageNum, int pageSize) {

        Long userID = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            userID = user.getUserId();
        }

        // The argument order differs from this method's own: the current user id follows
        // searchKey, and the paging moves ahead of the org and role filters.
        return userService.getUser(userIDs, searchKey, userID, pageNum, pageSize, orgIDs, roleIDs);
    }

    /**
     * 查看用户详情
     *
     * @param userID
     * @return
     */
    @Override
    public SysUsers userDetail(Long userID) {

        Long currentUserId = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            currentUserId = user.getUserId();
        }

        return linkManService.userDetail(userID,currentUserId);
    }

    /**
     * 选择用户-选择组织
     *
     * @param isShow    0/1 或者 null,默认值1，显示当前组织的所有子组织， 0，则不显示
     * @param searchKey 搜索条件 ,按照组织名称搜索
     * @param parentOrgID 父组织ID
     * @param pageSize
     * @param pageNum
     * @return List<OrganizationTreeVo>
     */
    @Override
    public List<OrganizationTreeVo> selectOrgList(String isShow, String searchKey, Long parentOrgID,int pageSize,int pageNum) {

        // A null isShow becomes "1", the default the parameter docs describe; any other value, "0"
        // included, passes through unchanged.
        isShow = isShow == null?"1":isShow;
        PageDTO<OrganizationTreeVo> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return contactService.getOrgTree(isShow,searchKey,parentOrgID,pageDTO);
    }

    @Override
    public PageVO<UserStaffVo> searchUser(String searchKey, List<Long> orgIDs, String roleIDs, String isShow,int pageSize,int pageNum,Long objID) {

        // pageSize comes before pageNum in this signature, while getReceiver takes them the other
        // way round.
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        Long currentUserId = null;
        SecurityUser user = BaseSecurityUtil.getUser();
        if(user != null){
            currentUserId = user.getUserId();
        }
        return contactService.searchUser(currentUserId,searchKey,orgIDs,roleIDs,isShow,pageDTO,objID);
    }
    /**
     * 获取可选接收者列表
     *
     * @param msgID      消息ID
     * @param pageNum    页号码 从1开始
     * @param pageSize   每页信息数
     * @param searchKey  搜索条件
     * @param orgIDs     组织id集合
     * @param roleIDs    角色id集合
     * @return
     */
    @Override
    public PageVO<RosterVO> getReceiver(Long msgID, int pageNum, int pageSize, String searchKey, String orgIDs, String roleIDs) {
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        PageVO<RosterVO> pageVO = new PageVO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // The service's result is copied into a fresh PageVO, and that copy, not the service's
        // object, is returned.
        BeanUtil.copyProperties(contactService.getReceiver(msgID,pageDTO,searchKey,orgIDs,roleIDs),pageVO);
        return pageVO;
    }

}
