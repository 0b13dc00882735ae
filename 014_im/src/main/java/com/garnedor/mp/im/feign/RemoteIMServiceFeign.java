package com.garnedor.mp.im.feign;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description 用以获取消息，添加群成员等，具体可参照其父类
 **/
@FeignClient(value = "hussar-mp-im", contextId = "com.garnedor.mp.im.feign.remoteIMServiceFeign")
public interface RemoteIMServiceFeign extends RemoteIMService {

}
