/*
 * Flat carrier for one queued chat message, with Lombok generating accessors and toString. It
 * places header fields (id, time, body, sender, receiver, status, type, mode, read) beside the
 * fields of every message kind. Those kinds include withdrawals, mentions, cards, locations,
 * thumbnails, files, images, voice, audio/video, meetings, service replies, articles and
 * auto-reply problems.
 */
package com.garnedor.mp.push.model;

import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.MeetingMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.ProblemBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * 消息队列中的聊天消息
 *
 * One flat object for every message type, parsed from the queue's JSON; the enums arrive as
 * constant names or ordinals and are stored as ordinals.
 */
@Getter
@Setter
@ToString
public class MessageDTO {
    /**
     * 消息ID
     */
    private String msgID;

    /**
     * 发送时间 yyyy-MM-dd HH:mm:ss:SSS
     */
    private String msgTime;

    /**
     * 消息内容
     */
    private String body;

    /**
     * Sender and receiver are each carried as a code plus a display name.
     */
    private String senderCode;

    private String senderName;

    private String receiverCode;

    private String receiverName;

    /**
     * 消息状态
     */
    private BaseMsgBean.Status status;

    /**
     * 消息类型
     */
    private BaseMsgBean.MsgType msgType;

    /**
     * 消息模式
     */
    private BaseMsgBean.Mode mode;

    /**
     * 是否已读
     */
    private BaseMsgBean.Read read;

    private String compID;

    private String compName;

    /**
     * showOrder is a boxed Integer and may be null.
     */
    private Integer showOrder;

    private String resource;

    /**
     * 微应用消息接收人code
     */
    private String pubplatReceiverCode;

    /**
     * 通知事件类型
     */
    private NoticeMsgBean.EventType eventType;

    /**
     * 通知数据
     */
    private String value;

    /**
     * 接受通知的群员code
     */
    private String receiver;

    /**
     * 被撤回消息ID
     */
    private Long objMsgID;

    private String objBody;

    /**
     * Uses the same MsgType enum as msgType above.
     */
    private BaseMsgBean.MsgType objMsgType;

    private String objMsgTime;

    /**
     * 被提醒人id
     */
    private String mentionId;

    /**
     * 名片用户id
     */
    private Long userId;

    private String userName;

    private String phoneNum;

    private String email;

    /**
     * The property is spelled positon, so Lombok generates getPositon and setPositon, and bindings
     * by property name must use that spelling.
     */
    private String positon;

    private String organiseName;

    private String companyName;

    private Integer recommendType;

    private String fromName;

    private String imageData;

    /**
     * 位置
     */
    private String locationInfo;

    private String locationName;

    /**
     * longitude and latitude are Strings, so no numeric format or range is checked here.
     */
    private String longitude;

    private String latitude;

    /**
     * 缩略图ID
     */
    private Long thumbnailId;

    private String thumbnailName;

    /**
     * 文件
     */
    private String fileName;

    /**
     * 文件大小，带单位时不保存
     */
    private String fileSize;

    /**
     * FileType and FileStatus are enums nested in FileMsgBean and are reused here.
     */
    private FileMsgBean.FileType fileType;

    private FileMsgBean.FileStatus fileStatus;

    private String md5;

    /**
     * 图片宽
     */
    private Integer width;

    /**
     * 图片高
     */
    private Integer height;

    /**
     * 语音时长
     */
    private String length;

    /**
     * 音视频
     */
    private Integer videoStatus;

    private Integer videoType;

    /**
     * 会议
     */
    private Integer meetingStatus;

    /**
     * meetingType uses MeetingMsgBean's enum, while meetingStatus beside it is a plain Integer.
     */
    private MeetingMsgBean.MeetingType meetingType;

    private String meetingName;

    private Long originatorID;

    private String originatorName;

    private String startTime;

    private String endTime;

    private String inputer;

    private String key;

    /**
     * 客服消息实际接收人
     */
    private String msgReceiverName;

    /**
     * msgReceiverCode is a Long, unlike the String receiverCode above.
     */
    private Long msgReceiverCode;

    private String content;

    /**
     * 业务id
     */
    private Long bId;

    /**
     * 图文消息的文章，JSON数组
     */
    private String articles;

    /**
     * 自动回复的问题
     */
    private List<ProblemBean> problems;
}
