package com.garnedor.mp.sdk.im.chat.incoming;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BeanFactory;
import com.garnedor.mp.sdk.im.client.IMClient;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import java.util.Map;

/**
 * 消息转换: message bean to XMPP message (subject = MsgType ordinal, body = bean JSON) and a
 * server history record back to a message bean.
 */
public class MessageConverter {

    /**
     * One-to-one message to {@code <receiverCode>@<imDomain>}. The bean's msgID becomes the stanza
     * id; a bean without one takes the stanza's generated id.
     */
    public static Message toXmppMessage(BaseMsgBean baseMsgBean, Message.Type type) throws XmppStringprepException {
        Message message = new Message();
        String to = baseMsgBean.getReceiverCode() + "@" + IMClient.getInstance().getOptions().imDomain;
        message.setFrom(JidCreate.from(SDKInit.getUser().getUid()));
        message.setTo(JidCreate.entityBareFrom(to));
        message.setType(type);
        message.setSubject(baseMsgBean.getMsgType().ordinal() + "");
        String msgID = baseMsgBean.getMsgID();
        if (msgID != null && !"".equals(msgID)) {
            message.setStanzaId(msgID);
        }
        baseMsgBean.setMsgID(message.getStanzaId());
        message.setBody(GsonUtil.getInstance().toJson(baseMsgBean));
        return message;
    }

    /**
     * A history record as the server returns it (the bean's fields by name) to the bean of its
     * type.
     */
    public static BaseMsgBean fromMap(Map<String, Object> map, int msgType) {
        return BeanFactory.getMsgBeanByType(msgType, GsonUtil.getInstance().toJson(map));
    }
}
