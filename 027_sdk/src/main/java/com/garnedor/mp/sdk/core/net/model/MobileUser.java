/*
 * A serializable holder for the logged-in user's id, code, name, password, and company and
 * department ids and names.
 */
package com.garnedor.mp.sdk.core.net.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class MobileUser implements Serializable {

    private String uid;
    private String code;
    private String name;
    private String password;
    private String compId;
    private String compName;
    private String deptId;
    private String deptName;

    /**
     * Only uid is set here; the other fields have getters and no setters in this class.
     */
    public MobileUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getCompId() {
        return compId;
    }

    public String getCompName() {
        return compName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
