/*
 * Shared, app-wide holder of three independent chat-connection flags: connected, connecting and
 * connectFailed. Callers set and read them directly, and nothing here keeps the flags consistent
 * with each other.
 */
package com.garnedor.mp.uicore.util;

/**
 * 聊天服务器连接状态（全应用共用）：已连接、正在重连、上次重连失败.
 */
public class OFLineUtil {

    private static final OFLineUtil INSTANCE = new OFLineUtil();

    private boolean connected;
    private boolean connecting;
    private boolean connectFailed;

    private OFLineUtil() {
    }

    public static OFLineUtil getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * 标记为离线（如退出最后一个界面），下次打开界面时重连
     */
    public void setOfLine() {
        // connectFailed is left as it was, so a previous failure is still reported after going
        // offline.
        connected = false;
        connecting = false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public boolean isConnectFailed() {
        return connectFailed;
    }

    public void setConnectFailed(boolean connectFailed) {
        this.connectFailed = connectFailed;
    }
}
