/*
 * Carries one user's profile between layers: personal, contact, education and organisation details
 * plus audit times, on top of whatever PubMsg adds. Every field has a plain getter and setter that
 * store and return the value unchanged, with no validation or conversion. Dates stay as strings
 * and the two flags use wrapper types, so each can be null.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;

/**
 * 用户表Model
 *
 */
public class UserVO extends PubMsg implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable across builds; changing it makes Java
     * deserialization reject data written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 修改时间
     */
    private String modifyTime;

    /**
     * 用户ID
     */
    private String userID;

    /**
     * 工号 融合之前的原工号
     */
    private String oldJobNum;

    /**
     * 工号 融合之后的工号
     */
    private String jobNum;

    /**
     * 员工姓名
     */
    private String name;

    /**
     * 出生日期  yyyyMMdd 例如： 20021212
     */
    private String birthday;

    /**
     * 籍贯
     */
    private String nativePlace;

    /**
     * 学历
     */
    private String education;

    /**
     * 毕业院校
     */
    private String graSchool;

    /**
     * 专业
     */
    private String graMajor;

    /**
     * 毕业日期 yyyyMMdd 例如： 20021212
     */
    private String graTime;

    /**
     * 手机号
     */
    private String telNum;

    /**
     * 办公电话
     */
    private String workTelNum;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 机构id
     */
    private String organId;

    /**
     * 机构名称
     */
    private String organName;

    /**
     * 职务
     */
    private String post;

    /**
     * 入职时间
     */
    private String entryTime;

    /**
     * 是否为好友
     */
    private Boolean friends;

    /**
     * Has no documented meaning in this class; it is only stored and returned by getPositionID and
     * setPositionID.
     */
    private String positionID;

    /**
     * 头像路径
     */
    private String headImgPath;

    /**
     * 是否是TOP管理层人员 0为否，1为是
     */
    private Integer topManager;

    /**
     * Returns the raw string the setter received; no time format is enforced in this class.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    /**
     * The accessors spell ID in capitals, so bean-based mappers see the property as userID, not
     * userId.
     */
    public String getUserID() {
        return userID;
    }

    public String getOldJobNum() {
        return oldJobNum;
    }

    public String getJobNum() {
        return jobNum;
    }

    public String getName() {
        return name;
    }

    /**
     * Expected as yyyyMMdd, e.g. 20021212, but the value is never parsed, so any string or null is
     * returned exactly as set.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getEducation() {
        return education;
    }

    public String getGraSchool() {
        return graSchool;
    }

    public String getGraMajor() {
        return graMajor;
    }

    /**
     * Like birthday, the graduation date is kept as text; comparing two such strings orders them
     * by date only when both really follow yyyyMMdd, e.g. 20020101 sorts before 20021212.
     */
    public String getGraTime() {
        return graTime;
    }

    public String getTelNum() {
        return telNum;
    }

    public String getWorkTelNum() {
        return workTelNum;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganId() {
        return organId;
    }

    public String getOrganName() {
        return organName;
    }

    public String getPost() {
        return post;
    }

    public String getEntryTime() {
        return entryTime;
    }

    /**
     * Boolean wrapper, so the accessor uses get rather than is and returns null when the flag was
     * never set; unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean getFriends() {
        return friends;
    }

    public String getPositionID() {
        return positionID;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    /**
     * Only 0 and 1 are documented, yet setTopManager accepts any Integer, e.g. 2, or null without
     * complaint.
     */
    public Integer getTopManager() {
        return topManager;
    }

    /**
     * Setters assign the value as given and return void, so they cannot be chained.
     */
    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(final String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setUserID(final String userID) {
        this.userID = userID;
    }

    public void setOldJobNum(final String oldJobNum) {
        this.oldJobNum = oldJobNum;
    }

    public void setJobNum(final String jobNum) {
        this.jobNum = jobNum;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setNativePlace(final String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setEducation(final String education) {
        this.education = education;
    }

    public void setGraSchool(final String graSchool) {
        this.graSchool = graSchool;
    }

    public void setGraMajor(final String graMajor) {
        this.graMajor = graMajor;
    }

    public void setGraTime(final String graTime) {
        this.graTime = graTime;
    }

    public void setTelNum(final String telNum) {
        this.telNum = telNum;
    }

    public void setWorkTelNum(final String workTelNum) {
        this.workTelNum = workTelNum;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setOrganId(final String organId) {
        this.organId = organId;
    }

    public void setOrganName(final String organName) {
        this.organName = organName;
    }

    public void setPost(final String post) {
        this.post = post;
    }

    public void setEntryTime(final String entryTime) {
        this.entryTime = entryTime;
    }

    public void setFriends(final Boolean friends) {
        this.friends = friends;
    }

    public void setPositionID(final String positionID) {
        this.positionID = positionID;
    }

    public void setHeadImgPath(final String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public void setTopManager(final Integer topManager) {
        this.topManager = topManager;
    }
}
