/*
 * Lists conversations for the message home page with the conversation search rows, starting from
 * an empty list that setListData replaces.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表（消息首页）：行与会话搜索结果相同，数据由会话列表界面从本地库查出后放入.
 */
public class MainMsgAdapter extends SearchConversationAdapter {

    private String uid;

    /**
     * Starts with an empty list, so the adapter shows zero rows before setListData is called.
     */
    public MainMsgAdapter(Context context, String uid) throws ParseException {
        super(context);
        this.uid = uid;
        setChatList(new ArrayList<Map<String, Object>>());
    }

    public void setListData(List<Map<String, Object>> msgData) {
        setChatList(msgData);
    }

    public List<Map<String, Object>> getMsgData() {
        return getChatList();
    }
}
