package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.mp.im.unifiedtodo.config.UnifiedTodoProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jms.core.JmsTemplate;

/**
 * 统一待办（/unified/unifiedtodo/*）成功后，TodoMessagePushAspect 经去重窗口把图文消息推给执行人、关注人：
 * 推送由配置的待办微应用（mp.unifiedtodo.app-id，data.sql 授权综合部，本测试另授权 9201）发出，窗口缩为 3 秒
 * （仍长于上次推送的推送许可余下的时长），推送服务指向本次启动的端口。
 */
class UnifiedTodoJobTest extends JobTestBase {

    @Resource
    private JmsTemplate jms;

    @Resource
    private UnifiedTodoProperties unifiedTodoProperties;

    @LocalServerPort
    private int port;

    @BeforeEach
    void app() {
        String appId = unifiedTodoProperties.getAppId();
        // REPLACE with the fixed row id 96201 lets this setup run before every test without a
        // duplicate-key failure.
        jdbc.update("REPLACE INTO sys_app_visit_authorization (ID, APP_ID, AUTH_TYPE, AUTH_ID) VALUES (96201, ?, 'users', 9201)", appId);
        // Evicting the cached user list for the app lets the new authorisation apply at once.
        HussarCacheUtil.evict("eim_cache", "PubPlat:users:" + appId);
        unifiedTodoProperties.setServer("http://127.0.0.1:" + port);
        unifiedTodoProperties.getDeduplication().setTimeWindowSeconds(3);
    }

    private Map<String, Object> task(String title, String executor, String follower) {
        // The task is copied into a HashMap because Map.of is immutable, and the first test later
        // puts subject into it.
        Map<String, Object> task = new HashMap<>(Map.of("taskId", title, "systemId", 9601, "businessid", title,
                "processTitle", title, "createUserId", "1001", "createUserName", "管理员", "taskStatus", "0"));
        task.put("executors", List.of(Map.of("userId", executor, "userName", "执行人")));
        // A null follower gives an empty followers list rather than a null field.
        task.put("followers", follower == null ? List.of() : List.of(Map.of("userId", follower, "userName", "关注人")));
        return task;
    }

    /** 推送队列里含 title 的消息各自的接收人（pubplatReceiverCode），等到 5 秒内再无消息；按内容分组推送，一组一条 */
    private List<String> pushedTo(String title) {
        // Each receive blocks up to 5 seconds, so the loop ends only after 5 quiet seconds, longer
        // than the 3-second window.
        jms.setReceiveTimeout(5000);
        List<String> receivers = new ArrayList<>();
        for (Object m; (m = jms.receiveAndConvert("eimv5_pushMessage_queue")) != null; ) {
            if (m.toString().contains(title)) {
                // Records the pubplatReceiverCode of each matching message, so one receiver
                // appears once per message it was sent.
                receivers.add(JSON.parseObject(m.toString()).getJSONObject("baseMsgBean").getString("pubplatReceiverCode"));
            }
        }
        return receivers;
    }

    @Test
    void savedTaskPushesOnceToItsExecutorAndARepeatInTheWindowPushesNoMore() {
        String admin = signIn("admin", "admin123");
        String title = "Todo待办" + System.nanoTime();
        Map<String, Object> task = task(title, "1002", null);
        assertTrue(post("/unified/unifiedtodo/saveTask", admin, task).getBooleanValue("success"));
        assertEquals(List.of("1002"), pushedTo(title));

        task.put("subject", "改");
        assertTrue(post("/unified/unifiedtodo/updateTask", admin, task).getBooleanValue("success"));
        // The same update is sent twice within the window, yet one push each for creator 1001 and
        // executor 1002 is expected, not two.
        assertTrue(post("/unified/unifiedtodo/updateTask", admin, task).getBooleanValue("success"));
        List<String> receivers = pushedTo(title);
        // sort(null) uses natural order, so the comparison does not depend on the order in which
        // the messages arrived.
        receivers.sort(null);
        assertEquals(List.of("1001", "1002"), receivers);
    }

    @Test
    void statusUpdateGoesToFollowersAndCreatorButNotExecutorsOrTheOperator() {
        String admin = signIn("admin", "admin123");
        String title = "Todo状态" + System.nanoTime();
        assertTrue(post("/unified/unifiedtodo/saveTask", admin, task(title, "9201", "1002")).getBooleanValue("success"));
        // Compared as a set, since the order of the executor's and the follower's messages is not
        // fixed.
        assertEquals(Set.of("9201", "1002"), new HashSet<>(pushedTo(title)));

        assertTrue(post("/unified/unifiedtodo/updateTaskStatus", admin,
                Map.of("taskId", title, "systemId", "9601", "taskStatus", "1")).getBooleanValue("success"));
        // Only follower 1002 gets the status push: executor 9201 is left out, and creator 1001 is
        // also the admin making the request.
        assertEquals(List.of("1002"), pushedTo(title));
    }
}
