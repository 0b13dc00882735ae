/*
 * Calls the message producer endpoints and checks their effects. For a micro-app message the test
 * checks the push notice, and that each receiver gets one row in the app push log. For a
 * meeting-close event it checks that the stored meeting message is closed and that the event
 * reaches the event queue. Stored messages come from the first queue, fed through
 * PushConsumerJobTest.send, and are read back through the admin's HTTP requests.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.jms.core.JmsTemplate;

/**
 * 消息发送（/v1/remotepush/message[/event]，即 MessageProducerService）：微应用消息只发给有权限的接收人，每个接收人一条推送日志（原 uuid 的接收人按平台用户的 CHAR1 换成其ID）；
 * 会议结束事件先在 MongoDB 关闭会议消息（首条队列存下的，登录请求所在公司的库），再进事件队列。微应用 9391 只授权给 user（1002）。
 */
class PushSendJobTest extends JobTestBase {

    @Resource
    private JmsTemplate jms;

    @Test
    void pubPlatMessageGoesToPermittedReceiversWithALogRowEach() {
        // App 9391 is granted to 1002 only; the cache eviction makes the permission lookup read
        // this grant instead of a cached user list.
        jdbc.update("REPLACE INTO sys_application (APP_ID, APP_NAME, APP_GROUP_ID, APP_TYPE, APP_ORDER) VALUES (9391, 'Push应用', 9300, '8', 1)");
        jdbc.update("REPLACE INTO sys_app_visit_authorization (ID, APP_ID, AUTH_TYPE, AUTH_ID) VALUES (9391, 9391, 'users', 1002)");
        HussarCacheUtil.evict("eim_cache", "PubPlat:users:9391");
        // User 9392 carries the uuid in CHAR1, so a receiver given as that uuid resolves to 9392.
        jdbc.update("INSERT IGNORE INTO sys_users (ID, USER_ACCOUNT, USER_NAME, PASSWORD, DEPARTMENT_ID, CORPORATION_ID, ACCOUNT_STATUS, CHAR1)"
                + " VALUES (9392, 'push_uuid', 'Push原ID', '-', 9390, 100001, '1', 'push-uuid-9392')");
        long msgId = System.nanoTime();
        Map<String, Object> bean = Map.of("msgType", "TEXT", "mode", "PUBPLAT", "msgID", msgId, "receiverCode", "9391",
                "senderCode", "9391", "body", "推送" + msgId);
        // The receivers mix 1001 (no grant), 1002 (granted) and the uuid of 9392 (no grant).
        assertEquals("true", call(HttpMethod.POST, "/v1/remotepush/message", signIn("admin", "admin123"),
                Map.of("receiverIds", "1001,1002,push-uuid-9392", "baseMsgBean", bean)));

        // The notice names only 1002 as the app's receiver, so unpermitted receivers are not
        // pushed to.
        assertEquals("1002", JSON.parseObject(GroupJobTest.awaitNotice(jms, "推送" + msgId)).getJSONObject("baseMsgBean")
                .getString("pubplatReceiverCode"));
        // Each of the three receivers gets one log row. RESULT_TYPE is "1" for the permitted 1002
        // and "0" for the others, with the uuid already replaced by ID 9392.
        assertEquals(List.of(Map.of("USER_ID", 1001L, "RESULT_TYPE", "0"), Map.of("USER_ID", 1002L, "RESULT_TYPE", "1"),
                        Map.of("USER_ID", 9392L, "RESULT_TYPE", "0")),
                jdbc.queryForList("SELECT USER_ID, RESULT_TYPE FROM eim_app_push_log WHERE APP_ID = 9391 AND MSG_ID = ? ORDER BY USER_ID", msgId));
    }

    @Test
    void meetingCloseEndsTheMeetingMessageAndQueuesTheEvent() throws InterruptedException {
        // 会议微应用 9393 发给 1002 的会议消息
        long id = System.nanoTime();
        String key = "push-meeting-" + id;
        // A meeting message with status 1 and a unique key, which the close event later names as
        // objID.
        PushConsumerJobTest.send(jms, "eimv5_FirstQueue", id, "MEETING", Map.of("mode", "PUBPLAT", "receiverCode", "9393",
                "pubplatReceiverCode", "1002", "key", key, "meetingStatus", 1));
        String admin = signIn("admin", "admin123");
        String detail = "/v1/msg/detail?pubPlatId=9393&userId=1002";
        JSONObject meeting = awaitGet(detail, admin, r -> !r.getJSONObject("data").getJSONArray("list").isEmpty()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(1, meeting.getIntValue("meetingStatus"));

        assertEquals("true", call(HttpMethod.POST, "/v1/remotepush/message/event", admin,
                Map.of("msg", Map.of("eventType", "MEETING_CLOSE", "mode", "GROUPCHAT", "objID", key))));
        // receiveAndConvert returns null after the 5 s timeout, so if the event never arrives the
        // loop ends with an exception instead of spinning.
        jms.setReceiveTimeout(5000);
        Object event;
        // Messages queued by other tests are received and dropped until one mentions this test's
        // key.
        while (!(event = jms.receiveAndConvert("eimv5_pushEventMessage_queue")).toString().contains(key)) {
            // 其他作业先放进事件队列的消息
        }
        assertEquals("MEETING_CLOSE", JSON.parseObject(event.toString()).getJSONObject("msg").getString("eventType"));
        // After the close event the same stored message reports meetingStatus 0.
        assertEquals(0, get(detail, admin).getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("meetingStatus"));
    }
}
