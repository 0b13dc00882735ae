/*
 * Tests micro app 101001, which is set up again before each test. It covers the user-side list,
 * detail and flags, menu clicks that produce pushes, menu grants that filter the tree per user,
 * menu add, edit and delete, and the push lists. app() rewrites the fixture rows and evicts the
 * cached user list. Each test therefore starts from the same three menus, with no attention or
 * push-log rows and 1002 as the only authorised user. ids() flattens a menu tree to a nested
 * string, so a whole tree shape compares in one assertion.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.mp.common.constant.IMConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jms.core.JmsTemplate;

/**
 * 微应用：列表、详情（菜单树、置顶与提醒）、菜单自动回复与报表菜单；管理端的菜单授权与按权限的菜单树、菜单增改删、推送列表与接收人。
 * 微应用 101001 有菜单 101011（下有 101012）与 101013（自动回复素材 101021）。
 */
class PubPlatJobTest extends JobTestBase {

    @Autowired
    private JmsTemplate jms;

    @BeforeEach
    void app() {
        // REPLACE overwrites rows with these keys, so reruns do not fail on duplicates.
        jdbc.update("REPLACE INTO sys_app_group (GROUP_ID, GROUP_NAME, GROUP_ORDER) VALUES (101000, 'test分组', 1)");
        jdbc.update("REPLACE INTO sys_application (APP_ID, APP_NAME, APP_GROUP_ID, APP_TYPE, APP_ORDER) VALUES (101001, 'test应用', 101000, '8', 1)");
        jdbc.update("DELETE FROM sys_workstation_app_extend WHERE APP_ID = 101001");
        jdbc.update("INSERT INTO sys_workstation_app_extend (APP_ID, PLATFORM) VALUES (101001, 3)");
        jdbc.update("DELETE FROM sys_eim_application_extend WHERE APP_ID = 101001");
        // FILE_INFO carries fileId "77", which the list test reads back as codeFileId.
        jdbc.update("INSERT INTO sys_eim_application_extend (APP_ID, MOBILE_APP_TYPE, MOBILE_URL, FILE_INFO)"
                + " VALUES (101001, '8', 'http://127.0.0.1/test', '[{\"fileType\":0,\"fileId\":\"77\"}]')");
        jdbc.update("DELETE FROM eim_pubplat_menu WHERE PUBPLAT_ID = '101001'");
        // LIKE '10101%' clears permissions for 101011 to 101013 (and any other 10101x ID), so
        // grants from an earlier run do not change the trees.
        jdbc.update("DELETE FROM EIM_MENU_PERMISSION WHERE B_ID LIKE '10101%'");
        // 101011 and 101013 sit at level 1 under the app, and 101012 at level 2 under 101011.
        // 101013 has type 3 and holds material ID 101021 in MENU_URL.
        jdbc.update("INSERT INTO eim_pubplat_menu (MENU_ID, MENU_NAME, MENU_LEVEL, PARENT_MENU_ID, MENU_TYPE, MENU_URL, SHOW_ORDER, PUBPLAT_ID)"
                + " VALUES ('101011', '办事', 1, '101001', 1, 'http://127.0.0.1/a', 1, '101001'), ('101012', '请假', 2, '101011', 1, 'http://127.0.0.1/b', 2, '101001'),"
                + " ('101013', '通知', 1, '101001', 3, '101021', 3, '101001')");
        jdbc.update("REPLACE INTO EIM_MATERIAL_LIBRARY (LIBRARY_ID, TITLE, MSG_BODY, MSG_TYPE) VALUES (101021, '通知', 'test 自动回复', 0)");
        jdbc.update("DELETE FROM eim_pubplat_attention WHERE PUBPLAT_ID = 101001");
        jdbc.update("DELETE FROM eim_app_push_log WHERE APP_ID = 101001");
        // 推送只发给有应用权限的人：1002
        jdbc.update("REPLACE INTO sys_app_visit_authorization (ID, APP_ID, AUTH_TYPE, AUTH_ID) VALUES (101001, 101001, 'users', 1002)");
        // Evicts the cached user list so the authorisation row just written is read afresh.
        HussarCacheUtil.evict("eim_cache", "PubPlat:users:101001");
    }

    private JSONObject detail(String token) {
        return get("/v1/pubPlat/detail?appId=101001&deviceType=ANDROID", token).getJSONObject("data");
    }

    /**
     * Recursive: each menu gives its menuId followed by its children's string, and a null child
     * array gives "". For example, leaf 101012 becomes "101012", 101011 becomes "101011[101012]",
     * and the roots become "[101011[101012],101013]".
     */
    private static String ids(JSONArray menus) {
        return menus == null ? "" : menus.stream().map(m -> ((JSONObject) m).getString("menuId") + ids(((JSONObject) m).getJSONArray("child")))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @Test
    void appsAreListedAndDetailedWithMenusAndTheUsersFlags() {
        String user = signIn("user", "user123");
        JSONArray groups = get("/v1/pubPlat/getAppGroupListWithExtend?platform=2&appName=test应用&deviceType=ANDROID", user).getJSONArray("data");
        JSONObject app = groups.getJSONObject(0).getJSONArray("sysApplicationList").getJSONObject(0);
        assertEquals("77", app.getString("codeFileId"));
        assertEquals("http://127.0.0.1/test", app.getString("webUrl"));
        assertEquals(1, get("/v1/pubPlat/getAppListWithExtend?platform=2&appName=test应用&size=10&current=1", user)
                .getJSONObject("data").getIntValue("total"));
        // With total 1 and size 10, page 2 has nothing in it.
        assertTrue(get("/v1/pubPlat/getAppListWithExtend?platform=2&appName=test应用&size=10&current=2", user)
                .getJSONObject("data").getJSONArray("list").isEmpty());
        assertTrue(get("/v1/pubPlat/eim/manager/pageList?searchKey=test应用&pageNum=2", user).getJSONObject("data")
                .getJSONArray("records").isEmpty());

        JSONObject detail = detail(user);
        assertEquals("test应用", detail.getString("appName"));
        assertEquals("[101011[101012],101013]", ids(detail.getJSONArray("menuList")));
        // Before any attention row exists, the detail reports top 0 and remind 1.
        assertEquals(0, detail.getIntValue("top"));
        assertEquals(1, detail.getIntValue("remind"));
        assertTrue(get("/v1/pubPlat/top?appId=101001&topFlag=1", user).getBoolean("data"));
        assertEquals(1, detail(user).getIntValue("top"));
        assertTrue(get("/v1/pubPlat/remind?appId=101001&remindFlag=0", user).getBoolean("data"));
        assertEquals(0, detail(user).getIntValue("remind"));
        // Both flag changes end up in a single attention row.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM eim_pubplat_attention WHERE PUBPLAT_ID = 101001", Integer.class));
    }

    @Test
    void menuAutoReplyGoesOutThroughThePushService() {
        String user = signIn("user", "user123");
        // menuUrl 101013 is the auto-reply menu; clicking it writes one push log row for 1002.
        assertTrue(post("/v1/pubPlat?userID=1002&pubPlatID=101001&pubPlatName=test应用&menuUrl=101013", user, null).getBoolean("data"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM eim_app_push_log WHERE APP_ID = 101001 AND USER_ID = 1002", Integer.class));
        // 报表菜单：报表服务（stubs/outside）答的本期各人统计，成为推给 1002 的文本消息
        assertTrue(post("/v1/pubPlat?userID=1002&pubPlatID=101001&pubPlatName=test应用&menuUrl=02E4E4A8-5FF6-4357-87BB-BC8151C146F6",
                user, null).getBoolean("data"));
        assertEquals("2026年第50期\n管理员：周报 2 篇，95 分钟；见解 1 篇，30分钟\n普通用户：周报 1 篇，40 分钟；见解 3 篇，55分钟\n",
                JSON.parseObject(GroupJobTest.awaitNotice(jms, "2026年第50期")).getJSONObject("baseMsgBean").getString("body"));
    }

    @Test
    void grantedMenusShowOnlyToTheirUsersOrganisationsAndRoles() {
        String admin = signIn("admin", "admin123");
        // Grants role 1 on 101011, user 1001 on 101012 and department 100002 on 101013.
        assertTrue(grant(admin, "101011", "roleIds", 1L));
        assertTrue(grant(admin, "101012", "userIds", 1001L));
        assertTrue(grant(admin, "101013", "organiseIds", 100002L));
        assertEquals("[101011[101012],101013]", ids(get("/v1/pubPlat/manager/menuTreeByUser?objId=101001", admin).getJSONArray("data")));
        // The user signed in as "user" sees only 101013, while admin sees the full tree.
        assertEquals("[101013]", ids(get("/v1/pubPlat/manager/menuTreeByUser?objId=101001", signIn("user", "user123")).getJSONArray("data")));
        assertEquals(3, get("/v1/pubPlat/manager/menuTree?objId=101001", admin).getJSONArray("data").size());
        assertEquals("超级管理员", get("/v1/pubPlat/manager/menu/view?pubMenuID=101011", admin).getJSONObject("data")
                .getJSONArray("role").getJSONObject(0).getString("roleName"));
        assertEquals(1, get("/v1/pubPlat/manager/menu/view?pubMenuID=101012", admin).getJSONObject("data").getJSONArray("user").size());
    }

    /**
     * Puts a single ID under the list key named by kind (roleIds, userIds or organiseIds) and
     * returns the endpoint's data flag.
     */
    private boolean grant(String token, String menuId, String kind, Long id) {
        Map<String, Object> grant = new HashMap<>();
        grant.put("pubMenuId", menuId);
        grant.put(kind, Collections.singletonList(id));
        return post("/v1/pubPlat/manager/menu/grant", token, grant).getBoolean("data");
    }

    @Test
    void menusAreAddedEditedAndDeletedWithTheirChildren() {
        String admin = signIn("admin", "admin123");
        Map<String, Object> menu = new HashMap<>();
        menu.put("menuName", "test新菜单");
        menu.put("parentMenuId", "101001");
        menu.put("pubPlatId", "101001");
        menu.put("menuLevel", 1);
        menu.put("menuType", 1);
        menu.put("showOrder", 930_001);
        assertTrue(post("/v1/pubPlat/manager/menu/save", admin, menu).getBoolean("data"));
        // Saving again with the same showOrder is rejected with a message, so the order has to be
        // unique within the app.
        assertEquals("已存在相同的展示顺序", post("/v1/pubPlat/manager/menu/save", admin, menu).getString("msg"));
        JSONObject saved = get("/v1/pubPlat/manager/menuList?objId=101001&menuName=test新", admin).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        menu.put("menuId", saved.getString("menuId"));
        menu.put("menuName", "test改名");
        assertTrue(post("/v1/pubPlat/manager/menu/edit", admin, menu).getBoolean("data"));
        // Total 4: the three fixture menus plus the renamed new one.
        assertEquals(4, get("/v1/pubPlat/manager/menuList?objId=101001", admin).getJSONObject("data").getIntValue("total"));

        // Deleting 101011 also removes its child 101012, leaving the new menu and 通知 at the top
        // level.
        assertTrue(get("/v1/pubPlat/manager/menu/delete?menuId=101011", admin).getBoolean("data"));
        JSONArray left = get("/v1/pubPlat/manager/menuTree?objId=101001", admin).getJSONArray("data");
        // Sorting makes the comparison independent of show order.
        assertEquals(Arrays.asList("test改名", "通知"),
                left.stream().map(m -> ((JSONObject) m).getString("menuName")).sorted().collect(Collectors.toList()));
    }

    @Test
    void pushedAndScheduledMessagesAreListedWithTheirReceivers() throws InterruptedException {
        String admin = signIn("admin", "admin123");
        // A scheduled log row with MODE 2, material 101021, receiver user 1001 and organisation
        // 100003; the list must show the material's body.
        jdbc.update("REPLACE INTO eim_pubmsg_log (MSG_ID, MATERIAL_ID, PUBPLAT_ID, MSG_TYPE, MODE, STATE, USER_IDS, ORGAN_IDS, SEND_TIME, CREATE_TIME)"
                + " VALUES (101031, 101021, 101001, 0, 2, 2, '1001', '100003', '2030-01-01 08:00:00', '2026-01-01 08:00:00')");
        // 微应用推送给有权限的 1002，经聊天服务器回到首条队列
        String msgId = String.valueOf(System.nanoTime());
        // The bean goes from the system sender to app 101001, and the nanoTime msgId ties the
        // later search to this push.
        Map<String, Object> bean = Map.of("msgType", "TEXT", "mode", "PUBPLAT", "msgID", msgId, "receiverCode", "101001",
                "receiverName", "test应用", "senderCode", String.valueOf(IMConstants.IM_SYSTEM_ID), "senderName", "系统",
                "body", "test 已推送" + msgId, "compID", "100001");
        assertEquals("true", call(HttpMethod.POST, "/v1/remotepush/message", admin, Map.of("receiverIds", "1002", "baseMsgBean", bean)));
        // relay passes the message on through JMS; the push list is then polled with awaitGet
        // because the record appears only after that round trip.
        PushConsumerJobTest.relay(jms, "test 已推送" + msgId);

        JSONArray scheduled = get("/v1/pubPlat/manager/push/list?mode=2&searchKey=test", admin).getJSONObject("data").getJSONArray("list");
        assertEquals("101031", scheduled.getJSONObject(0).getString("msgID"));
        assertEquals("test 自动回复", scheduled.getJSONObject(0).getString("MSG_BODY"));
        JSONArray pushed = awaitGet("/v1/pubPlat/manager/push/list?mode=1&searchKey=" + msgId, admin,
                r -> !r.getJSONObject("data").getJSONArray("list").isEmpty()).getJSONObject("data").getJSONArray("list");
        assertEquals(msgId, pushed.getJSONObject(0).getString("msgID"));

        JSONArray receivers = get("/v1/pubPlat/manager/msgReceiver?msgID=101031&pubPlatID=101001", admin).getJSONObject("data").getJSONArray("records");
        // Receivers come from USER_IDS and ORGAN_IDS; with organisation 100003 only 1001 is
        // listed.
        assertEquals(Collections.singletonList("1001"), receivers.toJavaList(String.class));
        // Switching the organisation to 100002 brings in its members, including 1002; pageSize
        // 1000 keeps everyone on one page for containsAll.
        jdbc.update("UPDATE eim_pubmsg_log SET ORGAN_IDS = '100002' WHERE MSG_ID = 101031");
        assertTrue(get("/v1/pubPlat/manager/msgReceiver?msgID=101031&pubPlatID=101001&pageSize=1000", admin).getJSONObject("data")
                .getJSONArray("records").containsAll(Arrays.asList("1001", "1002")));
    }
}
