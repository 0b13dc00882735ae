/*
 * Holds the BID code strings the plugin uses for group lists, frequent contacts and groups, friend
 * chats and search, and organisation trees. The codes themselves are opaque values.
 */
package com.garnedor.mp.pluginkit.base;

public class PluginBIDConstant {


    //获取群组列表 BID
    public static final String GET_GROUP_LIST = "J_T_0007";

    //获取常用联系人及群组列表
    public static final String SEARCH_CONTACT_IN_LINKMAN = "J_U_0019";


    //获取好友私聊信息BID
    public static final String GET_FRIENDS_GROUP = "J_T_0014";
    public static final String SEARCH_FRIEND = "J_U_0009";

    public static final String SEARCH_CONTACT_IF_GOURP_MEMBER = "J_T_0013";  //获取群聊组织架构树
    public static final String GET_ORGS_IF_GROUP_MEMBER = "J_T_0012";
    public static final String GET_ORGS = "J_U_0008";  //获取组织架构树
    public static final String GET_ORGS_IF_LINKMAN = "J_U_0018";
}
