/*
 * Declares frequent-contact operations on LinkManDO through MyBatis-Plus IService. They cover
 * paging a user's contacts, reading contact or user details, and work experience. They also cover
 * adding, deleting and pinning contacts, head image file ids, lookup by user code and a top-friend
 * list.
 */
package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.vo.SearchUserVo;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.WorkExperienceDTO;
import com.garnedor.mp.organization.model.linkman.LinkManDO;
import com.garnedor.mp.organization.model.mobileuser.UserVO;

import java.util.List;

/**
 * 常用联系人 服务类
 */
public interface LinkManService extends IService<LinkManDO> {

    PageDTO<RosterVO> getLinkManList(PageInfo pageInfo, Long userID);

    UserVO getLinkManInfo(Long userID, Long friendID);

    UserVO getContactPeopleInfo(Long friendID, CurrentLoginUser loginUser);

    WorkExperienceDTO getWorkExperience(CurrentLoginUser loginUser);

    Boolean addLinkMan(Long friendID, CurrentLoginUser currentLoginUser);

    Boolean deleteLinkMan(Long friendID, CurrentLoginUser currentLoginUser);

    /**
     * isTop is a plain int, so the values it accepts are decided by the implementation.
     */
    Boolean updateUserTop(Long friendID, CurrentLoginUser currentLoginUser, int isTop);

    /**
     * Takes the owner as a raw userID rather than a CurrentLoginUser, unlike addLinkMan.
     */
    Boolean addMoreLinkMan(List<Long> friendIds, Long userID);

    List<HeadingImg> queryUserHeadFileID(List<Long> userIDs);

    SysUsers userDetail(Long userID, Long currentUserID);

    SearchUserVo userDetailByUserCode(String userCode);

    /**
     * time is passed as a String, so its format is set by the implementation.
     */
    List<RosterVO> getTopFriend(Long userId, String time);
}
