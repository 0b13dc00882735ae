/*
 * Declares a callback that receives the public-platform menu item the user tapped.
 */
package com.garnedor.mp.imkit.callback;

import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatMenu;

/**
 * PopupWindowView calls this once per tap, with a non-null item, just before it closes itself.
 */
public interface OnClickItemMenu {

    void onClickItemMenu(PubPlatMenu popBean);
}
