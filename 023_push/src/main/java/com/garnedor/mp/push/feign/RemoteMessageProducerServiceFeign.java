package com.garnedor.mp.push.feign;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 远程消息处理
 *
 */
@FeignClient(value = "hussar-mp-push", contextId = "com.garnedor.mp.push.feign.remoteMessageProducerServiceFeign")
public interface RemoteMessageProducerServiceFeign extends RemoteMessageProducerService {

}
