/*
 * Declares the contact-directory operations. They cover paging an organization's contacts,
 * searching users by key, name, organization or role, and reading organization id lists and the
 * organization tree. They also list receivers for a message or permitted users for a pubPlat.
 */
package com.garnedor.mp.organization.service;

import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;

import java.util.List;

/**
 * 通讯录 服务类
 */
public interface ContactService {

    /**
     * pageSize and pageNum are boxed Integers, so a null can reach the implementation.
     * IOrganizationBoService takes them as plain ints.
     */
    PageVO<ContactVO> getContactInfo(Long orgID, boolean needFriendState, Integer pageSize, Integer pageNum);

    /**
     * The page comes back as UserStaffVo rows.
     */
    PageDTO searchContact(String searchKey, Long orgID, PageDTO pageDTO, Long currentUserID);

    /**
     * The PageDTO to fill is passed in and the same type comes back, along with the current user's
     * id.
     */
    PageDTO<RosterVO> searchContactWithIsFriend(String userName, Long orgID, PageDTO<RosterVO> pageDTO, Long currentUserID);

    List<Long> getAllChildList(Long orgID);

    List<Long> getAllParentList(Long orgID);

    List<OrganizationTreeVo> getOrgTree(String isShow, String searchKey, Long parentOrgID, PageDTO<OrganizationTreeVo> pageDTO);

    OrganizationBo getOrganise(Long orgID);

    List<UserStaffVo> getUserStaff(List<Long> userIds);

    List<OrganizationBo> getAllOrgList();

    PageVO<UserStaffVo> searchUser(Long userID, String searchKey, List<Long> orgIDs, String roleIDs, String isShow, PageDTO pageDTO, Long objID);

    /**
     * Takes a full string and returns only a boolean, so no initials are handed back to the
     * caller.
     */
    boolean generateInitials(String full);

    List<OrganizationBo> getNextContact(Long orgID);

    List<UserStaffVo> searchContactByUserName(String userName, Long currentUserID);

    /**
     * orgIDs and roleIDs arrive as single Strings here and in getPermission. searchUser takes
     * orgIDs as a List<Long>, so callers must pass them in different forms.
     */
    PageDTO<RosterVO> getReceiver(Long msgID, PageDTO<RosterVO> pageDTO, String searchKey, String orgIDs, String roleIDs);

    PageDTO<RosterVO> getPermission(Long pubPlatID, String searchKey, PageDTO<RosterVO> pageDTO, String orgIDs, String roleIDs);

    PageVO<OrganVo> getAllContact();

    /**
     * 部门下不在群组中的人员
     */
    List<RosterDO> getAllOrgUserNotInGroup(Long groupID, List<Long> struIdList);
}
