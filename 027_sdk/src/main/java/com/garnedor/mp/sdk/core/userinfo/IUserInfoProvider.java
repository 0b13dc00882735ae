package com.garnedor.mp.sdk.core.userinfo;

import com.garnedor.mp.sdk.core.net.model.MobileUser;

/**
 * 当前用户信息的来源
 */
public interface IUserInfoProvider {

    MobileUser getUserInfo();

    String getUserDisplayName();
}
