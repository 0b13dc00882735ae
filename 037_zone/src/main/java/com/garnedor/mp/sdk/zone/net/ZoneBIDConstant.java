/*
 * Collects the business-id strings for the work-circle server calls, one public constant per
 * operation, so callers refer to each request code by name instead of by literal.
 */
package com.garnedor.mp.sdk.zone.net;

/**
 * zone模块的所有接口期望
 */
public class ZoneBIDConstant {
    /**
     * These are compile-time String constants, so Java inlines their values into the calling
     * classes, and changing one means recompiling those callers.
     */
    public static final String ZONE_LIST = "J_Z_0001";//工作圈列表
    public static final String ZONE_TYPE = "J_Z_0002";//工作圈分类
    public static final String SEND_ZONE_NEWS = "J_Z_0004";//发送工作圈消息
    public static final String ADD_CATEGORY = "J_Z_0005";//增加工作圈条目
    public static final String SEARCH_CIRCLE = "J_Z_0006";//查询工作圈
    public static final String DELETE_ZONE_ITEM = "J_Z_0007";//删除工作圈条目
    public static final String SET_TOP = "J_Z_0008";//置顶
    public static final String CANCLE_TOP = "J_Z_0009";//取消置顶
    public static final String GET_SEND_PERMISSION = "J_Z_0010";//获取工作圈发送权限
    public static final String GET_ORG_LIST = "J_Z_0011";//跑组织列表
    public static final String ZONE_PRAISE = "J_Z_0012";//动态点赞
    public static final String ZONE_ADD_COMMENT = "J_Z_0013";//发表评论
    public static final String ZONE_DELETE_COMMENT = "J_Z_0014";//删除评论
    public static final String ZONE_GET_NEWSCOUNT = "J_Z_0016";//刷新列表
    public static final String ZONE_GET_COMMENT_LIST = "J_Z_0017";//查看单条动态
    public static final String ZONE_GET_COMMENT_LIST_PAGING = "J_Z_0018";//评论列表分页
    public static final String ZONE_GET_PRAISE_LIST_PAGING = "J_Z_0019";//点赞列表分页
}
