package com.garnedor.mp.sdk.contact.net;

/**
 * <p>Class: ContactBIDConstant</p>
 * <p>Description: 通讯录模块BID</p>
 *
 */

public class ContactBIDConstant {

    /**
     * 获取联系人列表
     */
    public static final String GET_LINKMAN_LIST ="J_U_0001";
    /**
     * 添加联系人
     */
    public static final String ADD_LINKMAN ="J_U_0002";
    /**
     * 删除联系人
     */
    public static final String DEL_LINKMAN ="J_U_0003";
    /**
     * 获取用户信息
     */
    public static final String GET_LINKMAN_INFO ="J_U_0007";
    /**
     * 获取组织架构列表
     */
    public static final String GET_ORGS ="J_U_0008";
    /**
     * 拼音搜索
     */
    public static final String SEARCH_CONTACT ="J_U_0009";
    /**
     * 获取组织架构列表 判断是不是联系人(ifContact属性)
     */
    public static final String GET_ORGS_IF_LINKMAN = "J_U_0018";
    /**
     * 获取组织架构列表 判断是不是联系人(ifContact属性) 判断是否是当前群组成员(ifInRoom)
     */
    public static final String GET_ORGS_IF_GROUP_MEMBER = "J_T_0012";
    /**
     * 批量添加联系人
     */
    public static final String ADD_LINKMEN_MAN = "J_U_0020";
    /**
     * 拼音搜索联系人
     */
    public static final String SEARCH_CONTACT_IN_LINKMAN ="J_U_0019";

    //获取房间成员中的联系人
    public static final String GET_FRIENDS_IF_IN_GROUP = "J_T_0014";

}
