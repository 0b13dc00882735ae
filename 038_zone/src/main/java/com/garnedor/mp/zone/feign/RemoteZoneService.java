/*
 * Declares one GET endpoint at /v1/unread that returns the unread count as a String; lastTime
 * travels as a query parameter and the caller is bound through the LoginUser-annotated argument.
 */
package com.garnedor.mp.zone.feign;

import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

public interface RemoteZoneService {
    /**
     * 获取未读条数
     */
    @GetMapping(value = "/v1/unread")
    String getUnreadMessage(@RequestParam("lastTime") String lastTime, @LoginUser CurrentLoginUser currentLoginUser);
}
