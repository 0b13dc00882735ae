/*
 * Declares group management actions: building a group's head image, sending room notices through
 * five sendRoomNotice overloads, and sending event messages. The overloads differ in how the room
 * and its audience are given: a GroupDO with content and organisation name, a room ID with a URL,
 * a room ID with a receiver list, a ready NoticeMsgBean, or a room ID with message type, URL and
 * receivers.
 */
package com.garnedor.mp.im.service;

import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;

import java.io.IOException;
import java.util.List;

/**
 * @ClassName GroupManageService
 * @Description 群组管理service
 */
public interface GroupManageService {

    /**
     * 根据群聊ID生成群聊头像
     */
    void generateRoomHeadImg(GroupVO groupVO) throws IOException;

    void sendRoomNotice(GroupDO room, String content, String orgName, NoticeMsgBean.EventType event);

    void sendRoomNotice(Long roomID, String keyWord, String userID, String username, String url, NoticeMsgBean.EventType event);

    void sendRoomNotice(Long roomID, String keyWord, String userID, String username, List<String> receiverUserIdList, NoticeMsgBean.EventType event);

    void sendRoomNotice(NoticeMsgBean noticeMsgBean);

    void sendEventMsg(EventMsgBean eventMsgBean, String token);

    /**
     * Both sendEventMsg forms require a token.
     */
    void sendEventMsg(Long roomID, EventMsgBean.EventType event, String token);

    void sendRoomNotice(Long roomID, String keyWord, String userID, String username, Long messageType, String url, List<String> receiverUserIdList, NoticeMsgBean.EventType event);
}
