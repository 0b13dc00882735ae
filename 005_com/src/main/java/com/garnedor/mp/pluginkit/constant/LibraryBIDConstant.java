package com.garnedor.mp.pluginkit.constant;

/**
 * Server request codes. The J_W series serves library articles and J_C serves product sharing, and
 * each string must stay exactly as it is.
 */
public class LibraryBIDConstant {

    public static final String LIBRARY_LIST = "J_W_0001"; //功能库 - 文章列表
    public static final String LIBRARY_TYPE = "J_W_0002"; //功能库 - 文章分类列表
    public static final String LIBRARY_DETAIL = "J_W_0003"; //功能库 - 文章详情
    public static final String LIBRARY_PRAISE = "J_W_0004"; //功能库 - 文章点赞
    public static final String LIBRARY_COMMENT_ADD = "J_W_0005"; //功能库 - 文章添加评论
    public static final String LIBRARY_COMMENT_DELETE = "J_W_0006"; //功能库 - 文章删除评论
    public static final String LIBRARY_SEARCH = "J_W_0007"; //功能库文章搜索
    public static final String LIBRARY_LIST_SORT = "J_W_0008"; //功能库文章分类列表

    public static final String PRODUCT_LIST_SORT = "J_C_0001"; //产品分享 - 产品列表
    public static final String PRODUCT_DETAIL = "J_C_0002"; //产品分享 - 产品详情
    public static final String PRODUCT_PRAISE = "J_C_0003"; //产品分享 - 产品点赞
    public static final String PRODUCT_COMMENT_ADD = "J_C_0004"; //产品分享 - 产品添加评论
    public static final String PRODUCT_COMMENT_DELETE = "J_C_0005"; //产品分享 - 产品删除评论

    /**
     * This belongs to the J_W series even though it is listed after the product codes.
     */
    public static final String ADD_DOWNLOAD_COUNT = "J_W_0009"; //下载计数+1
}
