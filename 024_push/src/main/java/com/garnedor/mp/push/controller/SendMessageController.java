/*
 * Receives push requests over HTTP and hands them to MessageProducerService. A chat message
 * arrives as a JSON string and is first bound to PushMessageDTO. Its baseMsgBean object is then
 * bound again, to the concrete class that MSG_BEANS registers for its msgType, so the fields of
 * that class are filled. Event messages are bound by Spring directly and passed on unchanged.
 */
package com.garnedor.mp.push.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.AutoReplyMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.LocationMsgBean;
import com.garnedor.mp.im.model.MeetingMsgBean;
import com.garnedor.mp.im.model.MentionMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.TextMsgBean;
import com.garnedor.mp.im.model.VCardMsgBean;
import com.garnedor.mp.im.model.VoiceMsgBean;
import com.garnedor.mp.im.model.WithDrawMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.push.model.PushEventMessageDTO;
import com.garnedor.mp.push.service.MessageProducerService;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息推送服务-微服务
 * 远程调用模式（RemoteMessageProducerService）的服务端：交给本地消息生产者处理。
 * 消息体按消息类型还原为对应的消息bean，子类字段（图文、文件、通知接收人等）随消息一起推送。
 */
@RestController
public class SendMessageController {

    /**
     * EnumMap keyed by message type and filled once in the static block. A type with no entry
     * falls back to plain BaseMsgBean, which carries only the base fields.
     */
    private static final Map<BaseMsgBean.MsgType, Class<? extends BaseMsgBean>> MSG_BEANS = new EnumMap<>(BaseMsgBean.MsgType.class);

    static {
        MSG_BEANS.put(BaseMsgBean.MsgType.TEXT, TextMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.IMAGE, ImgMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.AUDIO, VoiceMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.FILETYPE, FileMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.NOTICE, NoticeMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.ARTICLES, ArticleMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.WITHDRAW, WithDrawMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.MENTION, MentionMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.VCARD, VCardMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.LOCATION, LocationMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.MEETING, MeetingMsgBean.class);
        MSG_BEANS.put(BaseMsgBean.MsgType.AUTOREPLY, AutoReplyMsgBean.class);
    }

    @Resource
    private MessageProducerService messageProducerService;

    @PostMapping("/v1/remotepush/message")
    public Boolean sendMessage(@RequestBody String message) {
        JSONObject json = JSON.parseObject(message);
        PushMessageDTO pushMessageDTO = json.toJavaObject(PushMessageDTO.class);
        JSONObject bean = json.getJSONObject("baseMsgBean");
        // When the key is absent, the baseMsgBean from the first bind is left as it is.
        if (bean != null) {
            // Example: msgType TEXT yields a TextMsgBean and AUTOREPLY yields an AutoReplyMsgBean.
            // A missing msgType, or a type not in the map, yields BaseMsgBean.
            BaseMsgBean.MsgType msgType = bean.getObject("msgType", BaseMsgBean.MsgType.class);
            pushMessageDTO.setBaseMsgBean(bean.toJavaObject(msgType == null ? BaseMsgBean.class
                    : MSG_BEANS.getOrDefault(msgType, BaseMsgBean.class)));
        }
        // Returns whatever the producer answers for the rebuilt DTO.
        return messageProducerService.sendMessage(pushMessageDTO);
    }

    @PostMapping("/v1/remotepush/message/event")
    public Boolean sendEventMessage(@RequestBody PushEventMessageDTO eventMessage) {
        return messageProducerService.sendEventMessage(eventMessage);
    }
}
