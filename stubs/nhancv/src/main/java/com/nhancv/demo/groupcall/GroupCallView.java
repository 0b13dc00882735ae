// Stand-in for the nhancv WebRTC demo (com.nhancv.demo.groupcall): GroupCallView
// Written from this project's callers (004_com GroupCallActivity): what the presenter tells the screen.
package com.nhancv.demo.groupcall;

import com.hannesdorfmann.mosby.mvp.MvpView;

import org.webrtc.EglBase;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

public interface GroupCallView extends MvpView {

    void socketConnect(boolean isConnected);

    void socketMsgListener(String action);

    void addViewAndStartCall(String userId, boolean video, boolean audio);

    void removeView(String id);

    void audioOn(String id);

    void audioOff(String id);

    void videoOn(String id);

    void videoOff(String id);

    void numberOfParticipantsChanged(int number);

    void refreshViews();

    void disconnect();

    VideoCapturer createVideoCapturer();

    EglBase.Context getEglBaseContext();

    VideoRenderer.Callbacks getProxyRendererById(String id);

    String getSessionKey();
}
