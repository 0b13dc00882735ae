/*
 * Enum of SDK error codes, each carrying the code and message that IError exposes.
 * SDK_INIT_SUCCESS uses 0, the errors run from 10001 to 10010, and 10099 is the catch-all
 * UNKNOWN_ERROR that ExceptionEngine falls back to.
 */
package com.garnedor.mp.sdk.core.net.error;

/**
 * SDK 公共错误码
 */
public enum MPError implements IError {

    SDK_INIT_SUCCESS(0, "SDK初始化成功"),
    NO_CONTEXT_PROVIDED_ERROR(10001, "未提供Context"),
    CONFIG_SDKOPTIONS_ERROR(10002, "SDK配置错误"),
    CONFIG_FILESERVER_ERROR(10003, "文件服务器配置错误"),
    AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE(10004, "授权码无效"),
    AUTHORIZE_CLIENT_LICENSE_CODE_WRONG_APPID(10005, "授权码与应用不符"),
    AUTHORIZE_CLIENT_LICENSE_CODE_EXPIRE(10006, "授权码已过期"),
    FILE_NOT_EXISTS_ERROR(10007, "文件不存在"),
    NO_ENOUGH_STORAGE_ERROR(10008, "存储空间不足"),
    NET_NO_CONNECT_ERROR(10009, "网络未连接"),
    TOKEN_WRONG_USERNAME_OR_PWD(10010, "账号或密码错误"),
    UNKNOWN_ERROR(10099, "未知错误");

    private final int errorCode;
    private final String errorMsg;

    MPError(int errorCode, String errorMsg) {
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
     * Joins a fixed prefix with code and message. For example, NET_NO_CONNECT_ERROR prints the
     * prefix, then errorCode:10009, then ",errorMsg:" and its message.
     */
    @Override
    public String toString() {
        return "出现错误：" + "errorCode:" + getCode() + ",errorMsg:" + getMsg();
    }
}
