package com.garnedor.mp.push.controller;

import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.push.feign.RemoteMessageProducerService;
import com.garnedor.mp.push.model.PushEventMessageDTO;
import com.garnedor.mp.push.service.MessageProducerService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

/**
 * 消息推送服务-微服务
 * 远程调用模式的服务端：/v1/remotepush/message 与 /v1/remotepush/message/event 交给本地消息生产者处理
 */
@RestController
public class SendMessageController implements RemoteMessageProducerService {

    @Resource
    private MessageProducerService messageProducerService;

    @Override
    public Boolean sendMessage(PushMessageDTO message) {
        return messageProducerService.sendMessage(message);
    }

    @Override
    public Boolean sendEventMessage(PushEventMessageDTO eventMessage) {
        return messageProducerService.sendEventMessage(eventMessage);
    }
}
