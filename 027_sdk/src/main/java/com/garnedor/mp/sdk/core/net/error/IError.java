/*
 * Contract pairing a numeric error code with its message, as MPError implements it.
 */
package com.garnedor.mp.sdk.core.net.error;

/**
 * 错误码与错误信息
 */
public interface IError {

    String getMsg();

    int getCode();
}
