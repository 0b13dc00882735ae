package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.common.model.organization.ContactDTO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.group.GroupDTO;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * @description:群聊相关service
 */
@HussarTokenDs
public interface GroupService extends IService<GroupDO> {
    /**
     * 发布群公告
     */
    Result<Boolean> groupNotice(Long roomID, String content, CurrentLoginUser user);
    /**
     * 修改群聊头像
     */
    Result<Boolean> modifyGroupHead(Long roomID, Long userID, String head);

    /**
     * 创建群聊
     */
    GroupVO createGroup(GroupDTO roomInfo, String token) throws IOException;
    /**
     * 退出群聊
     */
    Result<Boolean> exitGroup(Long roomID, CurrentLoginUser CurrentLoginUser) throws IOException;
    /**
     * 添加群聊人员
     */
    Result<Boolean> addGroupMember(ContactDTO roomMemberAddMsg, Long userID, String saveLocal, Long messageID, String messageType) throws IOException;
    /**
     * 删除群聊成员
     */
    Result<Boolean> deleteGroupMember(Long roomID, List<RosterVO> rosterBeans, CurrentLoginUser CurrentLoginUser, boolean isGm) throws IOException;

    /**
     * Returns a Result and declares no IOException, unlike createGroup and the member changes.
     */
    Result<Boolean> updateGroup(GroupDTO groupDTO,CurrentLoginUser loginUser);

    /**
     * 群聊详情页
     * @param roomID 群聊ID
     * @param userID 用户ID
     */
    Result<GroupVO> groupDetail(Long roomID, Long userID);

    /**
     * @description 查询个人群聊信息
     */
    List<GroupVO> queryGroupList(Long id,String shortToken);

    /**
     * 群名限制查询群聊用户
     * @param groupID 群聊ID
     * @param mark 用户标识：昵称 拼音
     * @param ids 查询范围
     */
    List<RosterVO> findGroupUserList(Long groupID, String mark, List<Long> ids);

    /**
     * 根据姓名模糊查询群聊
     * @param name 群组名称
     * @param userId 用户id
     * @return java.util.List<com.garnedor.mp.common.model.group.GroupVO>
     */
    List<GroupVO> findGroup(Long userId, String name);

    /**
     * 查询成员, 包括机构名, 角色名与群名
     * @param userId 用户id
     * @param name 群组名以及机构名
     * @return java.util.Map
     */
    Map findGroupAndUser(Long userId, String name, Long id);

    /**
     * 根据姓名与群成员ID查询用户
     * @param id  群聊id
     * @param name 用户名
     * @param userId 用户id
     * @return java.util.List
     */
    List<RosterVO> findUser(Long id, String name, Long userId, PageDTO<RosterVO> page);

    /**
     * 获取本公司下用户
     * @param organiseID 机构ID
     */
    List<RosterVO> getLinkMan(Long organiseID);

    /**
     * Overloads getLinkMan(Long). This one adds userID and returns a page of ContactVO instead of
     * a list of RosterVO.
     */
    PageVO<ContactVO> getLinkMan(Long userID, Long organiseID);

    /**
     * 群管理查询成员列表
     * @param id
     * @param online
     * @param p
     * @param name
     * @return com.garnedor.mp.common.model.PageVO<com.garnedor.mp.common.model.RosterVO>
     */
    PageVO<RosterVO> getGroupUserList(Long id, boolean online, PageVO<RosterVO> p, String name);

    /**
     * id, userID and ownerID are all Long, so swapped arguments compile. The primitive isTransfer
     * must always be passed explicitly.
     */
    Result<Boolean> transferGroup(Long id, Long userID, Long ownerID, CurrentLoginUser user, boolean isTransfer);

    Result<Boolean> ungroup(Long id, Long userID, CurrentLoginUser user);

    /**
     * time is a String, and no format is enforced at this level.
     */
    List<GroupVO> getGroupStatusByUserID(CurrentLoginUser user, String time);

    /**
     * @param page    分页对象
     * @param keyword 搜索关键字
     * @return com.garnedor.mp.common.model.PageDTO<com.garnedor.mp.common.model.group.GroupVO>
     * @description 查询所有群组
     */
    PageDTO<GroupVO> getAllGroupPage(PageDTO<GroupVO> page, String keyword);

    /**
     * roomID, adminID and ownerID share one type, so the order matters.
     */
    Result<Boolean> changeGroupAdmin(Long roomID, Long adminID, Long ownerID);

    /**
     * Takes room-user IDs, whereas deleteGroupMember takes RosterVO beans plus the acting user.
     */
    Result<Boolean> deleteGroupUser(Long groupID, List<Long> roomUserIDs) throws IOException;

    /**
     * These three return a plain boolean with no Result, so a false carries no message.
     */
    boolean createOrgGroup(Long organiseID);

    boolean synchroGroup();

    boolean deleteQuitUser(List<Long> idList);

    /**
     * Paged counterpart of findGroup, keeping the same userId-then-name order.
     */
    PageDTO<GroupVO> findGroupPage(PageDTO<GroupVO> page, Long userId, String name);
}
