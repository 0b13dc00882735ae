/*
 * Error codes of the IM module. Each of the twelve constants pairs a code from 22001 to 22012 with
 * a message, and both are exposed through the IError getters. toString joins the two into one
 * line, so IM_SEND_MSG_FAILED prints code 22003 with its message.
 */
package com.garnedor.mp.sdk.im.net;

import com.garnedor.mp.sdk.core.net.error.IError;

/**
 * 即时通讯错误码
 *
 */
public enum IMError implements IError {

  /**
   * IMOptions 配置错误
   */
  IM_CONFIG_IMOPTIONS_FAILED(22001, "IMOptions配置错误，请检查imHost、imPort、imDomain"),

  /**
   * 消息格式错误
   */
  IM_BAD_MESSAGE(22002, "消息格式错误"),

  /**
   * 消息发送失败
   */
  IM_SEND_MSG_FAILED(22003, "消息发送失败"),

  IM_SEND_TEXT_MSG_NO_TEXT(22004, "发送的文本消息内容为空"),

  IM_SEND_TEXT_MSG_OVER_1000_WORDS(22005, "发送的文本消息超过1000字"),

  IM_SEND_IMG_MSG_NO_PICS(22006, "发送的图片不存在"),

  IM_SEND_LOCATION_MSG_NO_PICS(22007, "发送的位置截图不存在"),

  IM_SEND_FILE_MSG_NO_FILE(22008, "发送的文件不存在"),

  IM_SEND_FILE_MSG_FAILED(22009, "文件消息发送失败"),

  IM_DOWNLOAD_AUDIO_MSG_EXIST(22010, "语音文件已存在"),

  IM_DOWNLOAD_FAILED(22011, "下载失败"),

  IM_PLAY_AUDIO_FAILED(22012, "语音播放失败");

  /**
   * Enum constructors are private, so the codes and messages are fixed by the constants above.
   */
  IMError(int errorCode, String errorMsg) {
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

  /**
   * The code and the message are joined into one readable line, which is handy for logs.
   */
  @Override
  public String toString() {
    return "出现错误：errorCode:" + getCode() + ",errorMsg:" + getMsg();
  }
}
