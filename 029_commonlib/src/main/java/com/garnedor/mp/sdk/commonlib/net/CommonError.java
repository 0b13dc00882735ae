/*
 * Lists common SDK errors, each pairing a code from 22001 to 22003 with a message that the IError
 * getters return.
 */
package com.garnedor.mp.sdk.commonlib.net;

import com.garnedor.mp.sdk.core.net.error.IError;

public enum CommonError implements IError {
    AD_CONFIG_ERROR(22001, "广告配置错误"), AD_OPEN_ERROR(22002, "广告执行失败"), NO_PLATFORM_BINDED(22003, "账号未绑定");

    private String errorMsg;
    private int errorCode;

    CommonError(int errorCode, String errorMsg) {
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

    @Override
    public String toString() {
        // The text is the prefix followed by the code and message, e.g. AD_OPEN_ERROR gives
        // "errorCode:22002,errorMsg:" and then its message.
        return "出现错误：" + "errorCode:" + getCode() + ",errorMsg:" + getMsg();
    }
}
