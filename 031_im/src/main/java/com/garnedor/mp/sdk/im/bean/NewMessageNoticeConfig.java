/*
 * Plain holder for three new-message reminder switches: enable, voice and shake. All of them start
 * false by Java's boolean default, and nothing here links the voice or shake flag to the enable
 * flag.
 */
package com.garnedor.mp.sdk.im.bean;

/***
 * 新消息提醒配置 实体类
 */
public class NewMessageNoticeConfig {
	
	private boolean enableRemind;
	private boolean voiceRemind;
	private boolean shakeRemind;
	
	public NewMessageNoticeConfig() {}

	public boolean isEnableRemind()
	{
		return enableRemind;
	}

	public void setEnableRemind(boolean enableRemind)
	{
		this.enableRemind = enableRemind;
	}

	public boolean isVoiceRemind()
	{
		return voiceRemind;
	}

	public void setVoiceRemind(boolean voiceRemind)
	{
		this.voiceRemind = voiceRemind;
	}

	public boolean isShakeRemind()
	{
		return shakeRemind;
	}

	public void setShakeRemind(boolean shakeRemind)
	{
		this.shakeRemind = shakeRemind;
	}
	
}
