/*
 * Runs the IM SDK end to end against an XMPP chat server started in the same process. User 1001
 * signs in through IMClient, and the other users join as plain Smack connections. Each test sends
 * or receives messages, then checks the delivered stanzas, the local chat-log tables and the
 * callbacks. The server and its port are static and shared by all tests, and signIn is called by
 * each test but returns early once IMClient is connected. Work posted to the main looper runs only
 * when Robolectric's looper is idled, and idleFor moves its clock past delayed checks.
 */
package com.garnedor.mp.sdk.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.client.options.IMOptions;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.stub.xmpp.ChatServer;
import com.garnedor.mp.stub.xmpp.Directory;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The IM client against the chat server stand-in started in-process: user 1001 signs in through
 * IMClient, users 1002 and 1003 are plain XMPP peers.
 */
@RunWith(RobolectricTestRunner.class)
public class IMClientTest {

    /**
     * This is also the XMPP domain that each Peer sets, and the part after "@" in every JID that
     * Peer.send builds.
     */
    private static final String DOMAIN = "localhost";

    private static ChatServer server;

    /**
     * A free port found once at class setup and shared by the server, the IMClient options and
     * every Peer.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick any free port, and the socket is closed at once so the chat
        // server can bind that same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // All three users share one password, and group 2002 leaves 1001 out, which the refused
        // group send depends on.
        Directory directory = new Directory();
        directory.addUser("1001", "user123");
        directory.addUser("1002", "user123");
        directory.addUser("1003", "user123");
        directory.addGroup("2001", "1001", "1002", "1003");
        directory.addGroup("2002", "1002", "1003");
        server = new ChatServer(DOMAIN, "127.0.0.1", port, directory);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs 1001 in through the SDK; returns once IMClient reports it online. */
    private void signIn() throws Exception {
        // the SDK set up as an app does, without a licence code, and 1001 as the signed-in user
        SDKInit.INSTANCE.initSDK(SdkTestSupport.app(), SdkTestSupport.options("http://127.0.0.1:9/").build());
        // The uid and password here are what connectIMServer logs in with, and name is what the
        // provider reports as the display name.
        MobileUser user = GsonUtil.getInstance().fromJson(
                "{\"uid\":\"1001\",\"password\":\"user123\",\"compId\":\"100001\",\"compName\":\"c\",\"name\":\"A\"}", MobileUser.class);
        SDKInit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public MobileUser getUserInfo() {
                return user;
            }

            @Override
            public String getUserDisplayName() {
                return user.getName();
            }
        });
        // init's return code minus the success code must be 0, that is, init must return
        // SDK_INIT_SUCCESS's code.
        assertEquals(0, IMClient.getInstance().init(new IMOptions.Builder().seIMHost("127.0.0.1").setIMPort(port).setIMDomain(DOMAIN).build())
                - com.garnedor.mp.sdk.core.net.error.MPError.SDK_INIT_SUCCESS.getCode());
        // IMClient is a singleton, so once an earlier test has logged 1001 in, the live connection
        // is reused and no second login is made.
        if (IMClient.getInstance().isConnect()) {
            return;
        }
        Done<Object> login = new Done<>();
        IMClient.getInstance().connectIMServer(user, login);
        // Each poll idles the main looper first so anything the login posted there runs, and
        // either a success or an error ends the wait.
        await(() -> { shadowOf(Looper.getMainLooper()).idle(); return login.succeeded || login.error != null; });
        assertTrue("login: " + login.error, login.succeeded);
        assertTrue(IMClient.getInstance().isConnect());
    }

    @Test
    public void textToAnotherUserIsDeliveredReceiptedAndStoredOnBothSides() throws Exception {
        signIn();
        Peer b = new Peer("1002");
        try {
            TextMsgBean text = (TextMsgBean) TextMsgBean.create("hello b", "1002", "B", ChatMode.CHAT);
            Sent sent = new Sent();
            IMClient.chatManager().sendTextMessage(text, sent);

            // Waits up to 10 s for the first queued stanza that has a body.
            Message got = b.next();
            // The subject carries the message type's ordinal as text, as Peer.send also writes it,
            // and a text message gives "0".
            assertEquals("0", got.getSubject());
            assertEquals("hello b", GsonUtil.getInstance().fromJson(got.getBody(), TextMsgBean.class).getBody());
            // the receipt marks the stored message received; the check 5 s later reports success
            await(() -> DBChatLogs.checkStatus(SDKInit.getContext(), text.getMsgID(), BaseMsgBean.Status.RECEIVEING.ordinal() + ""));
            // Moves the looper clock 6 s ahead, past the 5 s delay, before the callback's result
            // is asserted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(sent.succeeded);

            // the other way: b's message is stored in 1001's store as unread
            TextMsgBean reply = (TextMsgBean) TextMsgBean.create("hello a", "1001", "A", ChatMode.CHAT);
            // The plain Smack peer sends the bean's JSON exactly as given, so these fields are
            // what 1001's client reads as the sender.
            reply.setSenderCode("1002");
            reply.setSenderName("B");
            reply.setResource("web");
            b.send("1001", reply);
            await(() -> DBChatLogs.checkStatus(SDKInit.getContext(), reply.getMsgID(), BaseMsgBean.Status.RECEIVEING.ordinal() + ""));
            // At most 10 rows of the 1001–1002 conversation, which holds the sent text and the
            // reply, hence 2.
            List<BaseMsgBean> history = DBChatLogs.getChatLogs(SDKInit.getContext(), "1001", "1002", "", 10);
            assertEquals(2, history.size());
            for (BaseMsgBean stored : history) {
                // The message 1001 sent is stored as read, and only the reply from 1002 is unread.
                assertEquals(stored.getMsgID().equals(reply.getMsgID()) ? BaseMsgBean.Read.UNREAD : BaseMsgBean.Read.ISREAD, stored.getRead());
            }
            // the server's event that 1001 opened the conversation on another device marks it read here
            server.pushEvent("{\"mode\":\"CHAT\",\"eventType\":\"OPENWINDOW\",\"objID\":\"1002\",\"senderCode\":\"1001\","
                    + "\"senderResource\":\"web\",\"eventTime\":\"1\"}", List.of("1001"));
            await(() -> DBChatLogs.getReadStatus(SDKInit.getContext(), reply.getMsgID()) == BaseMsgBean.Read.ISREAD);
        } finally {
            b.close();
        }
    }

    @Test
    public void groupMessageGoesToMembersAndWithoutReceiptFails() throws Exception {
        signIn();
        Peer b = new Peer("1002");
        Peer c = new Peer("1003");
        try {
            TextMsgBean text = (TextMsgBean) TextMsgBean.create("hello group", "2001", "G", ChatMode.GROUPCHAT);
            Sent sent = new Sent();
            IMClient.chatManager().sendTextMessage(text, sent);
            assertEquals("hello group", GsonUtil.getInstance().fromJson(b.next().getBody(), TextMsgBean.class).getBody());
            assertEquals("hello group", GsonUtil.getInstance().fromJson(c.next().getBody(), TextMsgBean.class).getBody());
            // Group sends are stored in DBGroupChatLogs, not in DBChatLogs.
            await(() -> DBGroupChatLogs.checkStatus(SDKInit.getContext(), text.getMsgID(), BaseMsgBean.Status.RECEIVEING.ordinal() + ""));

            // 1001 is no member of 2002: the server takes nothing, no receipt comes, the send fails
            TextMsgBean refused = (TextMsgBean) TextMsgBean.create("not mine", "2002", "H", ChatMode.GROUPCHAT);
            Sent failed = new Sent();
            IMClient.chatManager().sendTextMessage(refused, failed);
            // One 6 s advance covers both sends: the first one's delayed check reports success,
            // and the second, with no receipt, reports an error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(sent.succeeded);
            assertNotNull(failed.error);
            assertTrue(DBGroupChatLogs.checkStatus(SDKInit.getContext(), refused.getMsgID(), BaseMsgBean.Status.FAILED.ordinal() + ""));
            // 1002 is a member of 2002, so an empty queue after 200 ms shows that nothing was
            // relayed.
            assertTrue(b.queue.poll(200, TimeUnit.MILLISECONDS) == null);
        } finally {
            b.close();
            c.close();
        }
    }

    @Test
    public void localHistorySearchAndDelete() throws Exception {
        signIn();
        Context context = SDKInit.getContext();
        // Two of the bodies contain "noon", which is why the keyword search below finds 2.
        String[] bodies = {"lunch at noon?", "noon is fine", "see you"};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            BaseMsgBean bean = TextMsgBean.create(bodies[i], "1003", "C", ChatMode.CHAT);
            // Message i gets day i + 1 at the same hour, so ids[2] is the newest and ids[0] the
            // oldest.
            bean.setMsgTime("2026-01-0" + (i + 1) + " 10:00:00");
            ids[i] = bean.getMsgID();
            // Written straight to the local store with no network involved, so only the local
            // queries are exercised.
            DBChatLogs.saveChatLog(context, bean);
        }
        List<List<BaseMsgBean>> pages = new ArrayList<>();
        // The callback must run before the call returns, because pages is read right afterwards
        // without any waiting.
        IMClient.chatManager().getHistoryMessagesDB(ChatMode.CHAT, "1003", "", 2, new ResultCallback<List<BaseMsgBean>>() {
            @Override
            public void onSuccess(List<BaseMsgBean> list) {
                pages.add(list);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // the newest page, in the order they were written
        assertEquals(List.of(ids[1], ids[2]), List.of(pages.get(0).get(0).getMsgID(), pages.get(0).get(1).getMsgID()));
        assertEquals(2, DBChatLogs.searchByKeyList(context, "noon").size());
        // a search hit opens the conversation from that message on
        assertEquals(2, IMClient.chatManager().getSearchChatLogs(ChatMode.CHAT, "1003", ids[1]).size());

        // the conversation list holds the conversation once, with its latest message
        List<Map<String, Object>> conversations = new ArrayList<>();
        // The rows only arrive once the main looper is idled, so await idles it until the list is
        // filled.
        IMClient.chatManager().getHistoryConvasationListDB((rows, unReadCount) -> conversations.addAll(rows));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !conversations.isEmpty();
        });
        // Exactly one row for 1003, carrying the newest body, shows that the three messages
        // collapse into one conversation entry.
        assertEquals(List.of("see you"), conversations.stream().filter(row -> "1003".equals(row.get("receiverCode")))
                .map(row -> row.get("body")).collect(Collectors.toList()));

        Done<Boolean> deleted = new Done<>();
        // Deletes up to the third message's time, so all three go; the result is read at once, so
        // the callback has run before the call returns.
        IMClient.chatManager().deleteHistory(ChatMode.CHAT, "1003", "2026-01-03 10:00:00", deleted);
        assertTrue(deleted.value);
        assertTrue(DBChatLogs.getChatLogs(context, "1001", "1003", "", 10).isEmpty());
    }

    /** A voice message whose recording went up but whose send failed goes out again, with that recording, on a resend. */
    @Test
    public void failedVoiceMessageWithItsRecordingUpIsSentOnResend() throws Exception {
        signIn();
        Peer c = new Peer("1003");
        try {
            // Shaped like a stored message whose send failed after its recording went up: it has
            // fileID f1 and UPLOADSUCCESS, but status FAILED.
            VoiceMsgBean voice = new VoiceMsgBean();
            voice.setMsgID("voice-1");
            voice.setMsgTime("2025-12-31 10:00:00");
            voice.setBody("[语音]");
            voice.setMsgType(BaseMsgBean.MsgType.AUDIO);
            voice.setMode(ChatMode.CHAT);
            voice.setSenderCode("1001");
            voice.setReceiverCode("1003");
            voice.setFileID("f1");
            voice.setFileStatus(FileStatus.UPLOADSUCCESS);
            voice.setStatus(BaseMsgBean.Status.FAILED);
            Sent sent = new Sent();
            IMClient.chatManager().sendVoiceMessage(voice, sent);

            // The peer's copy carries the same fileID, so the message refers to the recording that
            // was already uploaded.
            assertEquals("f1", GsonUtil.getInstance().fromJson(c.next().getBody(), VoiceMsgBean.class).getFileID());
            await(() -> DBChatLogs.checkStatus(SDKInit.getContext(), "voice-1", BaseMsgBean.Status.RECEIVEING.ordinal() + ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(sent.succeeded);
        } finally {
            c.close();
        }
    }

    /** A received message reaches the chat screen in a Bundle: read and mode survive the parcel, an unset status too. */
    @Test
    public void receivedMessageCrossesABundle() {
        BaseMsgBean bean = TextMsgBean.create("hi", "1003", "C", ChatMode.GROUPCHAT);
        bean.setRead(BaseMsgBean.Read.ISREAD);
        // The status is null on purpose: writing the bean into the parcel must still work without
        // one.
        bean.setStatus(null);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatmessage", bean);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start so that readBundle reads back what was just written.
        parcel.setDataPosition(0);
        // The bean's class loader lets the Bundle find the Parcelable's creator when the entry is
        // read back.
        Bundle back = parcel.readBundle(BaseMsgBean.class.getClassLoader());
        BaseMsgBean read = back.getParcelable("chatmessage");
        assertEquals(bean.getMsgID(), read.getMsgID());
        assertEquals(BaseMsgBean.Read.ISREAD, read.getRead());
        assertEquals(ChatMode.GROUPCHAT, read.getMode());
        parcel.recycle();
    }

    /**
     * The condition is checked before each sleep, so one that is already true returns at once;
     * after 10 s of false results the test fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Collects the outcome of a send. */
    private static class Sent extends ProgressCallback<IMsgBean> {
        /**
         * These fields are volatile so that a write from whichever thread runs the callback is
         * seen by the test thread that polls them.
         */
        volatile boolean succeeded;
        volatile Exception error;

        @Override
        public void onSuccess(IMsgBean bean) {
            succeeded = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    }

    /** Collects the outcome of a call. */
    private static class Done<T> extends ResultCallback<T> {
        volatile boolean succeeded;
        volatile T value;
        volatile Exception error;

        @Override
        public void onSuccess(T result) {
            succeeded = true;
            value = result;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    }

    /** Another user of the chat server, on a plain XMPP connection. */
    private static class Peer {
        final XMPPTCPConnection connection;
        /**
         * Filled by the stanza listener and drained by next(), and it blocks so that next() can
         * wait for what arrives.
         */
        final BlockingQueue<Message> queue = new LinkedBlockingQueue<>();

        Peer(String uid) throws Exception {
            // Security mode is disabled, so the connection stays plain TCP with no TLS
            // negotiation.
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(port).setXmppDomain(DOMAIN)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setResource("web").build());
            // a loaded machine may take longer than Smack's 5 s default to answer the bind
            connection.setReplyTimeout(30000);
            connection.connect().login(uid, "user123");
            // A null filter passes every stanza, but only messages with a body and a subject other
            // than "5" are queued for next().
            connection.addSyncStanzaListener((Stanza s) -> {
                if (s instanceof Message && ((Message) s).getBody() != null && !"5".equals(((Message) s).getSubject())) {
                    queue.add((Message) s);
                }
            }, null);
        }

        Message next() throws InterruptedException {
            // A timeout yields null, which turns into the "no message" failure.
            Message message = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no message", message);
            return message;
        }

        void send(String to, BaseMsgBean bean) throws Exception {
            // The body is the bean's JSON, addressed to the bare JID made of the uid, "@" and
            // DOMAIN.
            Message message = new Message(JidCreate.entityBareFrom(to + "@" + DOMAIN), GsonUtil.getInstance().toJson(bean));
            // The subject is the type's ordinal as text, the same form the test checks on messages
            // that IMClient sends.
            message.setSubject(bean.getMsgType().ordinal() + "");
            message.setType(Message.Type.chat);
            connection.sendStanza(message);
        }

        void close() {
            connection.disconnect();
        }
    }
}
