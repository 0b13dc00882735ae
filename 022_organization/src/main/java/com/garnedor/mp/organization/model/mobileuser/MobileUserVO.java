/*
 * Carries the signed-in mobile user: ids and names for the user, department and company, the
 * account code, a head image id and a password. It holds values only, with no table mapping and no
 * logic.
 */
package com.garnedor.mp.organization.model.mobileuser;

/**
 * 移动端登录用户
 */
public class MobileUserVO {
    /**
     * 用户id
     */
    private Long uid;

    /**
     * 用户名称
     */
    private String name;

    /**
     * 账号
     */
    private String code;

    /**
     * 部门id
     */
    private Long deptId;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 单位id
     */
    private Long compId;

    /**
     * 单位名称
     */
    private String compName;

    /**
     * 门户用户标识
     */
    private String char1;

    /**
     * 头像id
     */
    private String headImgId;

    /**
     * 密码
     */
    private String password;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getCompId() {
        return compId;
    }

    /**
     * Department and company are kept as separate id and name pairs; nothing keeps an id and its
     * name in step.
     */
    public void setCompId(Long compId) {
        this.compId = compId;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getChar1() {
        return char1;
    }

    public void setChar1(String char1) {
        this.char1 = char1;
    }

    public String getHeadImgId() {
        return headImgId;
    }

    /**
     * The head image id is a String, unlike the Long user, department and company ids.
     */
    public void setHeadImgId(String headImgId) {
        this.headImgId = headImgId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The password is stored and returned exactly as set; no hashing or masking takes place here.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
