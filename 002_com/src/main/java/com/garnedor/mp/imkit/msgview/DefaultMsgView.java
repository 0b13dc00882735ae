/*
 * Fallback message row that binds only the base loading indicator and shows no content, because
 * its loadInfo is empty and the view stays as inflated.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;

public class DefaultMsgView extends BaseMsgView {

    public DefaultMsgView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
    }

    @Override
    public void holderView(ModeFrameBean frameBean) {
        super.holderView(frameBean);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter,IMsgBean messageBean) {
    }
}
