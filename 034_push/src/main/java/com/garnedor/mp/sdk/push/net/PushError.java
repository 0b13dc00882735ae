/*
 * Push-module errors, each pairing a numeric code with a message. setPushId passes
 * PUSH_ERROR_NO_TOKEN to ExceptionEngine.getApiException when the token is empty. toString joins
 * the code and the message into a single readable line.
 */
package com.garnedor.mp.sdk.push.net;

import com.garnedor.mp.sdk.core.net.error.IError;

/**
 * 推送服务错误码
 *
 */
public enum PushError implements IError {

  /**
   * 21008 设置推送的token标识失败
   */
  PUSH_ERROR_SET_TOKEN(21008, "设置推送的token标识失败"),

  /**
   * push token为空
   */
  PUSH_ERROR_NO_TOKEN(21009,"获取推送token为空，请确保推送服务已经被正确配置");

  PushError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  private int errorCode;

  private String errorMsg;

  public String getMsg() {
    return errorMsg;
  }

  public int getCode() {
    return errorCode;
  }

  @Override
  public String toString() {
    return "出现错误：errorCode:" + getCode() + ",errorMsg:" + getMsg();
  }
}
