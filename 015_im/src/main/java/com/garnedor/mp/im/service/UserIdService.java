package com.garnedor.mp.im.service;

import java.util.List;

/**
 * 获取用户id
 */
public interface UserIdService {

    /**
     * 获取用户的userId
     * @param tenantId  租户信息
     * @param id      类别id
     * @param type    类别type
     * @return 用户的userId列表
     */
    List<String> listUserIds(String tenantId, String id, Long type);

}
