package com.garnedor.mp.sdk.im.chat.incoming;

import android.content.Context;
import android.os.AsyncTask;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.chat.callback.OnGetConvasationListCallback;
import com.garnedor.mp.sdk.im.db.DBChatLogs;

import java.util.List;
import java.util.Map;

/**
 * 会话列表: reads the latest message of every conversation (single, group and public platform)
 * from the local store off the main thread and hands the rows and the total unread count to the
 * callback on the main thread.
 */
public class ConversationListLoader extends AsyncTask<Void, Void, List<Map<String, Object>>> {

    private final Context context;

    private final OnGetConvasationListCallback callback;

    private int unReadCount;

    public ConversationListLoader(Context context, OnGetConvasationListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<Map<String, Object>> doInBackground(Void... voids) {
        List<Map<String, Object>> list = DBChatLogs.getMsgExList(context, SDKInit.getUser().getUid());
        int count = 0;
        for (Map<String, Object> row : list) {
            Object unRead = row.get("unReadNum");
            if (unRead instanceof Integer) {
                count += (Integer) unRead;
            }
        }
        unReadCount = count;
        return list;
    }

    @Override
    protected void onPostExecute(List<Map<String, Object>> list) {
        if (callback != null) {
            callback.onGetMessageList(list, unReadCount);
        }
    }
}
