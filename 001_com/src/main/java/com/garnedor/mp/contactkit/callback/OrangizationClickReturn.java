/*
 * Callback that delivers the organisation a user clicked on.
 */
package com.garnedor.mp.contactkit.callback;

import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;

public interface OrangizationClickReturn {
    public void clickOrganization(OrganiseBean friendListBean);
}
