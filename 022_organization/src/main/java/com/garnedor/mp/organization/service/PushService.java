package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.organization.model.push.PushDO;

/**
 * <p>
 * 平台与推送token绑定表 服务类
 * </p>
 *
 */
public interface PushService extends IService<PushDO> {

    /**
     * 添加pushToken
     * @param token token
     * @param appName 应用名称
     * @param user user
     * @return true/false
     */
    boolean addPush(String token, String appName, CurrentLoginUser user);

    /**
     * 删除token
     * @param token token
     * @param appName 应用名称
     * @param user user
     * @return true/false
     */
    boolean delPush(String token, String appName, CurrentLoginUser user);

    /**
     * 清除无效token
     */
    void cleanInvalidPushToken();
}
