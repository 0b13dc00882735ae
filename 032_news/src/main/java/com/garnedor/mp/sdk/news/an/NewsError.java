/*
 * Carries an integer error code and message behind the IError interface, and toString joins both
 * into one readable line.
 */
package com.garnedor.mp.sdk.news.an;

import com.garnedor.mp.sdk.core.net.error.IError;

/**
 * 描述：异常封装
 */
public class NewsError implements IError {

    private int code;
    private String msg;

    /**
     * Package-private, so only classes in this package can create one.
     */
    NewsError(int errorCode, String errorMsg) {
        this.code = errorCode;
        this.msg = errorMsg;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "出现错误：" + "errorCode:" + getCode() + ","
                + "errorMsg:" + getMsg();
    }
}
