/*
 * Carries a numeric code alongside the message of a runtime exception, and getMsg returns the same
 * text as getMessage.
 */
package com.garnedor.mp.sdk.core.net.http.exception;

/**
 * 带错误码的异常
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
