/*
 * Declares two POST endpoints that take a JSON request body and return a Boolean, with the same
 * signatures as the two send methods of MessageProducerService.
 */
package com.garnedor.mp.push.feign;

import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.push.model.PushEventMessageDTO;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface RemoteMessageProducerService {
    @PostMapping(value = "/v1/remotepush/message")
    Boolean sendMessage(@RequestBody PushMessageDTO message);

    /**
     * Event messages use a sub-path of the plain message endpoint.
     */
    @PostMapping(value = "/v1/remotepush/message/event")
    Boolean sendEventMessage(@RequestBody PushEventMessageDTO eventMessage);
}
