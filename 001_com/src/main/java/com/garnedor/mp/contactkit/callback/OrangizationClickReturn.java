package com.garnedor.mp.contactkit.callback;

import com.garnedor.mp.sdk.core.bean.OrganiseBean;

/**
 * Delivers the organisation entry that was clicked.
 */
public interface OrangizationClickReturn {
    public void clickOrganization(OrganiseBean friendListBean);
}
