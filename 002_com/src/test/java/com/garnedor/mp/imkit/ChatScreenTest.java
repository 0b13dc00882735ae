/*
 * Robolectric tests drive ChatActivity against an XMPP chat server stub that runs in the same
 * process, started once for the class on a free local port with users 1001 and 1002 and group
 * 2001. The main test signs 1001 in through IMClient and logs 1002 in over a raw Smack connection
 * whose listener queues text messages. It then sends from the screen, injects 1002's reply, and
 * checks delivery, the cleared "sending" marks, layout, screenshots and copying, and repeats the
 * send in a group chat. The remaining tests use ImkitScreensTest's sign-in instead of the server,
 * for the face delete key, draft saving and long-press menu ids. The server and port are static,
 * so every test in the class shares them.
 */
package com.garnedor.mp.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialogAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.client.options.SDKOptions;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.client.options.IMOptions;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 聊天界面：用户 1001 在聊天界面发出的文字经聊天服务替身到达 1002，1002 的回复显示在界面上，发出的行在回执到达后不再显示 "发送中"（单聊与群聊）（消息列表在输入栏以上，"更多" 面板在输入栏下，两张截图），长按它可复制；未发的草稿离开时保存、回来时显示；长按菜单的动作码.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private static ChatServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; the socket is closed at once so ChatServer can
        // bind the same number, which both the IM client and the peer connection read from the
        // static field.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Directory directory = new Directory();
        directory.addUser("1001", "user123");
        directory.addUser("1002", "user123");
        // Group 2001 holds both users and is used only by the group-chat part of the main test.
        directory.addGroup("2001", "1001", "1002");
        server = new ChatServer("localhost", "127.0.0.1", port, directory);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textSentFromTheChatScreenReachesTheOtherUserAndTheReplyIsShown() throws Exception {
        // Only the XMPP path is exercised here, so all three HTTP endpoints are given a local
        // address on port 9.
        SDKInit.INSTANCE.initSDK(RuntimeEnvironment.getApplication(), new SDKOptions.Builder().setWebUrl("http://127.0.0.1:9/")
                .setTokenUrl("http://127.0.0.1:9/").setNoTokenUrl("http://127.0.0.1:9/").build());
        MobileUser user = GsonUtil.getInstance().fromJson(
                "{\"uid\":\"1001\",\"password\":\"user123\",\"compId\":\"100001\",\"compName\":\"c\",\"name\":\"A\"}", MobileUser.class);
        // The SDK asks this provider for the signed-in user; both methods answer from the same
        // parsed 1001 record.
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
        // Host, port and the domain "localhost" must match the ChatServer built above, or the
        // login cannot reach it.
        IMClient.getInstance().init(new IMOptions.Builder().seIMHost("127.0.0.1").setIMPort(port).setIMDomain("localhost").build());
        // A one-element array lets the anonymous callback set a flag that the test method can
        // read; onError leaves it false, so the assert below fails after the wait.
        boolean[] online = new boolean[1];
        IMClient.getInstance().connectIMServer(user, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                online[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Idles the main looper and sleeps 50 ms per round for at most 10 s, giving the connect
        // callback a chance to run before the flag is checked.
        long end = System.currentTimeMillis() + 10_000;
        while (!online[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(online[0]);

        // Security mode is disabled to match the stub server; resource "web" is the one the
        // injected reply claims below.
        XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(port).setXmppDomain("localhost")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setResource("web").build());
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        peer.setReplyTimeout(30000);
        peer.connect().login("1002", "user123");
        // The subject carries the message-type ordinal as text, the same convention the reply
        // below uses, so only bodies with subject "0" are queued and every other stanza is
        // dropped.
        peer.addSyncStanzaListener((Stanza s) -> {
            if (s instanceof Message && ((Message) s).getBody() != null && "0".equals(((Message) s).getSubject())) {
                inbox.add((Message) s);
            }
        }, null);
        try {
            ModeFrameBean frame = ImkitScreensTest.chatFrame("1002", "B");
            frame.setSenderName("A");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("modeFrameBean", frame);
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

            ((EditText) chat.findViewById(R.id.et_chat_message)).setText("hello b");
            chat.findViewById(R.id.tv_send_msg).performClick();

            // Waits up to 10 s; the body is the JSON of a TextMsgBean, so the typed text is read
            // back through Gson.
            Message got = inbox.poll(10, TimeUnit.SECONDS);
            assertNotNull(got);
            assertEquals("hello b", GsonUtil.getInstance().fromJson(got.getBody(), TextMsgBean.class).getBody());

            ((EditText) chat.findViewById(R.id.et_chat_message)).setText("are you there?");
            // The second send is not read from the inbox; it only adds a second outgoing row whose
            // "sending" mark is checked later.
            chat.findViewById(R.id.tv_send_msg).performClick();

            // 对方的回复经聊天服务到达，显示在聊天界面
            RecyclerView rows = chat.findViewById(R.id.rv_chat_content);
            // Counted after both sends, so the wait below looks for exactly one new row, the
            // reply.
            int shown = rows.getAdapter().getItemCount();
            // Built as 1002 writing to 1001, so it lands in this 1001/1002 chat as an incoming
            // row.
            TextMsgBean reply = (TextMsgBean) TextMsgBean.create("hello a", "1001", "A", ChatMode.CHAT);
            reply.setSenderCode("1002");
            reply.setSenderName("B");
            reply.setResource("web");
            Message message = new Message(JidCreate.entityBareFrom("1001@localhost"), GsonUtil.getInstance().toJson(reply));
            message.setSubject(reply.getMsgType().ordinal() + "");
            message.setType(Message.Type.chat);
            peer.sendStanza(message);
            long until = System.currentTimeMillis() + 10_000;
            // Same 10 s polling as the login wait; it stops as soon as the adapter grows.
            while (rows.getAdapter().getItemCount() == shown && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(shown + 1, rows.getAdapter().getItemCount());

            // 服务替身的回执到达后，发出的两行不再显示 "发送中"
            awaitSent(rows);

            // 消息列表占满输入栏以上（截图 target/screenshots/chat.png）；"更多" 在输入栏下打开面板，每一项都看得见（chat_more.png）
            ((EditText) chat.findViewById(R.id.et_chat_message)).setText("see you");
            // Idling lets the layout settle with text in the input before anything is measured.
            shadowOf(Looper.getMainLooper()).idle();
            View bar = chat.findViewById(R.id.ll_bottom_input);
            // The list must end at or above the bar's top and be taller than twice the bar; with a
            // 150 px bar, for example, the list needs more than 300 px.
            assertTrue(top(rows) + rows.getHeight() <= top(bar) && rows.getHeight() > 2 * bar.getHeight());
            screenshot(chat, "chat.png");
            ((EditText) chat.findViewById(R.id.et_chat_message)).setText("");
            chat.findViewById(R.id.iv_mChatMoreLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(chat, "chat_more.png");
            // Each of the six panel entries must be shown, have height, and start at or below the
            // bar's bottom edge.
            for (int id : new int[]{R.id.ll_chat_image, R.id.ll_chat_shot, R.id.ll_chat_important, R.id.ll_chat_vcard, R.id.ll_chat_location, R.id.ll_chat_video}) {
                View entry = chat.findViewById(id);
                assertTrue(entry.isShown() && entry.getHeight() > 0 && top(entry) >= top(bar) + bar.getHeight());
            }

            // 长按这条回复：菜单的 "复制" 交给聊天界面复制消息文字
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(shown).itemView.findViewById(R.id.tv_chat_msg_content_text).performLongClick();
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
            assertEquals("复制", menu.getAdapter().getItem(0));
            // The item id passed here is the action code that the chat screen reads from the
            // adapter.
            menu.performItemClick(null, 0, menu.getAdapter().getItemId(0));
            assertEquals("hello a", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

            // 群聊里发出的一行同样在回执到达后显示为已发出
            ModeFrameBean group = ImkitScreensTest.chatFrame("2001", "G");
            group.setMode(ChatMode.GROUPCHAT);
            group.setSenderName("A");
            ChatActivity groupChat = Robolectric.buildActivity(ChatActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("modeFrameBean", group)).setup().get();
            ((EditText) groupChat.findViewById(R.id.et_chat_message)).setText("hello all");
            groupChat.findViewById(R.id.tv_send_msg).performClick();
            RecyclerView groupRows = groupChat.findViewById(R.id.rv_chat_content);
            // A fresh screen for group 2001 holds exactly one row, so the group starts with no
            // earlier messages.
            assertEquals(1, groupRows.getAdapter().getItemCount());
            awaitSent(groupRows);
        } finally {
            // instantShutdown runs even when an assert fails, so the peer connection never
            // outlives the test.
            peer.instantShutdown();
        }
    }

    /** Waits until the chat shows its rows and none of them its "sending" mark. */
    private static void awaitSent(RecyclerView rows) throws InterruptedException {
        // Requiring at least one child keeps an empty list from passing as "nothing sending".
        ImkitScreensTest.await(() -> rows.getChildCount() > 0 && sending(rows) == 0);
    }

    /**
     * Only attached children are counted, so rows scrolled out of view are not checked.
     */
    private static int sending(RecyclerView rows) {
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View mark = rows.getChildAt(i).findViewById(R.id.iv_chat_loading);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }

    /**
     * Returns the y coordinate in window space; rows, bar and panel entries are compared on the
     * same basis.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * The decor view is drawn into an ARGB_8888 bitmap the size of the window and written as a PNG
     * at quality 100; the calling test runs in native graphics mode so the pixels are rendered.
     */
    private static void screenshot(ChatActivity chat, String name) throws Exception {
        View root = chat.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the folder is created when missing.
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The face panel's delete key takes one character off a "]" typed with no "[" before it. */
    @Test
    public void faceDeleteKeyTakesOffAPlainBracket() throws Exception {
        new ImkitScreensTest().signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("modeFrameBean", ImkitScreensTest.chatFrame("1003", "C"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EditText input = chat.findViewById(R.id.et_chat_message);
        // The cursor sits at offset 3, after the "]", where the delete key acts.
        input.setText("ok]");
        input.setSelection(3);
        chat.findViewById(R.id.iv_mCloseImportant).performClick();
        GridView faces = (GridView) ((ViewGroup) chat.findViewById(R.id.face)).getChildAt(0);
        // The panel's last cell is the delete key; with no "[" before it, "ok]" loses one
        // character and becomes "ok".
        faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void draftIsKeptOnLeavingAndShownOnReturn() throws Exception {
        new ImkitScreensTest().signedIn();
        ModeFrameBean frame = ImkitScreensTest.chatFrame("1003", "C");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("modeFrameBean", frame);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText("not sent yet");
        // Leaving through back is the step that stores the unsent text for chat 1003.
        chat.onBackPressed();

        // The same intent opens a new screen for the same chat, which must read the stored draft
        // back into the input.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("not sent yet", ((EditText) again.findViewById(R.id.et_chat_message)).getText().toString());
    }

    @Test
    public void longPressMenuItemsCarryTheActionCodeTheChatReads() {
        MPMsgItemLongClickDialogAdapter adapter = new MPMsgItemLongClickDialogAdapter(RuntimeEnvironment.getApplication());
        adapter.setDatas(Arrays.asList("撤回", "转发"));
        // The ids are 1 and 2 rather than the positions 0 and 1; these are the values the chat
        // screen acts on.
        assertEquals(1, adapter.getItemId(0));
        assertEquals(2, adapter.getItemId(1));
    }
}
