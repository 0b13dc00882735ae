package com.garnedor.mp.push.service;

import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.push.model.PushEventMessageDTO;

/**
 * 消息生产者
 */

public interface MessageProducerService {
    /**
     * 方法描述：统一推送消息
     */
    Boolean sendMessage(PushMessageDTO message);
    /**
     * 方法描述：发送事件消息
     */
    public Boolean sendEventMessage(PushEventMessageDTO eventMessage);
}
