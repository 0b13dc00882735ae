/*
 * Callback that reports a tapped roster entry together with its list position.
 */
package com.garnedor.mp.contactkit.callback;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

public interface OnClickReturn {
    public void onClick(RosterBean rosterBean, int position);
}
