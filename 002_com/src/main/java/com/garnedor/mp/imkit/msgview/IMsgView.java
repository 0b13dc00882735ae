/*
 * The chat adapter drives each message row through this contract: holderView locates child views,
 * loadInfo binds a message bean, and setMsgDirection records LEFT or RIGHT; each change*DBStatus
 * method takes a bean and returns a boolean.
 */
package com.garnedor.mp.imkit.msgview;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;

/**
 * 消息view描述，用于在adapter中根据不同状态刷新不同view
 */

public interface IMsgView {



    void holderView(ModeFrameBean modeFrameBean);
    void loadInfo(RecyclerView.Adapter chatAdapter, IMsgBean baseBean);
    void setMsgDirection(IMsgView.MSGDIRECTION viewDirection);

    boolean changeDBStatus( IMsgBean bean);
    boolean changeChatDBStatus( IMsgBean bean);
    boolean changeGroupChatDBStatus( IMsgBean bean);
    boolean changePubplatChatDBStatus( IMsgBean bean);
    enum MSGDIRECTION{
        LEFT,RIGHT
    }
}
