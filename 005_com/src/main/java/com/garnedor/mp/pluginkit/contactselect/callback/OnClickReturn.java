/*
 * Callback for a tapped contact entry, passing the contact and an int flag.
 */
package com.garnedor.mp.pluginkit.contactselect.callback;

import org.plugins.contactselect.bean.ContactBean;

/**
 * 选人条目点击回调，传出被点击的联系人和标志值
 */
public interface OnClickReturn {
    void onClick(ContactBean contactBean, int flag);
}
