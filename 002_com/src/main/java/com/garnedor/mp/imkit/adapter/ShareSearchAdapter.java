/*
 * Lists conversations to pick when sharing into a chat, using the conversation search rows and
 * starting from an empty list.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享到聊天时选择会话的列表：行与会话搜索结果相同.
 */
public class ShareSearchAdapter extends SearchConversationAdapter {

    private String uid;

    public ShareSearchAdapter(Context context, String uid) {
        super(context);
        this.uid = uid;
        // Starts empty, so nothing shows until setListData supplies the conversations.
        setChatList(new ArrayList<Map<String, Object>>());
    }

    public void setListData(List<Map<String, Object>> msgData) {
        setChatList(msgData);
    }

    public List<Map<String, Object>> getMsgData() {
        return getChatList();
    }
}
