package com.garnedor.mp.sdk.basebusiness.bean.im;

/**
 * 消息实体接口 包括以下消息类型: 1.基础消息(扩展消息) 2.文本消息 3.语音消息 4.文件消息 5.图片消息 6.重要消息 7.重要回执消息 8.回执消息 9.撤回 10.提醒
 */

public interface IMsgBean {

}
