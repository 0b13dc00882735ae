/*
 * Callback that receives a conversation list as field maps together with its unread count.
 */
package com.garnedor.mp.sdk.im.chat.callback;

import java.util.List;
import java.util.Map;

    public interface OnGetConvasationListCallback {
        /**
         * 处理结果
         *
         * @param objList 返回结果
         */
         void onGetMessageList(List<Map<String, Object>> objList, int unReadCount);
    }
