/*
 * Calls the remote IM endpoints with the admin token and checks the results through later calls or
 * direct SQL. The first test covers group membership, group paging and group receipts. The second
 * covers how the push service filters a micro-app message's receivers by the app's user grants.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 远程 IM 接口（/v1/remoteim/**）与推送服务调用的微应用权限服务。
 */
class RemoteImJobTest extends JobTestBase {

    @Test
    void remoteGroupCalls() {
        String admin = signIn("admin", "admin123");
        String name = "远程群" + System.nanoTime();
        String room = GroupJobTest.createGroup(this, admin, name);
        // A user ID from nanoTime kept within a million-wide range starting at 5000000.
        long outUser = System.nanoTime() % 1000000 + 5000000;
        // Adds the user to the room; the lookup, quit and second lookup below check that
        // membership appears and then disappears.
        assertEquals("true", call(HttpMethod.PUT, "/v1/remoteim/v1/groups/user", admin,
                List.of(Map.of("groupID", room, "userID", outUser, "dataStatus", 1))));
        assertEquals(room, JSON.parseArray(call(HttpMethod.GET, "/v1/remoteim/groups/currentUser/" + outUser, admin, null))
                .getJSONObject(0).getString("groupID"));
        assertEquals("true", call(HttpMethod.DELETE, "/v1/remoteim/groups/quitedUser", admin, List.of(outUser)));
        assertEquals("[]", call(HttpMethod.GET, "/v1/remoteim/groups/currentUser/" + outUser, admin, null));

        assertEquals(name, JSON.parseObject(call(HttpMethod.GET, "/v1/remoteim/groups/page?searchKey=" + name
                + "&pageSize=20&pageNum=1&userID=1002", admin, null)).getJSONArray("list").getJSONObject(0).getString("roomName"));
        // eventTime "42" is stored unchanged as the group user's RECEIPT_TIME.
        assertEquals("true", call(HttpMethod.POST, "/v1/remoteim/message/receipt/group", admin,
                Map.of("senderCode", "1002", "objID", room, "eventTime", "42")));
        assertEquals(42L, jdbc.queryForObject("SELECT RECEIPT_TIME FROM eim_group_user WHERE GROUP_ID = ? AND USER_ID = 1002", Long.class, room));
    }

    @Test
    void pushKeepsAppUsersOnly() {
        long app = System.nanoTime();
        // A fresh app ID from nanoTime granted to 1001 only, so no earlier grant affects the
        // result.
        jdbc.update("INSERT INTO sys_app_visit_authorization (APP_ID, AUTH_TYPE, AUTH_ID) VALUES (?, 'users', 1001)", app);
        long msg = app + 1;
        Map<String, Object> bean = Map.of("msgID", String.valueOf(msg), "mode", "PUBPLAT", "msgType", "TEXT",
                "receiverCode", String.valueOf(app), "senderCode", "admin", "body", "应用消息");
        assertEquals("true", call(HttpMethod.POST, "/v1/remotepush/message", signIn("admin", "admin123"),
                Map.of("baseMsgBean", bean, "mode", "PUBPLAT", "msgType", "TEXT", "receiverIds", "1001,1002")));
        // Only 1001, the granted user, gets RESULT_TYPE "1"; 1002 is logged with "0".
        assertEquals(List.of(Map.of("USER_ID", 1001L, "RESULT_TYPE", "1"), Map.of("USER_ID", 1002L, "RESULT_TYPE", "0")),
                jdbc.queryForList("SELECT USER_ID, RESULT_TYPE FROM eim_app_push_log WHERE MSG_ID = ? ORDER BY USER_ID", msg));
    }
}
