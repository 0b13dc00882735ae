// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): EglBase
// Written from this project's callers (004_com call screens): no GPU here, the context is a plain token.
package org.webrtc;

/**
 * EGL 上下文：渲染器用它初始化；本替身不开 GPU，只记是否已释放.
 */
public class EglBase {

    /** 一个渲染共享上下文 */
    public static class Context {
    }

    private Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
