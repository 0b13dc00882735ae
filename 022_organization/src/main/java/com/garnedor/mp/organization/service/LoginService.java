/*
 * Declares a login that takes a MobileUser and returns a raw Result, plus testLogin, which returns
 * a SecurityUser.
 */
package com.garnedor.mp.organization.service;

import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.common.model.Result;

/**
 * 登录 服务类
 */
public interface LoginService {

    Result login(MobileUser mobileUser);

    SecurityUser testLogin();
}
