/*
 * Serializable holder for the signed-in user's identity, organisation, roles, device and tenant
 * data, read and written only through plain getters and setters. No field is checked or derived:
 * each setter stores its argument as given, lists included by reference, so later changes to a
 * passed list show through the getter. Role data is kept three ways, as Role objects, names and
 * numeric ids, and nothing keeps them in step.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>当前登录用户</p>
 */
public class CurrentLoginUser implements Serializable {
    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8605941463774173576L;

    /**
     * Protected rather than private, so subclasses and classes in this package can read it
     * directly without the getter.
     */
    protected String jobNum;

    /**
     * Holds whatever value is set; nothing here hashes or clears it.
     */
    private String password;

    private String userCode;

    private String userName;

    // 单位ID
    private Long companyID;

    // 单位名称
    private String companyName;

    /**
     * Serializing an instance requires the stored list and each Role in it to be serializable.
     */
    private List<Role> roles;

    /**
     * Nested client details; null when no device data was set.
     */
    private MobileClient mobileClient;

    /**
     * Boxed Integer, so it is null until set; unboxing an unset value throws NullPointerException.
     */
    private Integer topManager;

    /**
     * 部分个人信息
     */
    private Long id;

    private String account;

    private String name;

    private Long deptId;

    private Long employeeId;

    private String deptName;

    private String deptIcon;

    /**
     * 工作流专用参数
     */
    private List<String> roleNames;

    /**
     * Separate from roles and roleNames; setting one list leaves the others untouched.
     */
    private List<Long> rolesList;

    private String accountStatus;

    /**
     * Boxed Integer; null when unset.
     */
    private Integer securityLevel;

    /**
     * The accessors are getIsRepeatAuthenticate and setIsRepeatAuthenticate, so JavaBeans
     * introspection sees the property as isRepeatAuthenticate.
     */
    private List<String> IsRepeatAuthenticate;

    /**
     * 多租户配置专用参数
     */
    // 租户code
    private String tenantCode;
    // 当前库名
    private String connName;
    // 当前用户的租户ID
    private Long tenantId;
    // 租户名称
    private String tenantName;
    // 租户密码
    private String tenantCipher;
    //登陆用户StaffId
    private Long staffId;

    /**
     * Getters return the stored reference itself, so a caller that modifies a returned list
     * changes what this object holds.
     */
    public String getJobNum() {
        return this.jobNum;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public String getUserName() {
        return this.userName;
    }

    public Long getCompanyID() {
        return this.companyID;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public List<Role> getRoles() {
        return this.roles;
    }

    public MobileClient getMobileClient() {
        return this.mobileClient;
    }

    public Integer getTopManager() {
        return this.topManager;
    }

    public Long getId() {
        return this.id;
    }

    public String getAccount() {
        return this.account;
    }

    public String getName() {
        return this.name;
    }

    public Long getDeptId() {
        return this.deptId;
    }

    public Long getEmployeeId() {
        return this.employeeId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getDeptIcon() {
        return this.deptIcon;
    }

    public List<String> getRoleNames() {
        return this.roleNames;
    }

    public List<Long> getRolesList() {
        return this.rolesList;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public Integer getSecurityLevel() {
        return this.securityLevel;
    }

    public List<String> getIsRepeatAuthenticate() {
        return this.IsRepeatAuthenticate;
    }

    /**
     * tenantCode, tenantId and connName are set separately; nothing here checks that they refer to
     * the same tenant.
     */
    public String getTenantCode() {
        return this.tenantCode;
    }

    public String getConnName() {
        return this.connName;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public String getTenantName() {
        return this.tenantName;
    }

    public String getTenantCipher() {
        return this.tenantCipher;
    }

    public Long getStaffId() {
        return this.staffId;
    }

    /**
     * Setters accept null and store it unchanged.
     */
    public void setJobNum(final String jobNum) {
        this.jobNum = jobNum;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setUserCode(final String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setCompanyID(final Long companyID) {
        this.companyID = companyID;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    /**
     * The passed list is kept as the same object, not copied.
     */
    public void setRoles(final List<Role> roles) {
        this.roles = roles;
    }

    public void setMobileClient(final MobileClient mobileClient) {
        this.mobileClient = mobileClient;
    }

    public void setTopManager(final Integer topManager) {
        this.topManager = topManager;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDeptId(final Long deptId) {
        this.deptId = deptId;
    }

    public void setEmployeeId(final Long employeeId) {
        this.employeeId = employeeId;
    }

    public void setDeptName(final String deptName) {
        this.deptName = deptName;
    }

    public void setDeptIcon(final String deptIcon) {
        this.deptIcon = deptIcon;
    }

    public void setRoleNames(final List<String> roleNames) {
        this.roleNames = roleNames;
    }

    public void setRolesList(final List<Long> rolesList) {
        this.rolesList = rolesList;
    }

    public void setAccountStatus(final String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setSecurityLevel(final Integer securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setIsRepeatAuthenticate(final List<String> IsRepeatAuthenticate) {
        this.IsRepeatAuthenticate = IsRepeatAuthenticate;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setConnName(final String connName) {
        this.connName = connName;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantName(final String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTenantCipher(final String tenantCipher) {
        this.tenantCipher = tenantCipher;
    }

    /**
     * staffId is stored independently of id and employeeId, with no cross-check.
     */
    public void setStaffId(final Long staffId) {
        this.staffId = staffId;
    }
}
