/*
 * Covers the group chat lifecycle over /v1/groups and /v2/groups, and provides two helpers that
 * GroupAdminJobTest also uses. createGroup builds a group owned by 1001 with members 1001 and 1002
 * and returns its roomID. awaitNotice reads the push queue until a message contains given text.
 * Tests check owner-only actions, ownership transfer, v2 batch transfer with quit and batch join,
 * member settings, quitting, re-adding and dissolving. Group names carry System.nanoTime so
 * repeated runs create distinct groups.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

/**
 * 群聊管理（/v1/groups、v2/groups）：建群、详情、群主才可做的事、转让，以及经推送服务发出的群通知。
 */
class GroupJobTest extends JobTestBase {

    @Autowired
    private JmsTemplate jms;

    /**
     * Static so the other test class can reuse it; the instance argument supplies post, and a
     * failure prints the whole response.
     */
    static String createGroup(JobTestBase t, String token, String name) {
        Map<String, Object> dto = Map.of("roomName", name, "adminID", 1001, "users",
                List.of(Map.of("userId", 1001, "userName", "管理员"), Map.of("userId", 1002, "userName", "普通用户")));
        JSONObject created = t.post("/v1/groups/addGroup", token, dto);
        assertTrue(created.getBooleanValue("success"), created.toJSONString());
        return created.getJSONObject("data").getString("roomID");
    }

    /** 推送队列里等到一条含 text 的消息 */
    static String awaitNotice(JmsTemplate jms, String text) {
        // The timeout is set on the shared template, so it applies to every later receive through
        // it; each receive waits up to 5 seconds.
        jms.setReceiveTimeout(5000);
        // Non-matching messages are consumed and discarded, so callers must wait for notices in
        // the order they are produced; the loop ends when a receive times out.
        for (Object m; (m = jms.receiveAndConvert("eimv5_pushMessage_queue")) != null; ) {
            if (m.toString().contains(text)) {
                return m.toString();
            }
        }
        throw new AssertionError("no notice: " + text);
    }

    @Test
    void createShowTransferAndNotify() throws Exception {
        String admin = signIn("admin", "admin123");
        String user = signIn("user", "user123");
        String room = createGroup(this, admin, "群聊作业" + System.nanoTime());
        // The invitation notice is consumed here so later waits start after it.
        awaitNotice(jms, "管理员邀请普通用户进入群聊");

        JSONObject detail = get("/v1/groups/" + room, user).getJSONObject("data");
        assertEquals(1001L, detail.getLongValue("adminID"));
        assertEquals(2, detail.getJSONArray("users").size());

        // 群主才可发公告、转让；成员被拒
        JSONObject refused = post("/v1/groups/notice/" + room, user, Map.of("notice", "成员公告"));
        assertFalse(refused.getBooleanValue("success"));
        // Transfer by a member is refused just like the member's notice.
        assertFalse(post("/v1/groups/" + room + "/transfer?userID=1002&adminID=1002", user, null).getBooleanValue("success"));
        assertTrue(post("/v1/groups/notice/" + room, admin, Map.of("notice", "群主公告")).getBooleanValue("data"));

        // The owner hands ownership to 1002; the notice set earlier must survive the transfer.
        assertTrue(post("/v1/groups/" + room + "/transfer?userID=1001&adminID=1002", admin, null).getBooleanValue("data"));
        awaitNotice(jms, "将群主转让给普通用户");
        detail = get("/v1/groups/" + room, admin).getJSONObject("data");
        assertEquals(1002L, detail.getLongValue("adminID"));
        assertEquals("群主公告", detail.getString("notice"));
        // The search key matches groups from earlier runs too, so the result is filtered for this
        // room rather than taking the first entry.
        assertEquals(room, get("/v1/groups?searchKey=群聊作业", admin).getJSONArray("data").stream()
                .map(g -> ((JSONObject) g).getString("roomID")).filter(room::equals).findFirst().orElse(null));
    }

    @Test
    void v2CreateAndBatchTransfer() {
        String admin = signIn("admin", "admin123");
        JSONObject created = post("/v2/groups?adminID=1001&userId=1001&roomName=V2群", admin,
                Map.of("users", List.of(Map.of("userId", 1001, "userName", "管理员"), Map.of("userId", 1002, "userName", "普通用户"))));
        // v2 creation returns the roomID directly as data.
        String room = created.getString("data");
        // quit "1" makes the old owner leave as ownership moves, which is why one member remains.
        JSONObject moved = post("/v2/groups/transfer?userId=1001", admin,
                List.of(Map.of("roomID", room, "userID", "1002", "adminID", "1001", "quit", "1")));
        assertTrue(moved.getBooleanValue("success"), moved.toJSONString());
        JSONObject detail = get("/v2/groups/detail?roomID=" + room + "&userId=1002", admin).getJSONObject("data");
        assertEquals(1002L, detail.getLongValue("adminID"));
        assertEquals(1, detail.getJSONArray("users").size());
        // 批量加群：原群主回到群里
        assertTrue(post("/v2/groups/joinMultiGroups?roomIDList=" + room + "&userID=1002&inviteUserID=1002", admin,
                Map.of("users", List.of(Map.of("userId", 1001, "userName", "管理员")))).getBooleanValue("data"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM eim_group_user WHERE GROUP_ID = ? AND USER_ID = 1001 AND DATA_STATUS = 1",
                Integer.class, room));
        assertEquals(2, get("/v2/groups/detail?roomID=" + room + "&userId=1002", admin).getJSONObject("data").getJSONArray("users").size());
    }

    @Test
    void membersSettingsQuitJoinDissolve() {
        String admin = signIn("admin", "admin123");
        String user = signIn("user", "user123");
        String room = createGroup(this, admin, "成员群" + System.nanoTime());
        // Searching members by a name fragment returns the user ID as a string.
        assertEquals("1002", get("/v1/groups/" + room + "/users/search?searchKey=普通", admin)
                .getJSONArray("data").getJSONObject(0).getString("userId"));
        assertTrue(post("/v1/groups/update", admin, Map.of("roomID", room, "remind", true, "save", true, "top", true,
                "defaultRoomName", 1, "roomName", "改名群")).getBooleanValue("data"));
        JSONObject detail = get("/v1/groups/" + room, admin).getJSONObject("data");
        assertEquals("改名群", detail.getString("roomName"));
        assertTrue(detail.getBooleanValue("top"));

        assertTrue(post("/v1/groups/quit?roomID=" + room, user, null).getBooleanValue("data"));
        // includeMe=true counts the asking admin too, so one member remains after the user quits.
        assertEquals(1, get("/v1/groups/" + room + "/users?includeMe=true", admin).getJSONObject("data").getJSONArray("list").size());
        assertTrue(post("/v1/groups/" + room + "/user", admin, Map.of("users", List.of(Map.of("userId", 1002, "userName", "普通用户"))))
                .getBooleanValue("data"));
        // The re-added user finds the group in their status list.
        assertTrue(post("/v1/groups/status", user, null).getJSONArray("data").stream()
                .anyMatch(g -> room.equals(((JSONObject) g).getString("roomID"))));

        // A member cannot dissolve the group even when naming themselves; the owner can, after
        // which the group detail call fails.
        assertFalse(get("/v1/groups/dissolve?roomID=" + room + "&userID=1002", user).getBooleanValue("success"));
        assertTrue(get("/v1/groups/dissolve?roomID=" + room + "&userID=1001", admin).getBooleanValue("data"));
        assertFalse(get("/v1/groups/" + room, admin).getBooleanValue("success"));
    }
}
