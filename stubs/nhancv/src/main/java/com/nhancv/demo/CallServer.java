// Stand-in for the signalling and media server the nhancv WebRTC demo presenters talk to (com.nhancv.demo).
// Written from the events this project's call screens handle: one-to-one calls (ring, accept, refuse,
// cancel, hang up) and group rooms (join, participants, audio/video state, leave). In process, no media.
// The local user's side goes through the presenters; the other users' side through the static methods.
package com.nhancv.demo;

import com.nhancv.demo.groupcall.GroupCallPresenter;
import com.nhancv.demo.one2one.One2OnePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds every one-to-one call and group room in static maps inside the process instead of talking
 * to a remote signalling server, and every public method is synchronized on the class. Calls are
 * keyed "initiator->peer", and room members keep their join order and start with audio and video
 * on. The methods for other users change the maps and then call back whichever presenter connect
 * registered, so with none registered only the state changes.
 */
public class CallServer {

    /** 一对一呼叫：发起人、被叫、是否已接通 */
    static final class Call {
        final String initiator;
        final String peer;
        boolean talking;

        Call(String initiator, String peer) {
            this.initiator = initiator;
            this.peer = peer;
        }
    }

    /** 房间成员：用户 id → {名称, 语音, 视频} */
    static final class Member {
        final String name;
        boolean audio = true;
        boolean video = true;

        Member(String name) {
            this.name = name;
        }
    }

    private static final Map<String, Call> CALLS = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, Member>> ROOMS = new HashMap<>();
    private static One2OnePresenter one2One;
    private static GroupCallPresenter group;

    private CallServer() {
    }

    // ---------------- 本机用户（经表示层） ----------------

    public static synchronized void connect(One2OnePresenter presenter) {
        one2One = presenter;
    }

    public static synchronized void connect(GroupCallPresenter presenter) {
        group = presenter;
    }

    public static synchronized void close(Object presenter) {
        if (one2One == presenter) {
            one2One = null;
        }
        if (group == presenter) {
            group = null;
        }
    }

    /** 本机发起或接听：发起时登记呼叫（等待对方），接听时接通对方的呼叫；false = 没有这通来电 */
    public static synchronized boolean offer(String initiator, String peer, boolean initiative) {
        if (initiative) {
            CALLS.put(key(initiator, peer), new Call(initiator, peer));
            return true;
        }
        Call call = CALLS.get(key(initiator, peer));
        if (call == null) {
            return false;
        }
        call.talking = true;
        return true;
    }

    /** 本机取消或挂断与 peer 的呼叫 */
    public static synchronized void end(String me, String peer) {
        CALLS.remove(key(me, peer));
        CALLS.remove(key(peer, me));
    }

    public static synchronized Map<String, Boolean> joinLocal(String roomId, String userId) {
        LinkedHashMap<String, Member> room = ROOMS.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
        room.putIfAbsent(userId, new Member(userId));
        Map<String, Boolean> videos = new LinkedHashMap<>();
        for (Map.Entry<String, Member> entry : room.entrySet()) {
            videos.put(entry.getKey(), entry.getValue().video);
        }
        return videos;
    }

    public static synchronized int leaveLocal(String roomId, String userId) {
        LinkedHashMap<String, Member> room = ROOMS.get(roomId);
        if (room == null) {
            return 0;
        }
        room.remove(userId);
        if (room.isEmpty()) {
            ROOMS.remove(roomId);
        }
        return room.size();
    }

    public static synchronized boolean isAudioOn(String roomId, String userId) {
        Member member = ROOMS.containsKey(roomId) ? ROOMS.get(roomId).get(userId) : null;
        return member == null || member.audio;
    }

    public static synchronized void setMedia(String roomId, String userId, Boolean audio, Boolean video) {
        Member member = ROOMS.containsKey(roomId) ? ROOMS.get(roomId).get(userId) : null;
        if (member == null) {
            return;
        }
        if (audio != null) {
            member.audio = audio;
        }
        if (video != null) {
            member.video = video;
        }
        if (group != null) {
            group.onMedia(roomId, userId, audio, video);
        }
    }

    // ---------------- 其他用户（对方设备） ----------------

    /** 对方呼叫本机用户 */
    public static synchronized void ring(String callerId, String calleeId) {
        CALLS.put(key(callerId, calleeId), new Call(callerId, calleeId));
    }

    /** 对方接听本机用户的呼叫 */
    public static synchronized boolean answer(String peerId) {
        Call call = findCall(peerId);
        if (call == null || call.talking || !call.peer.equals(peerId)) {
            return false;
        }
        call.talking = true;
        if (one2One != null) {
            one2One.onAnswered();
        }
        return true;
    }

    /** 对方拒接本机用户的呼叫 */
    public static synchronized boolean refuse(String peerId) {
        Call call = findCall(peerId);
        if (call == null || call.talking || !call.peer.equals(peerId)) {
            return false;
        }
        CALLS.remove(key(call.initiator, call.peer));
        if (one2One != null) {
            one2One.onRefused();
        }
        return true;
    }

    /** 对方挂断（通话中）或取消（呼叫中） */
    public static synchronized boolean hangUp(String peerId) {
        Call call = findCall(peerId);
        if (call == null) {
            return false;
        }
        CALLS.remove(key(call.initiator, call.peer));
        if (one2One != null) {
            one2One.onHungUp(call.talking);
        }
        return true;
    }

    /** 其他用户加入房间 */
    public static synchronized void join(String roomId, String userId, String userName) {
        LinkedHashMap<String, Member> room = ROOMS.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
        if (room.containsKey(userId)) {
            return;
        }
        room.put(userId, new Member(userName));
        if (group != null) {
            group.onJoined(roomId, userId, room.size());
        }
    }

    /** 其他用户离开房间 */
    public static synchronized void leave(String roomId, String userId) {
        LinkedHashMap<String, Member> room = ROOMS.get(roomId);
        if (room == null || room.remove(userId) == null) {
            return;
        }
        if (group != null) {
            group.onLeft(roomId, userId, room.size());
        }
    }

    /** 房间成员：用户 id → 名称 */
    public static synchronized HashMap<String, String> getRoomMembers(String roomId) {
        HashMap<String, String> members = new HashMap<>();
        LinkedHashMap<String, Member> room = ROOMS.get(roomId);
        if (room != null) {
            for (Map.Entry<String, Member> entry : room.entrySet()) {
                members.put(entry.getKey(), entry.getValue().name);
            }
        }
        return members;
    }

    /**
     * Returns the first call in HashMap order that involves the user, so with several open calls
     * the match is not fixed.
     */
    private static Call findCall(String userId) {
        for (Call call : CALLS.values()) {
            if (call.initiator.equals(userId) || call.peer.equals(userId)) {
                return call;
            }
        }
        return null;
    }

    private static String key(String initiator, String peer) {
        return initiator + "->" + peer;
    }
}
