/*
 * Carries one user-account record together with the matching staff record as a flat, mutable bean.
 * Each field is reached only through a getter and setter that store and return the value
 * unchanged, with no validation and no defaults. All fields are boxed or reference types, so each
 * starts as null and null means not set. It inherits createTime and modifyTime from SuperEntity,
 * whose MyBatis-Plus annotations let an insert or update fill those columns. It implements
 * Serializable but SuperEntity does not, so Java serialization writes only the fields declared
 * here; on reading back, the two inherited fields are reset by SuperEntity's no-arg constructor
 * and come back null.
 */
package com.garnedor.mp.common.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * 用户实体类
 */
public class RosterDTO extends SuperEntity implements Serializable {

    /************************人员****************************/

    private String userCode;

    private String userName;

    /**
     * userID is a String here, while RosterVO keeps its user id as a Long named userId, so copying
     * between the two needs an explicit conversion, and a non-numeric value would make
     * Long.parseLong throw NumberFormatException.
     */
    private String userID;

    private String email;

    /**
     * Stored and returned exactly as set; this class does no hashing or encryption of its own, so
     * whatever reaches the setter is what the getter gives back.
     */
    private String encryptedPassword;

    /**
     * showOrder and staffOrder further down are separate Integer sort keys, one for the account
     * and one for the staff record; both stay null unless set, so any comparator over them must
     * handle null.
     */
    private Integer showOrder;

    private String phoneNum;

    private String position;

    /**
     * position holds text and positionID a numeric key; the setters do not keep them in step, so a
     * caller changing one must change the other as well.
     */
    private Long positionID;

    private String officePhoneNum;

    /** organiseID */
    private Long organiseID;

    /** charIndex */
    private String charIndex;

    private String jobNum;

    private String organiseName;

    /** companyID */
    private Long companyID;

    private String companyName;

    /**
     * topManager, dataStatus, notifyType and changeType are Integer codes whose values are not
     * checked here; null and any int are accepted.
     */
    private Integer topManager;

    private Integer dataStatus;

    private Integer notifyType;

    private Integer changeType;

    /**
     * Held as given; nothing here derives it from userName, so it goes stale if userName changes
     * and this is not set too.
     */
    private String userNamePinyinInitial;

    private String typeProperty;

    @ApiModelProperty(value = "安全级别")
    private Integer securityLevel;

    @ApiModelProperty(value = "允许创建的最大会话数")
    private Integer maxSessions;

    /**
     * isSys and isCpublic are Strings, not booleans; the class accepts any text, so callers must
     * agree on the flag values they compare against.
     */
    @ApiModelProperty(value = "是否系统管理员")
    private String isSys;

    @ApiModelProperty(value = "是否公司级公用账号")
    private String isCpublic;

    /**
     * None of the LocalDateTime fields carries a time zone or offset, so two values compare
     * meaningfully only if both were produced in the same zone.
     */
    @ApiModelProperty(value = "锁定时间")
    private LocalDateTime lockTime;

    @ApiModelProperty(value = "开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "失效时间")
    private LocalDateTime expiredTime;

    @ApiModelProperty(value = "上次密码修改时间")
    private LocalDateTime pswdUptTime;

    @ApiModelProperty(value = "密码失效时间")
    private LocalDateTime pswdTime;

    @ApiModelProperty(value = "最后登录时间")
    private LocalDateTime lastLoginTime;

    /**
     * The field has no initializer, so a new object holds null rather than -1 until setEmployeeId
     * is called.
     */
    @ApiModelProperty(value = "用户关联人员id，默认-1")
    private Long employeeId;

    @ApiModelProperty(value = "微信")
    private String weChat;

    /**
     * char1, char2, num1 and num2 are extension slots whose meaning this class does not fix; any
     * value, including null, is stored as given.
     */
    @ApiModelProperty(value = "字符型扩充字段1")
    private String char1;

    @ApiModelProperty(value = "字符型扩充字段2")
    private String char2;

    @ApiModelProperty(value = "数字型扩充字段1")
    private Integer num1;

    @ApiModelProperty(value = "数字型扩充字段2")
    private Integer num2;

    @ApiModelProperty(value = "权限组织结构编码")
    private Long permissionStruId;

    @ApiModelProperty(value = "行政区代码")
    private String provinceCode;

    /**
     * loginTimeLimit is a String flag paired with the LocalTime window below, and loginIpLimit is
     * likewise a String; none of them is checked against the others here.
     */
    @ApiModelProperty(value = "是否开启登录时间验证")
    private String loginTimeLimit;

    /**
     * LocalTime has no date part, so a window such as 22:00 to 06:00 has its start after its end;
     * code that tests a login time against this window must handle that wrap itself.
     */
    @ApiModelProperty(value = "允许登录开始时间")
    private LocalTime accessLoginStartTime;

    @ApiModelProperty(value = "允许登录结束时间")
    private LocalTime accessLoginEndTime;

    @ApiModelProperty(value = "是否开启登录IP验证")
    private String loginIpLimit;

    @ApiModelProperty(value = "身份验证")
    private String totpKey;

    @ApiModelProperty(value = "数据权限类型")
    private String dataScopeType;

    /************************人员****************************/

    /************************人员信息****************************/

    @ApiModelProperty(value = "人员表主键")
    private Long staffId;

    /**
     * struId belongs to the staff record and is kept apart from organiseID and permissionStruId
     * above; no setter copies a value between them.
     */
    @ApiModelProperty(value = "人员对应的组织结构id")
    private Long struId;

    /**
     * name is the staff record's name and is separate from the account's userName; each is set on
     * its own and they can differ.
     */
    @ApiModelProperty(value = "姓名")
    private String name;

    @ApiModelProperty(value = "性别")
    private String sex;

    /**
     * birthday, workDate and graduateDate are plain Strings, not LocalDate, so no format is
     * enforced and callers must parse them themselves.
     */
    @ApiModelProperty(value = "出生日期")
    private String birthday;

    /**
     * Kept as a String, so the value is stored exactly as given, including any leading zeros.
     */
    @ApiModelProperty(value = "身份证号")
    private String idcard;

    @ApiModelProperty(value = "家庭住址")
    private String address;

    @ApiModelProperty(value = "入职日期")
    private String workDate;

    @ApiModelProperty(value = "毕业时间")
    private String graduateDate;

    @ApiModelProperty(value = "毕业院校")
    private String graduateSchool;

    @ApiModelProperty(value = "人员编码")
    private String staffCode;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "排序字段")
    private Integer staffOrder;

    /************************人员信息****************************/


    public String getUserCode() {
        // Every getter in this class returns its field as stored, and every setter assigns its
        // argument directly with no null check, so passing null clears a field.
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getEmail() {
        return email;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPosition() {
        return position;
    }

    public Long getPositionID() {
        return positionID;
    }

    public String getOfficePhoneNum() {
        return officePhoneNum;
    }

    public Long getOrganiseID() {
        return organiseID;
    }

    public String getCharIndex() {
        return charIndex;
    }

    public String getJobNum() {
        return jobNum;
    }

    public String getOrganiseName() {
        return organiseName;
    }

    public Long getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Integer getTopManager() {
        return topManager;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public String getUserNamePinyinInitial() {
        return userNamePinyinInitial;
    }

    public String getTypeProperty() {
        return typeProperty;
    }

    public Integer getSecurityLevel() {
        return securityLevel;
    }

    public Integer getMaxSessions() {
        return maxSessions;
    }

    public String getIsSys() {
        return isSys;
    }

    public String getIsCpublic() {
        return isCpublic;
    }

    public LocalDateTime getLockTime() {
        return lockTime;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getExpiredTime() {
        return expiredTime;
    }

    public LocalDateTime getPswdUptTime() {
        return pswdUptTime;
    }

    public LocalDateTime getPswdTime() {
        return pswdTime;
    }

    public LocalDateTime getLastLoginTime() {
        return lastLoginTime;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getChar1() {
        return char1;
    }

    public String getChar2() {
        return char2;
    }

    public Integer getNum1() {
        return num1;
    }

    public Integer getNum2() {
        return num2;
    }

    public Long getPermissionStruId() {
        return permissionStruId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getLoginTimeLimit() {
        return loginTimeLimit;
    }

    public LocalTime getAccessLoginStartTime() {
        return accessLoginStartTime;
    }

    public LocalTime getAccessLoginEndTime() {
        return accessLoginEndTime;
    }

    public String getLoginIpLimit() {
        return loginIpLimit;
    }

    public String getTotpKey() {
        return totpKey;
    }

    public String getDataScopeType() {
        return dataScopeType;
    }

    public Long getStaffId() {
        return staffId;
    }

    public Long getStruId() {
        return struId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getGraduateDate() {
        return graduateDate;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getStaffOrder() {
        return staffOrder;
    }

    /**
     * Setters may be called in any order; no field is derived from another, so setting one never
     * changes a second.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionID(Long positionID) {
        this.positionID = positionID;
    }

    public void setOfficePhoneNum(String officePhoneNum) {
        this.officePhoneNum = officePhoneNum;
    }

    public void setOrganiseID(Long organiseID) {
        this.organiseID = organiseID;
    }

    public void setCharIndex(String charIndex) {
        this.charIndex = charIndex;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public void setOrganiseName(String organiseName) {
        this.organiseName = organiseName;
    }

    public void setCompanyID(Long companyID) {
        this.companyID = companyID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTopManager(Integer topManager) {
        this.topManager = topManager;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public void setUserNamePinyinInitial(String userNamePinyinInitial) {
        this.userNamePinyinInitial = userNamePinyinInitial;
    }

    public void setTypeProperty(String typeProperty) {
        this.typeProperty = typeProperty;
    }

    public void setSecurityLevel(Integer securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setMaxSessions(Integer maxSessions) {
        this.maxSessions = maxSessions;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    public void setIsCpublic(String isCpublic) {
        this.isCpublic = isCpublic;
    }

    public void setLockTime(LocalDateTime lockTime) {
        this.lockTime = lockTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public void setExpiredTime(LocalDateTime expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setPswdUptTime(LocalDateTime pswdUptTime) {
        this.pswdUptTime = pswdUptTime;
    }

    public void setPswdTime(LocalDateTime pswdTime) {
        this.pswdTime = pswdTime;
    }

    public void setLastLoginTime(LocalDateTime lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public void setChar1(String char1) {
        this.char1 = char1;
    }

    public void setChar2(String char2) {
        this.char2 = char2;
    }

    public void setNum1(Integer num1) {
        this.num1 = num1;
    }

    public void setNum2(Integer num2) {
        this.num2 = num2;
    }

    public void setPermissionStruId(Long permissionStruId) {
        this.permissionStruId = permissionStruId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setLoginTimeLimit(String loginTimeLimit) {
        this.loginTimeLimit = loginTimeLimit;
    }

    public void setAccessLoginStartTime(LocalTime accessLoginStartTime) {
        this.accessLoginStartTime = accessLoginStartTime;
    }

    public void setAccessLoginEndTime(LocalTime accessLoginEndTime) {
        this.accessLoginEndTime = accessLoginEndTime;
    }

    public void setLoginIpLimit(String loginIpLimit) {
        this.loginIpLimit = loginIpLimit;
    }

    public void setTotpKey(String totpKey) {
        this.totpKey = totpKey;
    }

    public void setDataScopeType(String dataScopeType) {
        this.dataScopeType = dataScopeType;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public void setStruId(Long struId) {
        this.struId = struId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public void setGraduateDate(String graduateDate) {
        this.graduateDate = graduateDate;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStaffOrder(Integer staffOrder) {
        this.staffOrder = staffOrder;
    }
}
