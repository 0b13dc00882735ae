/*
 * Wraps a payload with a numeric code, a message and a success flag. The static success, fail and
 * status factories all pass through the two createInstance helpers, which fill a no-arg instance
 * through its setters. The flag is derived by comparing the code with ResultCode.SUCCESS's 10000,
 * so the factory name does not decide it: success(10001, "x") yields success=false, and
 * fail(10000, "x") yields success=true. Several overloads accept a free-form int code, so any
 * value can be stored.
 */
package com.garnedor.mp.common.model.hussar;

import java.io.Serializable;
import java.util.Optional;

import org.springframework.lang.Nullable;
import org.springframework.util.ObjectUtils;

public class ApiResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    /**
     * Stored separately from code, so the setters can make the two disagree: after success(),
     * calling setCode(10001) leaves this true, while the static isSuccess reads the code and
     * returns false.
     */
    private boolean success;
    private T data;
    private String msg;

    private ApiResponse(IResultCode resultCode) {
        this(resultCode, (T) null, resultCode.getMessage());
    }

    private ApiResponse(IResultCode resultCode, String msg) {
        this(resultCode, (T) null, msg);
    }

    private ApiResponse(IResultCode resultCode, T data, String msg) {
        this(resultCode.getCode(), data, msg);
    }

    /**
     * Leaves code 0, success false, and data and msg null; createInstance builds every factory
     * result from this.
     */
    public ApiResponse() {
    }

    private ApiResponse(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
        // True only when code equals 10000, e.g. code 10003 gives false.
        this.success = ResultCode.SUCCESS.code == code;
    }

    private static <T> ApiResponse<T> createInstance(T data, int code, String msg) {
        ApiResponse<T> apiResponse = new ApiResponse();
        apiResponse.setCode(code);
        apiResponse.setData(data);
        apiResponse.setMsg(msg);
        apiResponse.setSuccess(ResultCode.SUCCESS.code == code);
        return apiResponse;
    }

    /**
     * Takes both the code and the message from the result code, so the message cannot be
     * overridden here.
     */
    private static <T> ApiResponse<T> createInstance(T data, IResultCode resultCode) {
        ApiResponse<T> apiResponse = new ApiResponse();
        apiResponse.setCode(resultCode.getCode());
        apiResponse.setData(data);
        apiResponse.setMsg(resultCode.getMessage());
        apiResponse.setSuccess(ResultCode.SUCCESS.code == resultCode.getCode());
        return apiResponse;
    }

    /**
     * Checks the code rather than the stored flag. A null response gives false, and a response
     * with code 10000 gives true even if setSuccess(false) was called.
     */
    public static boolean isSuccess(@Nullable ApiResponse<?> result) {
        return (Boolean)Optional.ofNullable(result).map((x) -> {
            return ObjectUtils.nullSafeEquals(ResultCode.SUCCESS.code, x.code);
        }).orElse(Boolean.FALSE);
    }

    public static boolean isNotSuccess(@Nullable ApiResponse<?> result) {
        return !isSuccess(result);
    }

    public static <T> ApiResponse<T> success(T data, String msg) {
        return createInstance(data, ResultCode.SUCCESS.getCode(), msg);
    }

    public static <T> ApiResponse<T> success(T data) {
        return createInstance(data, ResultCode.SUCCESS);
    }

    /**
     * The code comes from the caller, so success(10003, data, "x") returns a response whose
     * success flag is false.
     */
    public static <T> ApiResponse<T> success(int code, T data, String msg) {
        return createInstance(data, code, msg);
    }

    /**
     * For a String argument, Java picks this overload over success(T data) because it is more
     * specific. success("x") therefore sets the message and leaves data null, and a String payload
     * needs success(data, msg).
     */
    public static <T> ApiResponse<T> success(String msg) {
        return createInstance((T)null, ResultCode.SUCCESS.getCode(), msg);
    }

    public static <T> ApiResponse<T> success() {
        return createInstance(null, ResultCode.SUCCESS.getCode(), ResultCode.SUCCESS.message);
    }

    public static <T> ApiResponse<T> success(int code, String msg) {
        return createInstance((T)null, code, msg);
    }

    /**
     * The flag follows the given code, so success(ResultCode.FAILURE) produces success=false with
     * FAILURE's message.
     */
    public static <T> ApiResponse<T> success(IResultCode resultCode) {
        return createInstance((T)null, resultCode);
    }

    public static <T> ApiResponse<T> success(IResultCode resultCode, String msg) {
        return createInstance((T)null, resultCode.getCode(), msg);
    }

    /**
     * Uses FAILURE's code 10001 with the caller's message and null data.
     */
    public static <T> ApiResponse<T> fail(String msg) {
        return createInstance((T)null, ResultCode.FAILURE.getCode(), msg);
    }

    public static <T> ApiResponse<T> fail(int code, T data, String msg) {
        return createInstance(data, code, msg);
    }

    public static <T> ApiResponse<T> fail(int code, String msg) {
        return createInstance((T)null, code, msg);
    }

    /**
     * Passing ResultCode.SUCCESS here produces success=true, since only the code is checked.
     */
    public static <T> ApiResponse<T> fail(IResultCode resultCode) {
        return createInstance((T)null, resultCode);
    }

    public static <T> ApiResponse<T> fail(IResultCode resultCode, String msg) {
        return createInstance((T)null, resultCode.getCode(), msg);
    }

    /**
     * true maps to SUCCESS's code and message, and false maps to FAILURE's code and message; data
     * is null in both cases.
     */
    public static <T> ApiResponse<T> status(boolean flag) {
        return flag ? success(ResultCode.SUCCESS.getMessage()) : fail(ResultCode.FAILURE.getMessage());
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    /**
     * Returns the stored flag, which can differ from isSuccess(this) if setCode or setSuccess was
     * called after construction.
     */
    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public T getData() {
        return this.data;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

}
