/*
 * Implements MessageProducerService by passing each push or event message, unchanged, to an
 * injected RemoteMessageProducerService and returning its Boolean result as is.
 */
package com.garnedor.mp.push.service.feign.impl;

import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.push.feign.RemoteMessageProducerService;
import com.garnedor.mp.push.model.PushEventMessageDTO;
import com.garnedor.mp.push.service.MessageProducerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 远程调用模式
 *
 */
@Service
public class RemoteMessageProducerServiceImpl implements MessageProducerService {

    @Resource
    private RemoteMessageProducerService remoteMessageProducerService;

    @Override
    public Boolean sendMessage(PushMessageDTO pushMessageDTO) {
        // A null result or exception from the delegate reaches the caller unchanged.
        return remoteMessageProducerService.sendMessage(pushMessageDTO);
    }

    @Override
    public Boolean sendEventMessage(PushEventMessageDTO pushEventMessageDTO) {
        return remoteMessageProducerService.sendEventMessage(pushEventMessageDTO);
    }

}
