// Stand-in for the nhancv WebRTC demo (com.nhancv.demo.one2one): One2OneView
// Written from this project's callers (004_com One2OneActivity): what the presenter tells the screen.
package com.nhancv.demo.one2one;

import com.hannesdorfmann.mosby.mvp.MvpView;

import org.webrtc.EglBase;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

public interface One2OneView extends MvpView {

    void socketConnect(boolean connectSuccess);

    void socketMsgListener(String messageCode);

    void startCallIng();

    void disconnect(boolean initiative);

    VideoCapturer createVideoCapturer();

    EglBase.Context getEglBaseContext();

    VideoRenderer.Callbacks getLocalProxyRenderer();

    VideoRenderer.Callbacks getRemoteProxyRenderer();
}
