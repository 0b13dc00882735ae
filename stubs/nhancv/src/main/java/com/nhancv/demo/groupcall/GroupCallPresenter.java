// Stand-in for the nhancv WebRTC demo (com.nhancv.demo.groupcall): GroupCallPresenter
// Written from this project's callers (004_com GroupCallActivity): a group room over the in-process
// signalling/media stand-in (CallServer); members joining and leaving, their audio/video state.
package com.nhancv.demo.groupcall;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.nhancv.demo.CallServer;
import com.nhancv.demo.application.BaseApplication;
import com.nhancv.webrtcpeer.rtc_peer.config.DefaultConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 群通话：连上服务、进房间（每个成员一个画面）、成员进出、开关麦克风/摄像头、离开.
 */
public class GroupCallPresenter implements MvpPresenter<GroupCallView> {

    /**
     * getInstance creates this on first use and hands every later caller the same object, so the
     * room, user and receiving set carry over between screens.
     */
    private static GroupCallPresenter instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DefaultConfig defaultConfig = new DefaultConfig();
    /** 已在收其画面的成员 */
    private final Set<String> receiving = new HashSet<>();
    private GroupCallView view;
    private boolean connected;
    private String roomId;
    private String userId;

    public static synchronized GroupCallPresenter getInstance(Application application) {
        BaseApplication.attach(application);
        if (instance == null) {
            instance = new GroupCallPresenter();
        }
        return instance;
    }

    @Override
    public void attachView(GroupCallView view) {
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
        post(() -> view.socketConnect(true));
    }

    public boolean socketIsConnected() {
        return connected;
    }

    /** 进房间：本人和房里每个成员各一个画面 */
    public void joinRoom(String userId, String roomId) {
        this.userId = userId;
        this.roomId = roomId;
        Map<String, Boolean> members = CallServer.joinLocal(roomId, userId);
        post(() -> {
            for (Map.Entry<String, Boolean> member : members.entrySet()) {
                view.addViewAndStartCall(member.getKey(), member.getValue(), CallServer.isAudioOn(roomId, member.getKey()));
            }
            view.numberOfParticipantsChanged(members.size());
        });
    }

    /** 开始收该成员的画面 */
    public void startCall(String memberId) {
        // Only notes the member id; no media is received.
        if (roomId != null) {
            receiving.add(memberId);
        }
    }

    public void leaveRoom() {
        if (roomId != null) {
            CallServer.leaveLocal(roomId, userId);
            receiving.clear();
            roomId = null;
        }
    }

    /**
     * setMedia echoes the change back through onMedia to the registered presenter, so the screen
     * updates the local user's own tile this way.
     */
    public void setAudioEnable(boolean enable) {
        CallServer.setMedia(roomId, userId, enable, null);
    }

    public void setVideoEnable(boolean enable) {
        CallServer.setMedia(roomId, userId, null, enable);
    }

    /** 界面按房间成员重排 */
    public void refreshViews() {
        post(() -> view.refreshViews());
    }

    /** 断开服务并让界面收尾（只一次） */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        leaveRoom();
        CallServer.close(this);
        if (view != null) {
            view.disconnect();
        }
    }

    // ---- 服务端事件 ----

    public void onJoined(String room, String memberId, int count) {
        post(() -> {
            if (room.equals(roomId)) {
                view.addViewAndStartCall(memberId, true, true);
                view.numberOfParticipantsChanged(count);
            }
        });
    }

    public void onLeft(String room, String memberId, int count) {
        post(() -> {
            if (room.equals(roomId)) {
                receiving.remove(memberId);
                view.removeView(memberId);
                view.numberOfParticipantsChanged(count);
            }
        });
    }

    public void onMedia(String room, String memberId, Boolean audio, Boolean video) {
        post(() -> {
            if (!room.equals(roomId)) {
                return;
            }
            if (audio != null) {
                if (audio) {
                    view.audioOn(memberId);
                } else {
                    view.audioOff(memberId);
                }
            }
            if (video != null) {
                if (video) {
                    view.videoOn(memberId);
                } else {
                    view.videoOff(memberId);
                }
            }
        });
    }

    /**
     * Runs the event on the main thread only if a view is still attached and the connection is
     * still open when it gets there.
     */
    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (view != null && connected) {
                event.run();
            }
        });
    }
}
