/*
 * Each test queues canned replies on a mock server, starts the SDK against it, runs one IM call
 * through the call helper and then checks the recorded request and the local chat log state. The
 * top-status test shows that a false data reply becomes an error and leaves no top mark. The
 * group-info tests show that the room's top flag is stored and that a null room still reaches
 * onSuccess. The receipt test shows that the message time is sent as epoch milliseconds.
 */
package com.garnedor.mp.sdk.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Business calls of the IM client, started behind the licence check: the request the client
 * builds and what it keeps of the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @Test
    public void topStatusIsKeptOnlyWhenTheServerAgrees() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Two replies for two calls, in order: true answers the u2 call and false answers the
            // u3 call.
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":true}"));
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":false}"));
            Application app = SdkTestSupport.startBehindLicenceCheck(server);

            assertTrue(ChatSettingsTest.<Boolean>call(callback -> IMClient.chatManager().setChatTopStatus(ChatMode.CHAT, "u2", true, callback)) instanceof Boolean);
            String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
            // Params are the current user u1, the target u2 and "1" for top set to true.
            assertTrue(body, body.contains("\"businessID\":\"J_U_0028\"") && body.contains("\"params\":[\"u1\",\"u2\",\"1\"]"));
            // The top mark is stored only after the server agreed; here isTop is asked with 0, and
            // the room test below asks with 1.
            assertTrue(DBChatLogs.isTop(app, "u2", 0));

            // A reply with success true but data false still goes to onError, so the helper
            // returns an Exception.
            assertTrue(ChatSettingsTest.<Boolean>call(callback -> IMClient.chatManager().setChatTopStatus(ChatMode.CHAT, "u3", true, callback)) instanceof Exception);
            // Nothing is stored for u3 because the server refused.
            assertFalse(DBChatLogs.isTop(app, "u3", 0));
        }
    }

    @Test
    public void groupInfoIsFetchedAndItsTopKept() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":"
                    + "{\"roomID\":\"r1\",\"roomName\":\"team\",\"top\":true,\"remind\":true,\"modifyTime\":\"2026-01-01 10:00:00\"}}"));
            Application app = SdkTestSupport.startBehindLicenceCheck(server);

            // The reply's top true is what must put r1 into the local log as top.
            Object room = ChatSettingsTest.<RoomBean>call(callback -> IMClient.groupManager().getGroupInfo("r1", callback));
            String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
            // Params are the current user u1 and the room r1.
            assertTrue(body, body.contains("\"businessID\":\"J_T_0006\"") && body.contains("\"params\":[\"u1\",\"r1\"]"));
            assertEquals("team", ((RoomBean) room).getRoomName());
            assertTrue(DBChatLogs.isTop(app, "r1", 1));
        }
    }

    @Test
    public void groupInfoWithoutARoomStillReachesTheCallback() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Success with a null data field, which tests the path where no room comes back.
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":null}"));
            SdkTestSupport.startBehindLicenceCheck(server);
            Object[] result = new Object[1];
            IMClient.groupManager().getGroupInfo("r1", new ResultCallback<RoomBean>() {
                @Override
                public void onSuccess(RoomBean room) {
                    // String.valueOf turns the null room into "null", which tells it apart from an
                    // error in the slot.
                    result[0] = String.valueOf(room);
                }

                @Override
                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            assertEquals("null", SdkTestSupport.await(result));
        }
    }

    @Test
    public void receiptReadersAreAskedForByTheMessagesTime() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":{\"list\":[]}}"));
            Application app = SdkTestSupport.startBehindLicenceCheck(server);
            // The message is saved locally first, so the client can find its time by msgID.
            BaseMsgBean message = TextMsgBean.create("hi all", "r1", "team", ChatMode.GROUPCHAT);
            message.setMsgTime("2026-01-01 10:00:00");
            DBGroupChatLogs.saveChatLog(app, message);

            ChatSettingsTest.<PageDTO<RosterBean>>call(callback -> IMClient.chatManager().getMsgRecept("1", "r1", "0", "20", "1", message.getMsgID(), callback));
            RecordedRequest request = server.takeRequest();
            assertEquals("/im/v1/message/receipt/user", request.getRequestUrl().encodedPath());
            // msgTime must be the stored time as epoch milliseconds, computed here with the same
            // DateUtil.str2Date, rather than the text form.
            assertEquals(String.valueOf(DateUtil.str2Date("2026-01-01 10:00:00").getTime()), request.getRequestUrl().queryParameter("msgTime"));
        }
    }

    /**
     * A call that takes only the callback, so each test can pass the manager call as a lambda.
     */
    private interface Call<T> {
        void run(ResultCallback<T> callback);
    }

    /** Makes the call and returns what reached its callback: the result or the error. */
    private static <T> Object call(Call<T> call) throws InterruptedException {
        // One slot that either branch fills; the helper returns whatever landed there, a result or
        // an Exception.
        Object[] result = new Object[1];
        call.run(new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
            }

            @Override
            public void onError(Exception e) {
                result[0] = e;
            }
        });
        return SdkTestSupport.await(result);
    }
}
