/*
 * Holds the shared-preferences key under which PushClient caches the push token.
 */
package com.garnedor.mp.sdk.push.contant;

/**
 * 消息常量
 *
 */
public class PushConst {
	public static final String BAIDUCHANNELID = "baiduChannelId";

}
