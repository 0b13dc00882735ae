/*
 * Maps any exception to an ApiException. An ApiException is returned unchanged, and IOException
 * becomes the no-connection error. Gson's JsonParseException keeps its own message with the
 * unknown code. Anything else becomes the unknown error with the original exception attached as
 * the cause.
 */
package com.garnedor.mp.sdk.core.net.error;

import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * 把错误码、异常统一转换为 ApiException
 */
public class ExceptionEngine {

    public static ApiException getApiException(IError error) {
        return new ApiException(error.getMsg(), error.getCode());
    }

    public static ApiException handleException(Exception e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof IOException) {
            return getApiException(MPError.NET_NO_CONNECT_ERROR);
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e.getMessage(), MPError.UNKNOWN_ERROR.getCode());
        }
        ApiException apiException = getApiException(MPError.UNKNOWN_ERROR);
        apiException.initCause(e);
        return apiException;
    }
}
