/*
 * Holds one entry's account, staff and organisation details plus Boolean flags for friendship,
 * pinning and group membership and Integer reminder settings, together with a list of OrganVo. It
 * is a mutable bean whose accessors store and return values unchanged. The eMail field is
 * reachable through two getter/setter pairs. It extends PubMsg and declares its own createTime and
 * modifyTime as plain Strings, without the MyBatis-Plus fill annotations that SuperEntity uses.
 */
package com.garnedor.mp.common.model;

import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.platform.core.annotation.EncryptField;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录
 */
public class RosterVO extends PubMsg implements Serializable{
    /**
     * A fixed serialization id lets instances written before a compatible field change still be
     * read back; fields added later are left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /** 创建时间 */
    private String createTime;

    /** 更新时间*/
    private String modifyTime;

    /** 用户最后回执/阅读时间*/
    private String receiptTime;

    /** userAccount */
    private String userAccount;

    /** userName */
    private String userName;

    /** userID */
    private Long userId;

    /** email */
    private String eMail;

    /** userOrder */
    private Integer userOrder;

    /** mobile */
    @EncryptField
    private String mobile;

    /** staffPosition */
    private String staffPosition;

    /**
     * staffPosition and staffPositionName are separate Strings; setting one leaves the other as it
     * was.
     */
    private String staffPositionName;

    /** telePhone */
    private String telephone;

    /** organiseID */
    private Long organiseID;

    /**
     * organiseName sits beside organiseID and organList, and nothing here keeps the three
     * consistent.
     */
    private String organiseName;

    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made to the list by either side are seen by both; the field is null until set.
     */
    private List<OrganVo> organList;

    /** charIndex */
    private String charIndex;

    /** workID */
    private String workId;

    /** 是否是好友 */
    private Boolean friends;

    /** 是否置顶 */
    private Boolean top;

    /** 在线状态 */
    private String userState;

    /** 是否是群成员 */
    private Boolean groupMember;

    /** 职位ID*/
    private Long positionID;


    /**人员或群的姓名索引*/
    private String nameIndex;

    /**
     * isShow is a String while isVibrateRemind and isSoundRemind are Integers; none is checked
     * here, so any value, including null, is accepted.
     */
    private String isShow;

    /*是否震动提醒*/
    private Integer isVibrateRemind;

    /*是否声音提醒*/
    private Integer isSoundRemind;

    private String headImgPath;

    private String headImgId;

    private Long objID;

    private Integer topManager;

    private String char1;
    /**
     * 使用struId查询的时候
     * 获取该人员对应struId的seq
     */
    private String struSeq;
    /**
     * The createTime and modifyTime accessors read and write the fields declared in this class.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * getEMail/setEMail and geteMail/seteMail further down act on the same eMail field; under
     * JavaBeans naming the first pair forms a property called EMail and the second one called
     * eMail, so either name reaches the value.
     */
    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public Integer getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(Integer userOrder) {
        this.userOrder = userOrder;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStaffPosition() {
        return staffPosition;
    }

    public void setStaffPosition(String staffPosition) {
        this.staffPosition = staffPosition;
    }

    public String getStaffPositionName() {
        return staffPositionName;
    }

    public void setStaffPositionName(String staffPositionName) {
        this.staffPositionName = staffPositionName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Long getOrganiseID() {
        return organiseID;
    }

    public void setOrganiseID(Long organiseID) {
        this.organiseID = organiseID;
    }

    public String getCharIndex() {
        return charIndex;
    }

    public void setCharIndex(String charIndex) {
        this.charIndex = charIndex;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getOrganiseName() {
        return organiseName;
    }

    public void setOrganiseName(String organiseName) {
        this.organiseName = organiseName;
    }

    /**
     * friends, top and groupMember are Boolean, not boolean, so they can be null; unboxing one in
     * a condition without a null check throws NullPointerException.
     */
    public Boolean getFriends() {
        return friends;
    }

    public void setFriends(Boolean friends) {
        this.friends = friends;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public Boolean getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(Boolean groupMember) {
        this.groupMember = groupMember;
    }

    public Long getPositionID() {
        return positionID;
    }

    public void setPositionID(Long positionID) {
        this.positionID = positionID;
    }

    public String getNameIndex() {
        return nameIndex;
    }

    public void setNameIndex(String nameIndex) {
        this.nameIndex = nameIndex;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public Integer getIsVibrateRemind() {
        return isVibrateRemind;
    }

    public void setIsVibrateRemind(Integer isVibrateRemind) {
        this.isVibrateRemind = isVibrateRemind;
    }

    public Integer getIsSoundRemind() {
        return isSoundRemind;
    }

    public void setIsSoundRemind(Integer isSoundRemind) {
        this.isSoundRemind = isSoundRemind;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getHeadImgId() {
        return headImgId;
    }

    public void setHeadImgId(String headImgId) {
        this.headImgId = headImgId;
    }

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public Integer getTopManager() {
        return topManager;
    }

    public void setTopManager(Integer topManager) {
        this.topManager = topManager;
    }

    /**
     * Second accessor pair for eMail; setting through either pair changes what both getters
     * return.
     */
    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getChar1() {
        return char1;
    }

    public void setChar1(String char1) {
        this.char1 = char1;
    }

    public List<OrganVo> getOrganList() {
        return organList;
    }

    public void setOrganList(List<OrganVo> organList) {
        this.organList = organList;
    }

    /**
     * receiptTime, like createTime and modifyTime, is a String, so no time format is enforced.
     */
    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }
    /**
     * struSeq is set only through setStruSeq; the field comment ties it to lookups by struId, but
     * no code in this class fills it.
     */
    public String getStruSeq() {
        return struSeq;
    }

    public void setStruSeq(String struSeq) {
        this.struSeq = struSeq;
    }
}
