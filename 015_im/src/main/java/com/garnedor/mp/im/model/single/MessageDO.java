/*
 * Stores one chat message as a Spring Data MongoDB document in the message collection. It flattens
 * several message kinds into a single class: the common BaseMsgBean fields, event and comment
 * fields, group-assistant recommendation details, attachment and location data, and meeting data.
 * Nothing here ties a field to a msgType, so any instance can carry any field, and the ones left
 * unset stay null. MessageOffline extends this class without changes and keeps the same fields in
 * the messageOffline collection.
 */
package com.garnedor.mp.im.model.single;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 消息实体对象
 *
 */
@Document(collection = "message")
public class MessageDO implements Serializable {

    /**
     * The serialization version is fixed at 1L. Adding or removing fields keeps older serialized
     * forms readable, with new fields left null. Changing an existing field's type makes those
     * forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Mapped to MongoDB's _id. If it is null on insert, Spring Data assigns a value, and a String
     * that is valid ObjectId hex is stored as an ObjectId. It is separate from msgID, so a lookup
     * by message ID must query msgID and not id.
     */
    @Id
    private String id;
    /**
     * 消息ID（和redis系统中的类型是一致的） 以下注释是接口中的字段 BaseMsgBean:BaseMsgBean中的字段 BeanEvent:BaseMsgBean中的字段
     * BeanMessage:BeanMessage中的字段
     */
    private String msgID;
    /**
     * BaseMsgBean中的字段|消息发送时间
     */
    private Long msgTime;
    /**
     * BaseMsgBean中的字段|消息内容
     */
    private String body;

    /**
     * BaseMsgBean中的字段|发送者的 ID
     */
    private String senderCode;

    /**
     * BaseMsgBean中的字段|发送者的 昵称
     */
    private String senderName;
    /**
     * BaseMsgBean中的字段| 接收者ID。只有单人消息 单位消息 话题消息 有值。群消息没值。
     */
    private String receiverCode;

    /**
     * BaseMsgBean中的字段|接收者的 昵称
     */
    private String receiverName;

    /**
     * BaseMsgBean中的字段|消息状态（详见MsgBean.MsgState）
     */
    private Integer status;

    /**
     * BaseMsgBean中的字段|消息类型(详见MsgBean.MsgType)
     */
    private Integer msgType;

    /**
     * BaseMsgBean中的字段 消息群发模式
     */
    private Integer mode;

    /**
     * BaseMsgBean中的字段 公司UUID
     */
    private String compID;

    /**
     * BaseMsgBean中的字段 所属公司名字
     */
    private String compName;

    /**
     * BaseMsgBean中的字段 是否已读
     */
    private Integer read;

    /**
     * BaseMsgBean中的字段 消息显示顺序
     */
    private Integer showOrder;

    /**
     * BaseMsgBean中的字段 标识消息结构
     */
    private String resource;

    /**
     * BaseMsgBean中的字段 指定发送平台的帐号
     */
    private String pubplatReceiverCode;

    /**
     * BeanMessage中的字段 事件类型
     */
    private Integer eventType;

    /**
     * BeanMessage中的字段 附带事件的额外信息
     */
    private String value;

    /**
     * BeanEvent中的字段 被评论的消息ID
     */
    private String objMsgID;

    /**
     * BeanMessage中的字段 被评论的消息内容
     */
    private String objBody;

    /**
     * BeanMessage中的字段 被评论的消息类型
     */
    private Integer objMsgType;

    /**
     * BeanMessage中的字段 被评论的消息时间
     */
    private String objMsgTime;

    private String mentionId;

    // 当消息是群助手的推荐消息，以下是弹出窗口需要显示的内容
    /**
     * 用户id
     */
    private Long userId;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 应用手机号
     */
    private String phoneNum;
    /**
     * 应用邮箱
     */
    private String email;
    /**
     * 用户职务
     */
    private String positon;
    /**
     * 用户部门
     */
    private String organiseName;
    /**
     * 用户单位
     */
    private String companyName;

    /**
     * 群助手推荐类型
     */
    private Integer recommendType;

    /**
     * 自动回复消息的原消息ID 附件相关
     */
    private String fromName;
    /**
     * 图片文件id
     */
    private String imageData;
    /**
     * 享震动地址 地理位置信息
     */
    private String locationInfo;
    /**
     * 享震动名称 地理位置信息
     */
    private String locationName;
    /**
     * 经度 地理位置信息
     */
    private String longitude;
    /**
     * 维度 地理位置信息
     */
    private String latitude;
    /**
     * 图片或小视频的预览图Fid 附件(图片/视频)信息
     */
    @Field(value = "thumbnailPaId")
    private String thumbnailId;
    /**
     * 附件是否收藏 附件(图片/视频)信息
     */
    private Integer fileStatus;
    /**
     * 附件大小（仅供参考） 附件(图片/视频)信息
     */
    private String fileSize;
    /**
     * 附件是否已失效 音频/视频信息 小视频状态(0没丢失，-1丢失)
     */
    private Integer videoStatus;
    /**
     * 视频类型 音频/视频信息
     */
    private Integer videoType;
    /**
     * 时长 音频/视频信息
     */
    private String length;
    /**
     * 投票内容 投票
     */
    private String inputer;
    private String key;
    /**
     * 用于同步消息时过滤群，只发送有效群消息
     */
    private String receiver;
    /**
     * 消息接收者名字 会议消息相关
     */
    private String msgReceiverName;
    /**
     * 消息接收者(邀请人)id 会议消息相关
     */
    private Long msgReceiverCode;
    /**
     * 消息内容 会议消息相关
     */
    private String content;
    /**
     * 会议ID 会议消息相关
     */
    private Long bId;
    /**
     * 会议状态 会议消息相关
     */
    private Integer meetingStatus;
    /**
     * 会议类型 会议消息相关
     */
    private Integer meetingType;
    /**
     * 会议名称 会议消息相关
     */
    private String meetingName;
    /**
     * 会议发起人id 会议消息相关
     */
    private Long originatorID;
    /**
     * 会议发起人名字 会议消息相关
     */
    private String originatorName;
    /**
     * 会议开始时间 会议消息相关
     */
    private String startTime;
    /**
     * 会议结束时间 会议消息相关
     */
    private String endTime;

    /**
     * Each accessor is a plain read or write with no checks. A key missing from a stored document
     * comes back as null, so the Integer and Long getters must be null-checked before unboxing to
     * int or long, or they throw NullPointerException.
     */
    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    /**
     * msgTime is a Long, while objMsgTime, startTime and endTime are Strings. Comparing a message
     * with the one it comments on, or with a meeting's time window, needs one side converted
     * first.
     */
    public Long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * getbId/setbId and getBId/setBId (below) read and write the same bId field, so either
     * spelling sees the same value.
     */
    public Long getbId() {
        return bId;
    }

    public void setbId(Long bId) {
        this.bId = bId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    /**
     * status, msgType and mode are stored as raw Integer codes. This class does no conversion to
     * the BaseMsgBean types used by the push DTOs, and an unknown number is stored as it is.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getCompID() {
        return compID;
    }

    public void setCompID(String compID) {
        this.compID = compID;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    /**
     * read is an Integer and not a boolean, so it has three possible states: null (never set or
     * absent in the document), and the stored codes. Callers must decide how null counts.
     */
    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Kept as a free String alongside receiverCode. Nothing here keeps the two consistent.
     */
    public String getPubplatReceiverCode() {
        return pubplatReceiverCode;
    }

    public void setPubplatReceiverCode(String pubplatReceiverCode) {
        this.pubplatReceiverCode = pubplatReceiverCode;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * value holds any extra event data as one String. Its format is not parsed or checked here.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getObjMsgID() {
        return objMsgID;
    }

    public void setObjMsgID(String objMsgID) {
        this.objMsgID = objMsgID;
    }

    public String getObjBody() {
        return objBody;
    }

    public void setObjBody(String objBody) {
        this.objBody = objBody;
    }

    public Integer getObjMsgType() {
        return objMsgType;
    }

    public void setObjMsgType(Integer objMsgType) {
        this.objMsgType = objMsgType;
    }

    public String getObjMsgTime() {
        return objMsgTime;
    }

    public void setObjMsgTime(String objMsgTime) {
        this.objMsgTime = objMsgTime;
    }

    public String getMentionId() {
        return mentionId;
    }

    public void setMentionId(String mentionId) {
        this.mentionId = mentionId;
    }

    /**
     * userId is a Long, while senderCode and receiverCode are Strings. Matching a recommended user
     * against a sender or receiver needs a conversion.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPositon() {
        return positon;
    }

    public void setPositon(String positon) {
        this.positon = positon;
    }

    public String getOrganiseName() {
        return organiseName;
    }

    public void setOrganiseName(String organiseName) {
        this.organiseName = organiseName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(Integer recommendType) {
        this.recommendType = recommendType;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Coordinates are stored as Strings. Arithmetic needs parsing first, for example
     * Double.parseDouble, which throws NumberFormatException on text that is not a number and
     * NullPointerException on null.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public Integer getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(Integer fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * fileSize is a String and has no unit here, so sorting or summing sizes needs parsing and a
     * unit agreed with the writer.
     */
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(Integer videoStatus) {
        this.videoStatus = videoStatus;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    /**
     * Duration is a String, so ordering by length compares text. For example, "10" sorts before
     * "9" unless it is parsed first.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getInputer() {
        return inputer;
    }

    public void setInputer(String inputer) {
        this.inputer = inputer;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * receiver is stored separately from receiverCode and receiverName, and nothing in this class
     * derives one from another.
     */
    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMsgReceiverName() {
        return msgReceiverName;
    }

    public void setMsgReceiverName(String msgReceiverName) {
        this.msgReceiverName = msgReceiverName;
    }

    /**
     * msgReceiverCode is a Long, while receiverCode is a String, so meeting invitations and
     * ordinary messages identify receivers with different types.
     */
    public Long getMsgReceiverCode() {
        return msgReceiverCode;
    }

    public void setMsgReceiverCode(Long msgReceiverCode) {
        this.msgReceiverCode = msgReceiverCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same field as getbId/setbId above. Changing or removing one pair changes which property
     * names bean tools and serializers can see.
     */
    public Long getBId() {
        return bId;
    }

    public void setBId(Long bId) {
        this.bId = bId;
    }

    public Integer getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(Integer meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public Integer getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(Integer meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public Long getOriginatorID() {
        return originatorID;
    }

    public void setOriginatorID(Long originatorID) {
        this.originatorID = originatorID;
    }

    public String getOriginatorName() {
        return originatorName;
    }

    public void setOriginatorName(String originatorName) {
        this.originatorName = originatorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getReceiverCode() {
        return receiverCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }

    /**
     * Lists every field in declaration order, so it includes body and contact details such as
     * phoneNum and email.
     */
    @Override
    public String toString() {
        // Most String fields are quoted, but msgID, senderCode, receiverCode, compID and
        // pubplatReceiverCode print unquoted. userId is labelled userID. A null value prints as
        // null, or as 'null' inside quotes.
        return "MessageDO{" +
                "id='" + id + '\'' +
                ", msgID=" + msgID +
                ", msgTime=" + msgTime +
                ", body='" + body + '\'' +
                ", senderCode=" + senderCode +
                ", senderName='" + senderName + '\'' +
                ", receiverCode=" + receiverCode +
                ", receiverName='" + receiverName + '\'' +
                ", status=" + status +
                ", msgType=" + msgType +
                ", mode=" + mode +
                ", compID=" + compID +
                ", compName='" + compName + '\'' +
                ", read=" + read +
                ", showOrder=" + showOrder +
                ", resource='" + resource + '\'' +
                ", pubplatReceiverCode=" + pubplatReceiverCode +
                ", eventType=" + eventType +
                ", value='" + value + '\'' +
                ", objMsgID='" + objMsgID + '\'' +
                ", objBody='" + objBody + '\'' +
                ", objMsgType=" + objMsgType +
                ", objMsgTime='" + objMsgTime + '\'' +
                ", mentionId='" + mentionId + '\'' +
                ", userID=" + userId +
                ", userName='" + userName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", email='" + email + '\'' +
                ", positon='" + positon + '\'' +
                ", organiseName='" + organiseName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", recommendType=" + recommendType +
                ", fromName='" + fromName + '\'' +
                ", imageData='" + imageData + '\'' +
                ", locationInfo='" + locationInfo + '\'' +
                ", locationName='" + locationName + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", thumbnailId='" + thumbnailId + '\'' +
                ", fileStatus=" + fileStatus +
                ", fileSize='" + fileSize + '\'' +
                ", videoStatus=" + videoStatus +
                ", videoType=" + videoType +
                ", length='" + length + '\'' +
                ", inputer='" + inputer + '\'' +
                ", key='" + key + '\'' +
                ", receiver='" + receiver + '\'' +
                ", msgReceiverName='" + msgReceiverName + '\'' +
                ", msgReceiverCode=" + msgReceiverCode +
                ", content='" + content + '\'' +
                ", bId=" + bId +
                ", meetingStatus=" + meetingStatus +
                ", meetingType=" + meetingType +
                ", meetingName='" + meetingName + '\'' +
                ", originatorID=" + originatorID +
                ", originatorName='" + originatorName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

}
