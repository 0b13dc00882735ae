package com.garnedor.mp.common.enums;

/**
 * <p>所有的错误码基类</p>
 */
public interface BaseErrorCode {

    /**
     * 返回错误码(请遵循业务错误码与返回错误码不一致的原则)
     *
     * @return int
     */
    int getCode();

    /**
     * 返回错误描述
     *
     * @return String
     */
    String getMessage();

    /**
     * 返回错误码
     *
     * @return int
     */
    default int getResponseCode() {
        return 10001;
    }
}
