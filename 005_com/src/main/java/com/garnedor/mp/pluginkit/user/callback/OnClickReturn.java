/*
 * Callback giving a chosen user and an int checked state.
 */
package com.garnedor.mp.pluginkit.user.callback;

import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;

public interface OnClickReturn {
    void onClick(UserInfoBean userInfoBean, int checked);
}
