/*
 * Holds the same push request as PushMessageDTO, except that the message is a fastjson JSONObject
 * and not a typed BaseMsgBean. The body therefore keeps whatever keys it was built or parsed with.
 * Mode, receiver IDs and MsgType are unchanged, and the constructors and setters just store the
 * references they are given.
 */
package com.garnedor.mp.im.model.push;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.mp.im.model.BaseMsgBean;

/**
 * 推送消息数据传输对象（消息体为JSON）
 *
 */
public class PushMessageJsonBeanDTO {
    /**
     * The message body has no typed getters, so callers read its contents by key lookup on the
     * JSONObject, and a missing key gives no compile-time error.
     */
    private JSONObject baseMsgBean;

    private BaseMsgBean.Mode mode;

    private String receiverIds;

    private BaseMsgBean.MsgType msgType;

    public JSONObject getBaseMsgBean() {
        return baseMsgBean;
    }

    public void setBaseMsgBean(JSONObject baseMsgBean) {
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

    public PushMessageJsonBeanDTO(JSONObject baseMsgBean, BaseMsgBean.Mode mode, String receiverIds, BaseMsgBean.MsgType msgType) {
        this.baseMsgBean = baseMsgBean;
        this.mode = mode;
        this.receiverIds = receiverIds;
        this.msgType = msgType;
    }

    public PushMessageJsonBeanDTO() {
    }
}
