/*
 * Holds the string keys for user details: info, code, password, name, phone number and department
 * id. The class has no methods, only these constants.
 */
package com.garnedor.mp.sdk.commonlib.constant;

/**
 * 通用常量
 *
 */
public class CommonConst {

    public static final String USER_INFO = "userInfo";//用户信息
    public static final String EIM_CODE = "code";
    public static final String PASSWORD = "password";
    public static final String NAME = "name";
    //用户手机号码
    public static final String EIM_PHONENUM = "phoneNum";
    //用户部门id
    public static final String DEPTID = "deptId";
}
