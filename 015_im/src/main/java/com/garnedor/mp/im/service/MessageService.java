package com.garnedor.mp.im.service;

import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.WithDrawMsgBean;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.OperationDo;
import com.garnedor.mp.im.model.single.ReceiptVO;
import com.garnedor.mp.im.model.single.SingleMessageVO;
import com.garnedor.mp.im.model.single.VideoUserVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;

/**
 * @ClassName: MessageService
 * @Description: 消息相关service
 */
public interface MessageService{

    /**
     * 过滤指定用户操作时间内关键字id
     * @param userID      用户id
     * @param operationTime 操作时间
     * @return java.util.List<com.garnedor.mp.im.model.single.OperationDo>
     */
    List<OperationDo> getOperationTimeByUserId(String userID, long operationTime);
    /**
     * 获取最近聊天信息
     * @param page          分页
     * @param operationTime 操作时间
     * @param userID        用户id
     * @param keyWord       过滤关键字
     */
    PageVO<BaseMsgBean> getRecentMessages(PageVO<BaseMsgBean> page, String userID, long operationTime, String keyWord);
    /**
     * 查询单聊详细信息
     * @param userID    用户id
     * @param otherID   单聊用户id
     * @param p         分页
     * @param type      消息类型
     * @param keyWord   过滤关键字
     */
    PageVO<BaseMsgBean> getSingleMessage(String userID,String otherID,PageVO<BaseMsgBean> p,String keyWord,Integer type);
    /**
     * 获取群聊详细信息
     * @param userID    用户id
     * @param roomID    群聊id
     * @param p         分页
     * @param keyWord   过滤关键字
     * @param type      消息类型
     */
    PageVO<BaseMsgBean> getGroupMessage(Long userID,Long roomID,PageVO<BaseMsgBean> p,String keyWord,Integer type);
    /**
     * 获取公众号详细信息
     * @param query
     * @param p
     */
    PageVO<BaseMsgBean> getPubplatMessage(Criteria query, PageVO<BaseMsgBean> p);

    /**
     * messageID is a Long here but a String in getPubplatSenderCode, so
     * convert when passing it between them.
     */
    BaseMsgBean getMessage(Long messageID);

    /**
     * 查询公众号聊天信息
     * @param pubPlatId pubPlatId
     * @param p p
     * @param token token
     * @param key keyWord
     */
    PageVO<BaseMsgBean>  getPubplatHistory(Long pubPlatId, PageVO<BaseMsgBean> p, String token, String key);
    /**
     * 定制聊天信息
     * @param id    定制号
     * @param userID    用户id
     * @param pubplatID 公众号id
     * @param p         分页
     */
    PageVO<BaseMsgBean> getCustomChatMessage(Long id,Long userID,Long pubplatID,PageVO<BaseMsgBean> p);
    /**
     * 操作视频会议人员
     * @param roomID  群聊id
     * @param userID    用户id
     * @param confID    会议id
     * @param type      操作类型（创建者或参与者）
     */
    boolean updateVideoUser(Long roomID, String userID, Long confID, String type);
    /**
     * 获取视频会议信息
     * @param confID    会议id
     */
    List<VideoUserVO> getVideoUser(Long confID);
    /**
     * 操作重要会议人员状态
     */
    boolean updateVideoState(Long id, String full, String type,Long useID, String isLeader);
    /**
     * 转发消息
     * @param messageID 消息id
     * @param fromID    消息进行转发的用户id
     * @param userIDS   用户集合
     */
    int forwardMessage(Long messageID, String fromID, Long messageType, List<HashMap<String, String>> userIDS, String shortToken);
    /**
     * 用户撤回消息
     * @param withDrawMsgBean 消息实体类
     * @param type      消息类型
     */
    Result<Boolean> withDrawMessage(WithDrawMsgBean withDrawMsgBean, int type);
    /**
     * 更新重要会议持续时间
     * @param userID    用户id
     * @param roomID    群聊id
     * @param messageID 消息id
     * @param createUserID 视频会议创建人id
     * @return boolean
     */
    boolean updateTime(Long userID, String roomID, String messageID, String createUserID, String time, String shortToken);
    /**
     * 根据群成员分页查询查询单聊信息
     * @param page
     * @param count
     */
    PageVO<SingleMessageVO> getAllSinglePeople(PageVO<SingleMessageVO> page, String count);
    /**
     * 根据名字搜索联系人，筛选出所有此并且有聊天的人的消息
     * @param page      分页
     * @param name      联系人名称（模糊查询）
     * @param userID    用户id
     */
    PageVO<SingleMessageVO> getSinglePeopleList(PageVO<SingleMessageVO> page, String name, Long userID);
    /**
     * 获取群聊文件消息
     * @param userID
     */
    PageVO<FileVO> getGroupMessageFile(Long userID, String count, PageVO<FileVO> page);
    /**
     * 获取所有文件列表
     * @param page      分页
     * @param searchKey 关键字
     * @param mode      聊天类型
     */
    PageVO<FileVO> getMessageFileList(PageVO<FileVO> page, String searchKey, Integer mode);
    /**
     * 删除单聊记录
     * @param userID
     */
    Boolean deleteSingleHistory(Long fromID, Long userID);
    /**
     * 删除文件信息
     * @param id
     */
    Boolean deleteMessageFile(String id);

    /**
     * type is a primitive int and cannot be null.
     */
    Map<String,Object> getPubplatSenderCode(String messageID, int type, String shortToken);

    /**
     * 查找单聊消息接收情况
     * @param userID  当前用户id
     * @param otherID 单聊对方id
     */
    ReceiptVO getSingleReceipt(String userID, String otherID);

    /**
     * Shares its signature and element type with getUnreadMsg. Only the name tells them apart.
     */
    List<MessageDO> getUnreadMsgNum(String id);

    List<MessageDO> getUnreadMsg(String id);

    /**
     * userId and id are both Strings, so swapping them compiles.
     */
    List<MessageDO> getGroupChatNum(String userId, String id);

    /**
     * Receives only a count, with no user or chat ID.
     */
    Boolean updateUnreadMsgNum(int num);

}
