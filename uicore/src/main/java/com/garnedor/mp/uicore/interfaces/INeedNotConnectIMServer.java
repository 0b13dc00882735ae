package com.garnedor.mp.uicore.interfaces;

/**
 * 标记接口：实现它的界面打开时不去自动连接聊天服务器（例如登录界面）.
 */
public interface INeedNotConnectIMServer {
}
