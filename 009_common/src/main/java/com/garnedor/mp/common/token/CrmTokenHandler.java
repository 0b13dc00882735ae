/*
 * Token handler for the crm token type that resolves no user: every lookup returns null.
 */
package com.garnedor.mp.common.token;

import com.garnedor.mp.common.model.CurrentLoginUser;

/**
 * CRM的token处理类
 *
 */
public class CrmTokenHandler implements TokenHandler {


    /**
     * 根据token查询返回用户信息，当前始终返回null
     *
     * @param accessToken
     */
    public CurrentLoginUser getCurrentLoginUser(String accessToken) {
        return null;
    }


}
