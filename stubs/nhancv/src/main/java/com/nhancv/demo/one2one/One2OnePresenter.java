// Stand-in for the nhancv WebRTC demo (com.nhancv.demo.one2one): One2OnePresenter
// Written from this project's callers (004_com One2OneActivity): the one-to-one call over the
// in-process signalling stand-in (CallServer); no peer connection, the local camera if there is one.
package com.nhancv.demo.one2one;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.nhancv.demo.CallServer;
import com.nhancv.demo.CallStatusUtil;
import com.nhancv.demo.application.BaseApplication;
import com.nhancv.webrtcpeer.rtc_peer.config.DefaultConfig;

import org.webrtc.VideoCapturer;

/**
 * 一对一通话：连上信令服务、呼叫/接听、取消/挂断；服务端事件在主线程交给界面.
 */
public class One2OnePresenter implements MvpPresenter<One2OneView> {

    public static final String SOCKET_CONNECTED = "com.nhancv.demo.SOCKET_CONNECTED";
    public static final String SOCKET_RESPONSE_WAITING = "com.nhancv.demo.SOCKET_RESPONSE_WAITING";
    public static final String SOCKET_RESPONSE_SUCCESS = "com.nhancv.demo.SOCKET_RESPONSE_SUCCESS";
    public static final String SOCKET_RESPONSE_REJECTED = "com.nhancv.demo.SOCKET_RESPONSE_REJECTED";
    public static final String SOCKET_START_COMMUNICATION = "com.nhancv.demo.SOCKET_START_COMMUNICATION";
    public static final String SOCKET_STOP_COMMUNICATION = "com.nhancv.demo.SOCKET_STOP_COMMUNICATION";
    public static final String SOCKET_INCOMING_CALL_CANCELLED = "com.nhancv.demo.SOCKET_INCOMING_CALL_CANCELLED";
    public static final String SOCKET_VIDEO_ON = "com.nhancv.demo.SOCKET_VIDEO_ON";
    public static final String SOCKET_VIDEO_OFF = "com.nhancv.demo.SOCKET_VIDEO_OFF";

    /**
     * Every screen shares this object through getInstance, so initPeerConfig must run before
     * startCall for each call.
     */
    private static One2OnePresenter instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DefaultConfig defaultConfig = new DefaultConfig();
    private One2OneView view;
    private boolean connected;
    private String initiator;
    private String peer;
    private boolean initiative;
    private boolean video;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private VideoCapturer capturer;

    public static synchronized One2OnePresenter getInstance(Application application) {
        BaseApplication.attach(application);
        if (instance == null) {
            instance = new One2OnePresenter();
        }
        return instance;
    }

    @Override
    public void attachView(One2OneView view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        view = null;
    }

    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public void connectServer() {
        connected = true;
        CallServer.connect(this);
        post(() -> {
            view.socketConnect(true);
            view.socketMsgListener(SOCKET_CONNECTED);
        });
    }

    public boolean socketIsConnected() {
        return connected;
    }

    public void initPeerConfig(String initiator, String peer, boolean initiative, boolean video) {
        this.initiator = initiator;
        this.peer = peer;
        this.initiative = initiative;
        this.video = video;
    }

    /** 发起方：登记呼叫等对方应答；接听方：接通对方的呼叫 */
    public void startCall() {
        // A camera capturer is made only when a view is attached and the call is a video call; no
        // peer connection is set up.
        if (view != null && video) {
            capturer = view.createVideoCapturer();
        }
        if (initiative) {
            CallServer.offer(initiator, peer, true);
            CallStatusUtil.setCallStatus(1);
            post(() -> view.socketMsgListener(SOCKET_RESPONSE_WAITING));
        } else if (CallServer.offer(initiator, peer, false)) {
            post(() -> {
                view.socketMsgListener(SOCKET_START_COMMUNICATION);
                view.startCallIng();
            });
        } else {
            // A callee whose call was already withdrawn is told it was cancelled and is then
            // disconnected.
            post(() -> {
                view.socketMsgListener(SOCKET_INCOMING_CALL_CANCELLED);
                disconnect(false);
            });
        }
    }

    public void cancelCall(String peerId) {
        CallServer.end(initiator, peerId);
    }

    public void stopCall(String peerId) {
        CallServer.end(initiator, peerId);
    }

    /**
     * Only records the flag; no stream is changed here.
     */
    public void setAudioStream(boolean enable) {
        audioEnabled = enable;
    }

    public void setVideoStream(boolean enable) {
        videoEnabled = enable;
    }

    /** 断开信令并让界面收尾（只一次） */
    public void disconnect(boolean initiative) {
        if (!connected) {
            return;
        }
        connected = false;
        CallServer.close(this);
        if (capturer != null) {
            capturer.stopCapture();
            capturer.dispose();
            capturer = null;
        }
        if (view != null) {
            view.disconnect(initiative);
        }
    }

    // ---- 信令服务端事件 ----

    public void onAnswered() {
        post(() -> {
            view.socketMsgListener(SOCKET_RESPONSE_SUCCESS);
            view.startCallIng();
        });
    }

    public void onRefused() {
        post(() -> {
            view.socketMsgListener(SOCKET_RESPONSE_REJECTED);
            disconnect(false);
        });
    }

    public void onHungUp(boolean talking) {
        post(() -> {
            view.socketMsgListener(talking ? SOCKET_STOP_COMMUNICATION : SOCKET_INCOMING_CALL_CANCELLED);
            disconnect(false);
        });
    }

    /**
     * Drops the event if, by the time it reaches the main thread, the view has gone or disconnect
     * has already run.
     */
    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (view != null && connected) {
                event.run();
            }
        });
    }
}
