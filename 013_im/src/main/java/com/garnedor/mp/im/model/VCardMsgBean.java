/*
 * Carries a contact-card message: the shared person's id and name, phone, email, position,
 * department and company, the recommender's name, a recommendation type and the avatar as a
 * string. It is a plain bean over BaseMsgBean with no checks, so every field may be null and
 * recommendType has no range enforced here.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  名片消息实体类
 * </p>
 */
public class VCardMsgBean extends BaseMsgBean {
    /**
     * 名片用户id
     */
    private Long userId;

    /**
     * 名片用户名称
     */
    private String userName;

    /**
     * 电话
     */
    private String phoneNum;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 职位
     */
    private String positon;

    /**
     * 部门名称
     */
    private String organiseName;

    /**
     * 推荐类型
     */
    private Integer recommendType;

    /**
     * 单位名称
     */
    private String companyName;

    /**
     * 推荐人名称
     */
    private String fromName;

    /**
     * 头像数据
     */
    private String imageData;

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

    /**
     * The property is spelled positon in both the field and its accessors, so bean-based mapping
     * sees it under that name; renaming the accessors changes the key.
     */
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

    public Integer getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(Integer recommendType) {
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

    /**
     * The avatar is held inline as a string rather than as a file id, so the image data is carried
     * in the message object itself.
     */
    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
