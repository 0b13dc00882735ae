/*
 * Result codes and messages read by ApiResponse, where 10000 (SUCCESS) is the only success code.
 * The codes are not unique: 10001 and 100002 each belong to two constants, so a lookup by code
 * alone cannot tell them apart.
 */
package com.garnedor.mp.common.model.hussar;

public enum ResultCode implements IResultCode {
    SUCCESS(10000, "操作成功"),
    FAILURE(10001, "业务异常"),
    UN_AUTHORIZED(100002, "请求未授权"),
    REQ_REJECT(10003, "请求被拒绝"),
    /**
     * 签名认证失败消息
     */
    DEFAULT_UNAUTHORIZED_MESSAGE(100002, "签名认证失败"),
    /**
     * 不存在可下放的资源
     */
    NO_EXIST_RESOURCE(10001, "不存在可下放的资源");

    final int code;
    final String message;

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
