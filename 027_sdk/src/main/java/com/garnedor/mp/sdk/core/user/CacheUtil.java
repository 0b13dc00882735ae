package com.garnedor.mp.sdk.core.user;

import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;

/**
 * 当前登录用户：由登录时设置的 IUserInfoProvider 提供
 */
public class CacheUtil {

    private static IUserInfoProvider userInfoProvider;

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /**
     * @return 当前用户，未登录时为 null
     */
    public static MobileUser getUser() {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo();
    }
}
