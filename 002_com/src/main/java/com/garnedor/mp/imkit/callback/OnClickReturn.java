/*
 * Declares a callback that hands back a chosen contact and an integer index together.
 */
package com.garnedor.mp.imkit.callback;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

/**
 * 这个接口用来处理 编辑文字菜单点击@联系人弹出窗口 调取消时的响应
 */
public interface  OnClickReturn {

    void onClick( RosterBean rosterBean, int index);
}
