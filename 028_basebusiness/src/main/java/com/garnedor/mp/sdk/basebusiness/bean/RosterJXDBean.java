/*
 * Carries one contact's profile, mostly as strings (dates included), together with flags for
 * friendship, pinning and group membership, an object ID and a nullable topManager value. Apart
 * from accessors, its only logic is getRosterBean. That method builds a fresh RosterBean from a
 * subset of these fields, renaming several on the way, so the contact can be passed wherever a
 * RosterBean is expected. Changes made to the returned RosterBean do not flow back into this
 * object.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import java.io.Serializable;

/**
 * 联系人
 */
public class RosterJXDBean implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances still be read after compatible field
     * changes, instead of relying on a computed value that any change to the class alters.
     */
    private static final long serialVersionUID = 1L;
    //创建时间
    private String createTime;
    //修改时间
    private String modifyTime;
    //人员ID
    private String userID;
    //原 工号
    private String oldJobNum;
    //工号
    private String jobNum;
    //姓名
    private String name;
    //生日
    private String birthday;
    //籍贯
    private String nativePlace;
    //学历
    private String education;
    //毕业学校
    private String graSchool;
    //专业
    private String graMajor;
    //毕业日期
    private String graTime;
    //手机号
    private String telNum;
    //固定电话
    private String workTelNum;
    //邮箱
    private String email;
    //组织ID
    private String organId;
    //组织名称
    private String organName;
    //工作职务
    private String post;
    //入职日期
    private String entryTime;
    //是否是好友
    private boolean friends;
    //是否顶置
    private boolean top;
    //状态
    private String userState;
    //是否已经有群
    private boolean groupMember;
    //职位
    private String positionID;
    //头像
    private String headImgPath;
    private String objID;

    /**
     * Boxed Integer, so it stays null until set, and callers unboxing it must check for null
     * first.
     */
    private Integer topManager;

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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOldJobNum() {
        return oldJobNum;
    }

    public void setOldJobNum(String oldJobNum) {
        this.oldJobNum = oldJobNum;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGraSchool() {
        return graSchool;
    }

    public void setGraSchool(String graSchool) {
        this.graSchool = graSchool;
    }

    public String getGraMajor() {
        return graMajor;
    }

    public void setGraMajor(String graMajor) {
        this.graMajor = graMajor;
    }

    public String getGraTime() {
        return graTime;
    }

    public void setGraTime(String graTime) {
        this.graTime = graTime;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getWorkTelNum() {
        return workTelNum;
    }

    public void setWorkTelNum(String workTelNum) {
        this.workTelNum = workTelNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Returns the primitive field directly, unlike getTop and getGroupMember, which box theirs
     * into Boolean.
     */
    public boolean getFriends() {
        return friends;
    }

    public void setFriends(boolean friends) {
        this.friends = friends;
    }

    public Boolean getTop() {
        return top;
    }

    /**
     * Takes a Boolean but stores a primitive boolean, so passing null throws NullPointerException
     * on unboxing; getTop never returns null.
     */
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

    /**
     * Same unboxing rule as setTop: null is rejected with NullPointerException.
     */
    public void setGroupMember(Boolean groupMember) {
        this.groupMember = groupMember;
    }

    public String getPositionID() {
        return positionID;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public Integer getTopManager() {
        return topManager;
    }

    public void setTopManager(Integer topManager) {
        this.topManager = topManager;
    }
    /**
     * Builds a new RosterBean on each call, copying nine fields. Birthday, education, headImgPath,
     * objID, topManager, the three flags and the remaining fields are not carried over, so they
     * are lost on conversion.
     */
    public RosterBean getRosterBean(){
        // No null checks: a null getter value is copied through as null.
        RosterBean rosterBean = new RosterBean();
        rosterBean.setUserID(getUserID());
        rosterBean.setEmail(getEmail());
        rosterBean.setJobNum(getJobNum());
        // workTelNum becomes officePhoneNum and telNum becomes phoneNum.
        rosterBean.setOfficePhoneNum(getWorkTelNum());
        rosterBean.setPhoneNum(getTelNum());
        rosterBean.setOrganiseID(getOrganId());
        rosterBean.setOrganiseName(getOrganName());
        // post, not positionID, becomes the RosterBean position.
        rosterBean.setPosition(getPost());
        // name becomes userName, the field UserInfoBean reads when it converts a RosterBean.
        rosterBean.setUserName(getName());
        return rosterBean;
    }
}
