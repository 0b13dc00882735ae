/*
 * Gson target for the server envelope; BaseRequest.parse reads it with JsonElement data, throws
 * when success is false, then converts data.
 */
package com.garnedor.mp.sdk.core.net.model;

/**
 * 服务端统一应答：{code, success, msg, data}
 */
public class ApiResponse<T> {

    private int code;
    private boolean success;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
