/*
 * Drives group admin actions and video-call state over HTTP, confirming each step through the push
 * queue and, for calls, through eim_video_user rows. The admin removes the member from a fresh
 * two-person group, broadcasts, and sends a mention. The call test starts, re-invites, kicks and
 * ends a call, using one nanoTime value as both videoId and roomId so repeated runs use new IDs.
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
import org.springframework.http.HttpMethod;
import org.springframework.jms.core.JmsTemplate;

/**
 * 群组管理（管理员删人、按管理员发消息）与音视频通话状态（/v1/groups/rtc、rtc/user，踢人 DELETE rtc/user）。
 */
class GroupAdminJobTest extends JobTestBase {

    @Autowired
    private JmsTemplate jms;

    @Test
    void adminRemovesMemberAndSends() {
        String admin = signIn("admin", "admin123");
        String user = signIn("user", "user123");
        String room = GroupJobTest.createGroup(this, admin, "管理群" + System.nanoTime());

        // The plain user's removal attempt is refused; the owner's succeeds.
        assertFalse(get("/v1/groups/manage/" + room + "/delete?userIDs=1002", user).getBooleanValue("success"));
        assertTrue(get("/v1/groups/manage/" + room + "/delete?userIDs=1002", admin).getBooleanValue("data"));
        // 移出通知的时间取成员记录的 LAST_TIME
        assertTrue(GroupJobTest.awaitNotice(jms, "系统将普通用户移出了群聊").contains("\"msgTime\""));
        // Only the admin is left after the removal.
        assertEquals(1, get("/v1/groups/" + room, admin).getJSONObject("data").getJSONArray("users").size());

        assertTrue(post("/v1/groups/" + room + "/message", admin, "全体注意").getBooleanValue("data"));
        // Each notice is awaited before the next action because awaitNotice drops any message it
        // skips, so waiting out of order would lose an earlier notice.
        GroupJobTest.awaitNotice(jms, "全体注意");
        assertTrue(post("/v1/groups/" + room + "/mentionMessage?content=请看&mentionUserIds=1001", admin, null).getBooleanValue("data"));
        GroupJobTest.awaitNotice(jms, "\"mentionId\":\"1001\"");
        assertTrue(get("/v1/groups/list", admin).getBooleanValue("success"));
    }

    @Test
    void callStartInviteEnd() {
        String admin = signIn("admin", "admin123");
        long video = System.nanoTime();
        String q = "?videoId=" + video + "&videoType=1&roomId=" + video + "&roomName=通话";
        List<Map<String, Object>> invited = List.of(Map.of("userID", 1002, "userName", "普通用户"));
        assertTrue(post("/v1/groups/rtc" + q, admin, invited).getBooleanValue("data"));
        GroupJobTest.awaitNotice(jms, "管理员发起了视频通话");
        // Rows are ordered by USER_ID descending, so the invitee 1002 comes first and the caller
        // 1001 second: starting sets them to 4 and 5.
        assertEquals(List.of(4, 5), status(video));

        assertTrue(post("/v1/groups/rtc/user" + q, admin, invited).getBooleanValue("data"));
        // Inviting the same user again leaves both states unchanged.
        assertEquals(List.of(4, 5), status(video));
        assertTrue(JSONObject.parseObject(call(HttpMethod.DELETE, "/v1/groups/rtc/user" + q, admin, invited)).getBooleanValue("data"));
        GroupJobTest.awaitNotice(jms, "你被移出视频通话");
        // Kicking moves only the invitee from 4 to 6.
        assertEquals(List.of(6, 5), status(video));

        assertTrue(JSONObject.parseObject(call(HttpMethod.DELETE, "/v1/groups/rtc" + q, admin, invited)).getBooleanValue("data"));
        GroupJobTest.awaitNotice(jms, "视频通话结束");
        // Ending the call sets both rows to 0.
        assertEquals(List.of(0, 0), status(video));
    }

    private List<Integer> status(long video) {
        return jdbc.queryForList("SELECT DATA_STATUS FROM eim_video_user WHERE VIDEO_ID = ? ORDER BY USER_ID DESC", Integer.class, video);
    }
}
