package com.garnedor.mp.uicore.comm;

/**
 * uicore 常量.
 */
public class UICoreConst {

    /**
     * 头像缓存标记的 SharedPreferences 文件名：用户id -> 头像最后修改时间
     */
    public static final String HANDERSPNAME = "mp_uicore_head_sp";
}
