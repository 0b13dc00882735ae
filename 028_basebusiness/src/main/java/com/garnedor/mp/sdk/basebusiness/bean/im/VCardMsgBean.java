/*
 * Carries a shared contact card: the recommended person's id, name, phone, email, position,
 * organisation, company, a source label, image data and a recommend type. create builds an
 * outgoing card from those values and the user from SDKInit.getUser(). writeToParcel and CREATOR
 * move the shared fields, the card fields and four enum ordinals in one fixed order. The class is
 * also Serializable.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

import java.io.Serializable;

/**
 * 名片信息对象
 */
public class VCardMsgBean extends BaseMsgBean implements Parcelable, Serializable {
  /** 推荐名片类型 */
  public static final String PHONEVCARD = "手机通讯录名片";

  /**
   * create stores one of these two labels in fromName: CONTACTVCARD for rectype 0 and PHONEVCARD
   * for rectype 1.
   */
  public static final String CONTACTVCARD = "内部联系人名片";
  /** 推荐的用户ID */
  private String userId;
  /** 推荐的用户名称 */
  private String userName;
  /** 推荐好友联系方式 */
  private String phoneNum;
  /** 推荐的用户邮箱 */
  private String email;
  /** 推荐的用户职位 */
  private String positon;
  /** 推荐的用户组织 */
  private String organiseName;
  /** 推荐的用户单位 */
  private String companyName;
  /** 名片来源 */
  private String fromName;
  /** 头像数据 */
  private String imageData;
  /** 推荐人的类型（手机通讯录推荐、OA通讯录推荐等） */
  private int recommendType;

  /**
   * Only rectype 0 or 1 sets recommendType and fromName. Any other value, say 5, leaves
   * recommendType at its default 0 and fromName null, so it looks like rectype 0 without a label.
   * imageData is not set here. SDKInit.getUser() must return a user.
   */
  public static BaseMsgBean create(String userid, String username, int rectype, String position, String phone, String company, String email, String organiseName, String receiverId, String receiverName, ChatMode mode) {
    String id = PublicTool.generateGUID();
    VCardMsgBean vCardMsgBean = new VCardMsgBean();
    // 推荐名片相关
    vCardMsgBean.setUserId(userid);
    vCardMsgBean.setUserName(username);
    vCardMsgBean.setPositon(position);
    vCardMsgBean.setPhoneNum(phone);
    vCardMsgBean.setCompanyName(company);
    vCardMsgBean.setEmail(email);
    vCardMsgBean.setOrganiseName(organiseName);
    if (rectype == 0) {
      vCardMsgBean.setRecommendType(0);
      vCardMsgBean.setFromName(CONTACTVCARD);
    } else if (rectype == 1) {
      vCardMsgBean.setRecommendType(1);
      vCardMsgBean.setFromName(PHONEVCARD);
    }
    // 基础
    vCardMsgBean.setBody("[名片]");
    String currentTime = DateUtil.getCurrentTime();
    vCardMsgBean.setMsgTime(currentTime);
    vCardMsgBean.setReceiverCode(receiverId);
    vCardMsgBean.setSenderCode(SDKInit.getUser().getUid());
    vCardMsgBean.setSenderName(SDKInit.getUser().getName());
    vCardMsgBean.setReceiverName(receiverName);
    vCardMsgBean.setResource(SDKConst.ORIGIN);
    vCardMsgBean.setMsgType(MsgType.VCARD);
    vCardMsgBean.setStatus(Status.SENDING);
    vCardMsgBean.setMode(mode);
    vCardMsgBean.setMsgID(id);
    vCardMsgBean.setRead(Read.ISREAD);
    vCardMsgBean.setCompName(SDKInit.getUser().getCompName());
    vCardMsgBean.setCompID(SDKInit.getUser().getCompId());
    return vCardMsgBean;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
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

  public int getRecommendType() {
    return recommendType;
  }

  public void setRecommendType(int recommendType) {
    this.recommendType = recommendType;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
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

  /**
   * No file descriptors are written into the parcel, so 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(getMsgID());
    parcel.writeString(getMsgTime());
    parcel.writeString(getBody());
    parcel.writeString(getSenderCode());
    parcel.writeString(getSenderName());
    parcel.writeString(getReceiverCode());
    parcel.writeString(getReceiverName());
    parcel.writeInt(getShowOrder());
    parcel.writeString(getResource());
    parcel.writeString(getCompID());
    parcel.writeString(getCompName());

    parcel.writeString(userId);
    parcel.writeString(userName);
    parcel.writeString(phoneNum);
    parcel.writeString(email);
    parcel.writeString(positon);
    parcel.writeString(organiseName);
    parcel.writeString(companyName);
    parcel.writeString(fromName);
    parcel.writeString(imageData);
    // recommendType is written as is, so a value other than 0 or 1 set through the setter survives
    // the round trip.
    parcel.writeInt(recommendType);
    parcel.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
    parcel.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
    parcel.writeInt(getRead() == null ? -1 : getRead().ordinal());
    parcel.writeInt(getMode() == null ? -1 : getMode().ordinal());
  }

  public static final Creator<VCardMsgBean> CREATOR = new Creator<VCardMsgBean>() {
    @Override
    public VCardMsgBean createFromParcel(Parcel parcel) {
        VCardMsgBean messageBean = new VCardMsgBean();
        // 基础属性
        messageBean.setMsgID(parcel.readString());
        messageBean.setMsgTime(parcel.readString());
        messageBean.setBody(parcel.readString());
        messageBean.setSenderCode(parcel.readString());
        messageBean.setSenderName(parcel.readString());
        messageBean.setReceiverCode(parcel.readString());
        messageBean.setReceiverName(parcel.readString());
        messageBean.setShowOrder(parcel.readInt());
        messageBean.setResource(parcel.readString());
        // 组织
        messageBean.setCompID(parcel.readString());
        messageBean.setCompName(parcel.readString());
        // 名片
        messageBean.setUserId(parcel.readString());
        messageBean.setUserName(parcel.readString());
        messageBean.setPhoneNum(parcel.readString());
        messageBean.setEmail(parcel.readString());
        messageBean.setPositon(parcel.readString());
        messageBean.setOrganiseName(parcel.readString());
        messageBean.setCompanyName(parcel.readString());
        messageBean.setFromName(parcel.readString());
        messageBean.setImageData(parcel.readString());
        messageBean.setRecommendType(parcel.readInt());
        // All four ordinals are read before any is mapped, so the parcel stays aligned. A -1
        // ordinal leaves that enum null, and the others are still restored.
        int msgType = parcel.readInt();
        int status = parcel.readInt();
        int read = parcel.readInt();
        int mode = parcel.readInt();
        try {
            // 枚举
            messageBean.setMsgType(enumAt(MsgType.values(), msgType));
            messageBean.setStatus(enumAt(Status.values(), status));
            messageBean.setRead(enumAt(Read.values(), read));
            messageBean.setMode(enumAt(ChatMode.values(), mode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageBean;
    }

    @Override
    public VCardMsgBean[] newArray(int i) {
      return new VCardMsgBean[i];
    }
  };

}
