/*
 * Builds outgoing plain-text messages. Each one gets the current SDK user's identity, status
 * SENDING, the ISREAD flag and a fresh GUID as its message ID, and TextMsgBean adds no fields of
 * its own.
 */
package com.garnedor.mp.sdk.im.bean;

import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

/**
 *
 * 文本消息Bean类
 * 
 */
public class TextMsgBean extends BaseMsgBean {

	public static BaseMsgBean create(String body, String receiver, String receiverName, ChatMode mode){
		// A null or empty body is stored as an empty string, so the message body is never null,
		// while receiver and mode pass unchecked.
		if(TextUtils.isEmpty(body))
			body = "";

		TextMsgBean msg = new TextMsgBean();
		msg.setBody(body);//消息内容
		msg.setMsgTime(DateUtil.getCurrentTime());// 消息时间
		msg.setReceiverCode(receiver);//接收方id
		msg.setSenderCode(SDKInit.getUser().getUid());//发送方id
		msg.setSenderName(SDKInit.getUser().getName());
		msg.setReceiverName(receiverName);
		msg.setResource(SDKConst.ORIGIN);
		msg.setMsgType(MsgType.TEXT);
		msg.setStatus(Status.SENDING);
		msg.setMode(mode);
		msg.setMsgID(PublicTool.generateGUID());
		msg.setRead(Read.ISREAD);//消息已读/未读标志，发送方消息设置为已读
		msg.setCompName(SDKInit.getUser().getCompName());
		msg.setCompID(SDKInit.getUser().getCompId());

		return msg;
	}

}
