/*
 * Maps each named request to its business id string: an AD or U group with a four-digit number.
 * GET_AD is the only one in the AD group.
 */
package com.garnedor.mp.sdk.commonlib.net;

/**
 * business id 值管理类
 *
 */
public class CommonBIDConstant {

    public final static String GET_AD = "J_AD_0001"; // 获取广告

    public static final String CHECKVERSION = "J_U_0013";//检查版本更新

    public static final String CHANGE_PWD = "J_U_0011";//修改密码

    public static final String PLAT_BINDING_STATUS = "J_U_0034";//获取绑定状态

    public static final String PLAT_BINDING = "J_U_0032";//账号绑定

    public static final String NOTIFY_HEAD = "J_U_0038"; // 消息通知

    public static final String GET_COMP_LIST = "J_U_0035";

    public static final String LOGIN = "J_U_0012";

    public static final String PLAT_LOGIN = "J_U_0033";

    public static final String EIM_REGISTER = "J_U_0026";

    public static final String GET_TRY_USER = "J_U_0027";


    /**
     * The U ids are not in numeric order, so check the whole list before choosing a number for a
     * new id, to avoid reusing one.
     */
    public static final String GET_LINKMAN_INFO = "J_U_0007";//批量获取用户信息


    public static final String UPDATE_USER_INFO = "J_U_0010";//更新用户信息


}
