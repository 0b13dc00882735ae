/*
 * Carries a person view that joins a user account, by id and name, with staff details such as
 * contact numbers, position and dates, plus a read status string. It has no table mapping and only
 * holds values. UserVO extends it with fuller profile fields.
 */
package com.garnedor.mp.organization.model.linkman;

/**
 * 人员信息(用户及其员工信息)
 */
public class UserStaffVo {
    /**
     * 用户id
     */
    private Long userId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 员工姓名
     */
    private String staffName;

    /**
     * 门户用户标识
     */
    private String char1;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 手机
     */
    private String mobile;

    /**
     * 电话
     */
    private String telephone;

    /**
     * 职位
     */
    private String staffPosition;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 参加工作时间
     */
    private String workDate;

    /**
     * 阅读状态，read：已读，unread：未读
     */
    private String readType;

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

    public String getStaffName() {
        return staffName;
    }

    /**
     * Kept apart from userName; the class never copies one into the other.
     */
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getChar1() {
        return char1;
    }

    public void setChar1(String char1) {
        this.char1 = char1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Mobile and telephone are separate strings with no format check.
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStaffPosition() {
        return staffPosition;
    }

    public void setStaffPosition(String staffPosition) {
        this.staffPosition = staffPosition;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Birthday and work date are plain strings and are not parsed, so their format is set by
     * whoever fills them.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getReadType() {
        return readType;
    }

    /**
     * Any string is accepted; only read and unread carry the meaning noted on the field.
     */
    public void setReadType(String readType) {
        this.readType = readType;
    }
}
