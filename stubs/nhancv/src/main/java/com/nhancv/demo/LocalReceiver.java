// Stand-in for the nhancv WebRTC demo (com.nhancv.demo): LocalReceiver
// Written from this project's callers (004_com GroupCallActivity).
package com.nhancv.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地广播接收者：收到的 Intent 交给处理者.
 */
public class LocalReceiver extends BroadcastReceiver {

    public interface ResultHandler {
        void handle(Intent result);
    }

    private final ResultHandler handler;

    public LocalReceiver(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.handle(intent);
    }
}
