package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 微应用消息管理：立即推送与定时推送（平台替身的任务服务按 CRON 运行 PubPlatMsgJobHandler）、应用列表的消息数、
 * 与用户的往来、回复、推送历史、撤回。微应用 9381、9382 授权给 user（1002）。
 */
class PubPlatMsgJobTest extends JobTestBase {

    @Autowired
    private MongoTemplate mongoTemplate;

    private String token;

    @BeforeEach
    void apps() {
        jdbc.update("INSERT IGNORE INTO sys_app_group (GROUP_ID, GROUP_NAME, GROUP_ORDER) VALUES (9300, 'H12分组', 1)");
        for (long app : new long[] {9381, 9382}) {
            jdbc.update("REPLACE INTO sys_application (APP_ID, APP_NAME, APP_GROUP_ID, APP_TYPE, APP_ORDER)"
                    + " VALUES (?, ?, 9300, '8', 1)", app, "H12应用" + app);
            jdbc.update("INSERT IGNORE INTO sys_workstation_app_extend (ID, APP_ID, PLATFORM) VALUES (?, ?, 2)", app, app);
            jdbc.update("REPLACE INTO sys_app_visit_authorization (ID, APP_ID, AUTH_TYPE, AUTH_ID)"
                    + " VALUES (?, ?, 'users', 1002)", app, app);
            jdbc.update("DELETE FROM eim_pubmsg_log WHERE PUBPLAT_ID = ?", app);
        }
        token = signIn("admin", "admin123");
    }

    private Map<String, Object> push(long app, String content, String cron) {
        Map<String, Object> material = new HashMap<>();
        material.put("materialType", 0);
        material.put("title", "标题");
        material.put("content", content);
        Map<String, Object> body = new HashMap<>();
        body.put("pubPlatID", app);
        body.put("pubPlatName", "H12应用" + app);
        body.put("userIDs", "1002");
        body.put("cron", cron);
        body.put("materialDTO", material);
        return body;
    }

    /** 聊天服务器存入 message 集合（租户 100001 的库）的微应用消息 */
    private void message(String msgID, String app, String senderCode, String senderName) {
        CurrentTenantIdentifierHolder.set("100001");
        mongoTemplate.insert(new Document("msgID", msgID).append("mode", 2).append("msgType", 0).append("status", 0).append("read", 0)
                .append("body", "内容")
                .append("receiverCode", app).append("receiverName", "H12应用" + app).append("senderCode", senderCode)
                .append("senderName", senderName).append("pubplatReceiverCode", "1002")
                .append("msgTime", System.currentTimeMillis()), "message");
        CurrentTenantIdentifierHolder.clear();
    }

    @Test
    void pushNowListChatsReplyHistory() {
        // 只能推给有应用权限的人
        Map<String, Object> refused = push(9381, "越权", null);
        refused.put("userIDs", "1001");
        assertEquals("包含不可以推送消息的用户，请检查应用权限信息", post("/v1/pubPlat/push/addOrEdit", token, refused).getString("msg"));
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9381, "现在推送", null)).getBoolean("data"));
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9381");
        assertEquals(1, log.get("STATE"));
        // 推送记录指向已存的素材，接收人记在推送下
        assertEquals("现在推送", jdbc.queryForObject("SELECT MSG_BODY FROM EIM_MATERIAL_LIBRARY WHERE LIBRARY_ID = ?",
                String.class, log.get("MATERIAL_ID")));
        assertEquals(List.of(1002L), jdbc.queryForList("SELECT USER_ID FROM eim_article_person WHERE MSG_ID = ?",
                Long.class, log.get("MSG_ID")));
        assertEquals("普通用户", get("/v1/material/" + log.get("MATERIAL_ID") + "/name", token).getJSONArray("data").getString(0));

        message("93810001", "9381", "1002", "李四");
        message("93810002", "9381", "admin", "系统");
        JSONObject app = get("/v1/msg/pubPlat/list?pubPlatName=H12应用9381", token).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0);
        assertEquals(2, app.getIntValue("msgNum"));
        JSONObject user = get("/v1/msg/user?pubPlatId=9381", token).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(1002L, user.getLongValue("userId"));
        assertEquals(2, user.getIntValue("msgNum"));
        assertEquals(2, get("/v1/msg/detail?pubPlatId=9381&userId=1002", token).getJSONObject("data").getIntValue("count"));
        // 历史只列微应用发出的消息
        JSONObject history = get("/v1/message/pubplat/send?pubPlatID=9381", token).getJSONObject("data");
        assertEquals(1, history.getIntValue("pageCount"));
        assertEquals("93810002", history.getJSONArray("list").getJSONObject(0).getString("msgID"));
        assertEquals(1002L, get("/v1/message/user?msgID=93810002", token).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getLongValue("userId"));
        assertTrue(get("/v1/msg/pubPlat?pubPlatId=9381&userId=1002&pubPlatName=H12&message=收到", token).getBoolean("data"));
    }

    @Test
    void cronPushRunsAndMarksItsLog() throws InterruptedException {
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9382, "定时推送", "* * * * * ?")).getBoolean("data"));
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382");
        assertEquals(2, log.get("STATE"));
        String ran = "SELECT COUNT(*) FROM sys_job_instance WHERE JOB_ID = ? AND SUCCESS = 1";
        for (int i = 0; i < 50 && jdbc.queryForObject(ran, Integer.class, log.get("JOB_ID")) == 0; i++) {
            Thread.sleep(200);
        }
        assertTrue(jdbc.queryForObject(ran, Integer.class, log.get("JOB_ID")) > 0);
        assertEquals(1, jdbc.queryForObject("SELECT STATE FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382", Integer.class));
        // 任务运行一次后删除自己
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_job_info WHERE JOB_ID = ?", Integer.class, log.get("JOB_ID")));
    }

    @Test
    void timedPushDetailAndRemoval() {
        assertTrue(post("/v1/pubPlat/push/addOrEdit", token, push(9382, "元旦推送", "0 0 5 1 1 ?")).getBoolean("data"));
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382");
        JSONObject detail = get("/v1/pubPlat/push/detail?msgId=" + log.get("MSG_ID"), token).getJSONObject("data");
        assertEquals("元旦推送", detail.getJSONObject("materialDTO").getString("content"));
        assertEquals("普通用户", detail.getJSONArray("userList").getJSONObject(0).getString("userName"));
        assertEquals("H12应用9382", detail.getString("appName"));
        assertTrue(get("/v1/pubPlat/push/delete?msgIDs=" + log.get("MSG_ID") + "&jobId=" + log.get("JOB_ID"), token).getBoolean("data"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM eim_pubmsg_log WHERE PUBPLAT_ID = 9382", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_job_info WHERE JOB_ID = ?", Integer.class, log.get("JOB_ID")));
    }

    @Test
    void withdrawRewritesTheMessage() {
        message("93820001", "9382", "admin", "系统");
        Map<String, Object> body = new HashMap<>();
        body.put("objMsgID", "93820001");
        body.put("objMsgTime", "2026-01-01 00:00:00");
        assertTrue(post("/v1/message/pubplat/withdraw", token, body).getBoolean("data"));
        CurrentTenantIdentifierHolder.set("100001");
        Document withdrawn = mongoTemplate.findOne(new Query(Criteria.where("msgID").is("93820001")), Document.class, "message");
        CurrentTenantIdentifierHolder.clear();
        assertEquals(BaseMsgBean.MsgType.WITHDRAW.ordinal(), withdrawn.getInteger("msgType"));
        assertEquals("消息已撤回", withdrawn.getString("body"));
        assertEquals("消息不存在", post("/v1/message/pubplat/withdraw", token, Map.of("objMsgID", "93820009", "objMsgTime", "x"))
                .getString("msg"));
    }
}
