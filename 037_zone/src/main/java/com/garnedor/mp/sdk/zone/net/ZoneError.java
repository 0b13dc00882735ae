/*
 * Enumerates the work-circle module's errors. Each entry pairs a numeric code in the 30000 range
 * with a Chinese message, and both are exposed through the IError interface.
 */
package com.garnedor.mp.sdk.zone.net;

import com.garnedor.mp.sdk.core.net.error.IError;

/**
 * 工作圈模块的错误码
 */
public enum ZoneError implements IError {

    ZONE_SEND_ZONE_FAILED(30001, "工作圈发送失败"),
    ZONE_TEXT_LENGTH_OVER_500(30002, "工作圈发送的文本内容字数超过500字"),
    ZONE_CONTENT_IS_EMPTY(30003, "工作圈发送的内容为空（文本、图片、附件都没有）"),
    ZONE_SEND_NO_TYPE(30004, "发送工作圈所选分类为空"),
    ZONE_CONFIG_ZONEOPTIONS_FAILED(30006, "ZoneOptions配置失败，请检查"),
    /**
     * Declaration order differs from numeric order here, so use getCode rather than ordinal() for
     * the numeric code.
     */
    ZONE_SEND_NO_PERMISSION(30005, "没有发送权限"),
    ZONE_SEND_FILE_FAILED(30007, "工作圈图片或者附件发送失败"),
    ZONE_FILE_NOT_EXSITS(30008, "要上传的工作圈图片或附件不存在");

    private String errorMsg;
    private int errorCode;

    private ZoneError(int errorCode, String errorMsg) {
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
     * Combines both values: for example, ZONE_SEND_NO_TYPE prints
     * 出现错误：errorCode:30004,errorMsg:发送工作圈所选分类为空.
     */
    @Override
    public String toString() {
        return "出现错误：errorCode:" + getCode() + ",errorMsg:" + getMsg();
    }
}
