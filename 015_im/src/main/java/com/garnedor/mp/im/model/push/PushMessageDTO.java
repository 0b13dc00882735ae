/*
 * Holds one push request: the message as a typed BaseMsgBean, its Mode, its MsgType (both
 * BaseMsgBean types) and the receiver IDs. Instances are filled either by the four-argument
 * constructor or by the empty constructor followed by setters. No field is checked, so any of them
 * may be null. toString prints every field and shows the message through the message's own
 * toString.
 */
package com.garnedor.mp.im.model.push;

import com.garnedor.mp.im.model.BaseMsgBean;

/**
 * <p>
 * 推送消息数据传输对象
 * </p>
 *
 */
public class PushMessageDTO {

    private BaseMsgBean baseMsgBean;

    private BaseMsgBean.Mode mode;

    /**
     * Every receiver ID is held in this one String, and this class never splits or checks it.
     */
    private String receiverIds;

    private BaseMsgBean.MsgType msgType;


    public BaseMsgBean getBaseMsgBean() {
        return baseMsgBean;
    }

    public void setBaseMsgBean(BaseMsgBean baseMsgBean) {
        this.baseMsgBean = baseMsgBean;
    }

    public BaseMsgBean.Mode getMode() {
        return mode;
    }

    public void setMode(BaseMsgBean.Mode mode) {
        this.mode = mode;
    }

    public String getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(String receiverIds) {
        this.receiverIds = receiverIds;
    }

    public BaseMsgBean.MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(BaseMsgBean.MsgType msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "PushMessageDTO{" +
                "baseMsgBean=" + baseMsgBean +
                ", mode=" + mode +
                ", receiverIds='" + receiverIds + '\'' +
                ", msgType=" + msgType +
                '}';
    }

    public PushMessageDTO(BaseMsgBean baseMsgBean, BaseMsgBean.Mode mode, String receiverIds, BaseMsgBean.MsgType msgType) {
        this.baseMsgBean = baseMsgBean;
        this.mode = mode;
        this.receiverIds = receiverIds;
        this.msgType = msgType;
    }

    public PushMessageDTO() {
    }
}
