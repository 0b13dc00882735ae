package com.garnedor.mp.sdk.basebusiness.bean.im;

/**
 * 新消息提醒配置
 */
public class NewMessageNoticeConfig {

    /** 是否开启声音震动提醒 */
    private boolean enableRemind;
    /** 是否开启声音提醒 */
    private boolean voiceRemind;
    /** 是否开启震动提醒 */
    private boolean shakeRemind;

    /**
     * All three flags are false until set. The setters are independent, so voice and shake are not
     * tied to enableRemind here.
     */
    public boolean isEnableRemind() {
        return enableRemind;
    }

    public void setEnableRemind(boolean enableRemind) {
        this.enableRemind = enableRemind;
    }

    public boolean isVoiceRemind() {
        return voiceRemind;
    }

    public void setVoiceRemind(boolean voiceRemind) {
        this.voiceRemind = voiceRemind;
    }

    public boolean isShakeRemind() {
        return shakeRemind;
    }

    public void setShakeRemind(boolean shakeRemind) {
        this.shakeRemind = shakeRemind;
    }
}
