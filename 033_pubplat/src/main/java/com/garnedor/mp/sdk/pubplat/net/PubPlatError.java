/*
 * Error codes for this module, from 40001 to 40009, each paired with a Chinese message and exposed
 * through IError's getCode and getMsg.
 */
package com.garnedor.mp.sdk.pubplat.net;

import com.garnedor.mp.sdk.core.net.error.IError;

/**
 * 微应用SDK统一错误码管理
 *
 **/
public enum PubPlatError implements IError {
    PUBPLAT_UNABLE_TO_START(40001, "执行失败，请检查配置"),

    PUBPLAT_NOT_EXIST(40002, "微应用不存在"),

    PUBPLAT_DOWNLOAD_TASK_IS_CANCEL(40003, "下载任务已被取消"),

    PUBPLAT_IS_INSTALL(40004, "正在安装"),

    PUBPLAT_INSTALL_FAILED(40005, "安装失败"),

    PUBPLAT_UNZIP_FAILED(40006, "解压失败"),

    PUBPLAT_UNZIPPING(40007, "解压中"),

    /**
     * Declared before 40008, so ordinal order differs from code order; match errors by getCode,
     * not by ordinal.
     */
    PUBPLAT_CONFIG_PUBPLATOPTIONS_FAILED(40009, "PubPlatOptions配置失败，请检查"),

    PUBPLAT_IS_OLD_VERSION(40008, "微应用不是最新版本")
    ;

    private final String errorMsg;
    private final int errorCode;

    PubPlatError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String getMsg() {
        return errorMsg;
    }

    @Override
    public int getCode() {
        return errorCode;
    }

    /**
     * For PUBPLAT_UNABLE_TO_START this yields 出现错误：errorCode:40001,errorMsg:执行失败，请检查配置.
     */
    @Override
    public String toString() {
        return "出现错误：errorCode:" + getCode() + ",errorMsg:" + getMsg();
    }
}
