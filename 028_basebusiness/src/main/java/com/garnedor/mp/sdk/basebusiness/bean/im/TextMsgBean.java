/*
 * Builds outgoing text messages through one static factory that fills the shared message fields.
 * It adds no fields or parceling of its own.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

public class TextMsgBean extends BaseMsgBean{

    /**
     * A null or empty body becomes an empty string, so create never leaves the body null. Sender
     * and company fields come from SDKInit.getUser(), which must return a user. The id is a new
     * GUID, and the message starts as TEXT, SENDING and ISREAD.
     */
    public static BaseMsgBean create(String body, String receiverId, String receiverName, ChatMode mode) {
        if(TextUtils.isEmpty(body))
            body = "";
        TextMsgBean msgBean =new TextMsgBean();
        msgBean.setBody(body);
        String currentTime = DateUtil.getCurrentTime();
        msgBean.setMsgTime(currentTime);
        msgBean.setReceiverCode(receiverId);
        msgBean.setSenderCode(SDKInit.getUser().getUid());
        msgBean.setSenderName(SDKInit.getUser().getName());
        msgBean.setReceiverName(receiverName);
        msgBean.setResource(SDKConst.ORIGIN);
        msgBean.setMsgType(MsgType.TEXT);
        msgBean.setStatus(Status.SENDING);
        msgBean.setMode(mode);
        msgBean.setMsgID(PublicTool.generateGUID());
        msgBean.setRead(Read.ISREAD);
        msgBean.setCompName(SDKInit.getUser().getCompName());
        msgBean.setCompID(SDKInit.getUser().getCompId());
        return msgBean;
    }
}
