/*
 * Drives the micro-app message admin endpoints end to end. It covers immediate and CRON-scheduled
 * pushes, per-app and per-user message counts, history, reply, push detail, deletion and
 * withdrawal. Before each test, apps seeds two apps granted to user 1002, clears their push logs
 * and signs in as admin; each test then builds a request body with push and posts it. A push
 * becomes a stored chat message only after the test moves it from the push queue into the first
 * queue with PushConsumerJobTest.relay. Checks on stored messages therefore poll with awaitGet,
 * and the scheduled-push test polls the job instance table until the job service has run the job.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

/**
 * 微应用消息管理：立即推送与定时推送（平台替身的任务服务按 CRON 运行 PubPlatMsgJobHandler）、应用列表的消息数、
 * 与用户的往来、回复、推送历史、撤回。微应用 9381、9382 授权给 user（1002）。推送经聊天服务器回到首条队列后才存下，
 * 测试替它转送（PushConsumerJobTest.relay）。
 */
class PubPlatMsgJobTest extends JobTestBase {

    @Autowired
    private JmsTemplate jms;

    /**
     * Admin token set before each test and used for every request in this class.
     */
    private String token;

    @BeforeEach
    void apps() {
        // INSERT IGNORE keeps the shared group row across tests, while REPLACE below rewrites each
        // app row so state left by an earlier run is reset.
        jdbc.update("INSERT IGNORE INTO sys_app_group (GROUP_ID, GROUP_NAME, GROUP_ORDER) VALUES (9300, 'Sample分组', 1)");
        for (long app : new long[] {9381, 9382}) {
            jdbc.update("REPLACE INTO sys_application (APP_ID, APP_NAME, APP_GROUP_ID, APP_TYPE, APP_ORDER)"
                    + " VALUES (?, ?, 9300, '8', 1)", app, "Sample应用" + app);
            jdbc.update("INSERT IGNORE INTO sys_workstation_app_extend (ID, APP_ID, PLATFORM) VALUES (?, ?, 2)", app, app);
            // The authorization row grants each app to user 1002 alone, which is why a push to
            // 1001 is refused later.
            jdbc.update("REPLACE INTO sys_app_visit_authorization (ID, APP_ID, AUTH_TYPE, AUTH_ID)"
                    + " VALUES (?, ?, 'users', 1002)", app, app);
            // Clearing the logs lets each test fetch its own log with queryForMap, which fails if
            // no row or more than one row matches.
            jdbc.update("DELETE FROM eim_pubmsg_log WHERE PUBPLAT_ID = ?", app);
        }
        token = signIn("admin", "admin123");
    }

    /**
     * Builds the addOrEdit body: a material of type 0 with a fixed title and the given content,
     * the app ID and the name seeded above, and 1002 as the only receiver. The tests pass a null
     * cron for an immediate push (log STATE 1) and a non-null cron for a scheduled one (log STATE
     * 2 until the job runs).
     */
    private Map<String, Object> push(long app, String content, String cron) {
        Map<String, Object> material = new HashMap<>();
        material.put("materialType", 0);
        material.put("title", "标题");
        material.put("content", content);
        Map<String, Object> body = new HashMap<>();
        body.put("pubPlatID", app);
        body.put("pubPlatName", "Sample应用" + app);
        body.put("userIDs", "1002");
        body.put("cron", cron);
        body.put("materialDTO", material);
        return body;
    }

    @Test
    void pushNowListChatsReplyHistory() throws InterruptedException {
        // 只能推给有应用权限的人
        Map<String, Object> refused = push(9381, "越权", null);
        // Replacing the receivers with 1001, who holds no grant for 9381, makes the endpoint
        // reject the whole request with this message.
        refused.put("userIDs", "1001");
        assertEquals("包含不可以推送消息的用户，请检查应用权限信息", post("/v1/pubPlat/push/addOrEdit", token, refused).getString("msg"));
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9381, "现在推送", null)).getBoolean("data"));
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9381");
        assertEquals(1, log.get("STATE"));
        // 推送记录指向已存的素材，接收人记在推送下
        assertEquals("现在推送", jdbc.queryForObject("SELECT MSG_BODY FROM EIM_MATERIAL_LIBRARY WHERE LIBRARY_ID = ?",
                String.class, log.get("MATERIAL_ID")));
        // Receivers are stored per push under the log's MSG_ID; here only 1002 is expected.
        assertEquals(List.of(1002L), jdbc.queryForList("SELECT USER_ID FROM eim_article_person WHERE MSG_ID = ?",
                Long.class, log.get("MSG_ID")));
        // The name lookup for the material returns the receiver's display name, the same name the
        // detail endpoint reports as userName.
        assertEquals("普通用户", get("/v1/material/" + log.get("MATERIAL_ID") + "/name", token).getJSONArray("data").getString(0));

        // 聊天服务器存下的：这条推送、用户发给微应用的消息、报表答复（发送人 admin）
        String pushed = PushConsumerJobTest.relay(jms, "现在推送");
        // nanoTime gives IDs unlikely to clash with earlier runs; id is the user's message to the
        // app and id + 1 is the admin's answer.
        long id = System.nanoTime();
        Map<String, Object> toApp = Map.of("mode", "PUBPLAT", "receiverCode", "9381", "pubplatReceiverCode", "1002");
        PushConsumerJobTest.send(jms, "eimv5_FirstQueue", id, "TEXT", Map.of("senderCode", "1002", "senderName", "李四"), toApp);
        PushConsumerJobTest.send(jms, "eimv5_FirstQueue", id + 1, "TEXT", Map.of("senderCode", "admin", "senderName", "系统"), toApp);
        // The three messages are stored asynchronously, so this polls until the app's msgNum
        // reaches 3 before reading the record.
        JSONObject app = awaitGet("/v1/msg/pubPlat/list?pubPlatName=Sample应用9381", token, r -> r.getJSONObject("data")
                .getJSONArray("records").getJSONObject(0).getIntValue("msgNum") == 3).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0);
        assertEquals(3, app.getIntValue("msgNum"));
        JSONObject user = get("/v1/msg/user?pubPlatId=9381", token).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(1002L, user.getLongValue("userId"));
        assertEquals(3, user.getIntValue("msgNum"));
        assertEquals(3, get("/v1/msg/detail?pubPlatId=9381&userId=1002", token).getJSONObject("data").getIntValue("count"));
        // 历史只列微应用发出的消息：本版本的推送（系统ID）与报表答复（admin）
        JSONObject history = get("/v1/message/pubplat/send?pubPlatID=9381", token).getJSONObject("data");
        assertEquals(2, history.getIntValue("pageCount"));
        assertEquals(Set.of(pushed, String.valueOf(id + 1)), history.getJSONArray("list").stream()
                .map(m -> ((JSONObject) m).getString("msgID")).collect(Collectors.toSet()));
        assertEquals(1002L, get("/v1/message/user?msgID=" + pushed, token).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getLongValue("userId"));
        // Sends a reply from the app to 1002 and expects a true result.
        assertTrue(get("/v1/msg/pubPlat?pubPlatId=9381&userId=1002&pubPlatName=Sample&message=收到", token).getBoolean("data"));
    }

    @Test
    void cronPushRunsAndMarksItsLog() throws InterruptedException {
        // "* * * * * ?" fires every second, so the created job runs soon after it is saved.
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9382, "定时推送", "* * * * * ?")).getBoolean("data"));
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382");
        assertEquals(2, log.get("STATE"));
        String ran = "SELECT COUNT(*) FROM sys_job_instance WHERE JOB_ID = ? AND SUCCESS = 1";
        // Polls up to 50 times at 200 ms, about ten seconds, for a successful instance of the job
        // named in the log.
        for (int i = 0; i < 50 && jdbc.queryForObject(ran, Integer.class, log.get("JOB_ID")) == 0; i++) {
            Thread.sleep(200);
        }
        assertTrue(jdbc.queryForObject(ran, Integer.class, log.get("JOB_ID")) > 0);
        // After the run the handler moves the log from STATE 2 to 1, the same state an immediate
        // push gets.
        assertEquals(1, jdbc.queryForObject("SELECT STATE FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382", Integer.class));
        // 任务运行一次后删除自己
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_job_info WHERE JOB_ID = ?", Integer.class, log.get("JOB_ID")));
    }

    @Test
    void timedPushDetailAndRemoval() {
        // A once-a-year schedule, so the job normally stays pending while the test reads its
        // detail and deletes it.
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9382, "元旦推送", "0 0 5 1 1 ?")).getBoolean("data"));
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382");
        JSONObject detail = get("/v1/pubPlat/push/detail?msgId=" + log.get("MSG_ID"), token).getJSONObject("data");
        assertEquals("元旦推送", detail.getJSONObject("materialDTO").getString("content"));
        assertEquals("普通用户", detail.getJSONArray("userList").getJSONObject(0).getString("userName"));
        assertEquals("Sample应用9382", detail.getString("appName"));
        // Delete takes both the message IDs and the job ID; the two assertions below check that
        // the log row and the job row are both gone.
        assertTrue(get("/v1/pubPlat/push/delete?msgIDs=" + log.get("MSG_ID") + "&jobId=" + log.get("JOB_ID"), token).getBoolean("data"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_job_info WHERE JOB_ID = ?", Integer.class, log.get("JOB_ID")));
    }

    @Test
    void withdrawRewritesTheMessage() throws InterruptedException {
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9382, "待撤回", null)).getBoolean("data"));
        String pushed = PushConsumerJobTest.relay(jms, "待撤回");
        String detail = "/v1/msg/detail?pubPlatId=9382&userId=1002";
        // Waits until the relayed push is stored; before that, withdraw would answer with the
        // not-found message.
        awaitGet(detail, token, r -> r.getJSONObject("data").getIntValue("count") > 0);
        Map<String, Object> body = new HashMap<>();
        body.put("objMsgID", pushed);
        body.put("objMsgTime", "2026-01-01 00:00:00");
        assertTrue(post("/v1/message/pubplat/withdraw", token, body).getBoolean("data"));
        // Withdrawal rewrites the stored message in place: the same list entry now has type
        // WITHDRAW and a replacement body.
        JSONObject withdrawn = get(detail, token).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("WITHDRAW", withdrawn.getString("msgType"));
        assertEquals("消息已撤回", withdrawn.getString("body"));
        // An ID with no stored message yields the not-found message rather than false.
        assertEquals("消息不存在", post("/v1/message/pubplat/withdraw", token, Map.of("objMsgID", "93820009", "objMsgTime", "x"))
                .getString("msg"));
    }
}
