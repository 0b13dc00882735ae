/*
 * Wraps every response in a code, a success flag, a message and a payload. All the static
 * factories build through of, so callers choose success or failure, and the code follows from that
 * choice or from a BaseErrorCode.
 */
package com.garnedor.mp.common.model;

import com.garnedor.mp.common.enums.BaseErrorCode;

import java.io.Serializable;

/**
 * 统一返回结果
 */
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Code for every success; FAILURE_CODE is used by failures built without a BaseErrorCode.
     */
    private static final int SUCCESS_CODE = 10000;

    private static final int FAILURE_CODE = 10001;

    private Integer code;

    private Boolean success;

    private String msg;

    private T data;

    /**
     * Uses the fixed message 操作成功 when the caller gives none.
     */
    public static <T> Result<T> succeed(T data) {
        return of(true, SUCCESS_CODE, data, "操作成功");
    }

    public static <T> Result<T> succeed(T data, String msg) {
        return of(true, SUCCESS_CODE, data, msg);
    }

    public static <T> Result<T> failed(String msg) {
        return of(false, FAILURE_CODE, null, msg);
    }

    public static <T> Result<T> failed(T data, String msg) {
        return of(false, FAILURE_CODE, data, msg);
    }

    /**
     * Takes both code and message from errorCode; the next overload keeps its code but swaps in
     * msg.
     */
    public static <T> Result<T> failed(BaseErrorCode errorCode) {
        return of(false, errorCode.getCode(), null, errorCode.getMessage());
    }

    public static <T> Result<T> failed(BaseErrorCode errorCode, String msg) {
        return of(false, errorCode.getCode(), null, msg);
    }

    public static <T> Result<T> failed(T data, BaseErrorCode errorCode) {
        return of(false, errorCode.getCode(), data, errorCode.getMessage());
    }

    /**
     * Sets all four fields through the setters; the int code is boxed, so a Result made here never
     * has a null code or success flag.
     */
    private static <T> Result<T> of(boolean success, int code, T data, String msg) {
        Result<T> result = new Result<>();
        result.setSuccess(success);
        result.setCode(code);
        result.setData(data);
        result.setMsg(msg);
        return result;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
