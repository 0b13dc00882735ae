package com.garnedor.mp.common.token;

import com.garnedor.mp.common.model.CurrentLoginUser;

/**
 * Token 处理接口
 *
 */
public interface TokenHandler {

    /**
     * 获取当前用户信息
     * @param accessToken
     */
    CurrentLoginUser getCurrentLoginUser(String accessToken);
}
