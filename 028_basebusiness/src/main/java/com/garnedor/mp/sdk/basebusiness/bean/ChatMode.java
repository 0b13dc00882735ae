package com.garnedor.mp.sdk.basebusiness.bean;

/**
 * 各种相关业务用法如下:
 *<p>私聊:ChatMode.CHAT</p>
 *<p>群聊:ChatMode.GROUPCHAT</p>
 *<p>平台:ChatMode.PUBPLAT</p>
 */
public enum ChatMode {
    /**
     * Three conversation kinds with no default or unknown value; callers must pick one of them.
     */
    CHAT,GROUPCHAT,PUBPLAT
}
