/*
 * Exercises the contact list of the user signed in as job_zs. The test adds two friends in one
 * call, tops one and deletes it, re-adds it, and checks that the earlier top mark survived. It
 * then tops a non-friend and checks that this does not make them a friend. Other tests read a
 * profile whose post and position come from the portal data, and check that work experience is
 * readable only for a user holding role 9. The friends helper reduces the list to userId → top, so
 * a whole state compares in one assertEquals.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * 常用联系人：批量添加、列表、置顶与取消（重新添加保留置顶；给非好友置顶不使其成为好友）、详情（含门户资料）、删除；工作经历只对所配角色可读。
 */
class LinkManJobTest extends JobTestBase {

    /** 好友ID → 是否置顶 */
    private Map<Long, Boolean> friends(String token) {
        // Collectors.toMap throws IllegalStateException on a repeated userId, so a duplicate
        // contact in the list fails the test here instead of being merged.
        return get("/v1/linkMan/getLinkManList", token).getJSONObject("data").getJSONArray("records").stream()
                .map(o -> (JSONObject) o).collect(Collectors.toMap(o -> o.getLong("userId"), o -> o.getBoolean("top")));
    }

    @Test
    void friendsAreAddedToppedAndRemoved() {
        orgFixture();
        // Clears user 9201's friend rows first, so the map comparisons see only what this test
        // adds.
        jdbc.update("DELETE FROM EIM_USER_FRIEND WHERE USER_ID = 9201");
        jdbc.update("UPDATE sys_users SET CHAR1 = 'job-portal-id' WHERE ID = 9203");
        String token = signIn("job_zs", "jobpass");

        assertTrue(post("/v1/linkMan/addLinkMen?friendIds=9202,9203", token, null).getBoolean("data"));
        assertEquals("测试组", get("/v1/linkMan/getLinkManList", token).getJSONObject("data").getJSONArray("records")
                .getJSONObject(0).getString("organiseName"));
        assertEquals(Map.of(9202L, false, 9203L, false), friends(token));

        // 9203 is topped and then deleted, and the later re-add shows top true: deleting a contact
        // does not clear its top mark.
        assertTrue(post("/v1/linkMan/top?friendID=9203&isTop=1", token, null).getBoolean("data"));
        assertTrue(post("/v1/linkMan/deleteLinkMan?friendID=9203", token, null).getBoolean("data"));
        assertEquals(Map.of(9202L, false), friends(token));
        // Re-adding goes through a GET on addLinkMan for a single ID, unlike the batch POST above.
        assertTrue(get("/v1/linkMan/addLinkMan?friendID=9203", token).getBoolean("data"));
        assertEquals(Map.of(9202L, false, 9203L, true), friends(token));
        JSONObject portal = get("/v1/linkMan/jxd/9203", token).getJSONObject("data");
        assertEquals("JOB003", portal.getString("workId"));
        assertEquals("测试组", portal.getString("parentOrganName"));
        assertTrue(portal.getBoolean("top"));

        // 1002 is not a friend; topping succeeds and the detail shows top true, yet friends stays
        // false and the friends map below still lacks 1002.
        assertTrue(post("/v1/linkMan/top?friendID=1002&isTop=1", token, null).getBoolean("data"));
        JSONObject stranger = get("/v1/linkMan/1002", token).getJSONObject("data");
        assertTrue(stranger.getBoolean("top"));
        assertFalse(stranger.getBoolean("friends"));
        // isTop=0 removes the mark, returning both entries to false.
        assertTrue(post("/v1/linkMan/top?friendID=9203&isTop=0", token, null).getBoolean("data"));
        assertEquals(Map.of(9202L, false, 9203L, false), friends(token));
    }

    @Test
    void jxdProfileShowsThePortalsPositionAndPost() {
        // 1002 的 CHAR1 为 portal-1002（data.sql），门户（stubs/outside 的 data.json）有其岗位与职务
        JSONObject profile = get("/v1/linkMan/jxd/1002", signIn("admin", "admin123")).getJSONObject("data");
        assertEquals("软件开发岗", profile.getString("post"));
        assertEquals("工程师", profile.getString("staffPositionName"));
    }

    @Test
    void workExperienceIsReadableWithTheConfiguredRoleOnly() {
        orgFixture();
        // Role 9 is given to 9202 (job_ls), who can read work experience; job_zs is not given it
        // and gets false.
        jdbc.update("INSERT IGNORE INTO sys_user_role (USER_ID, ROLE_ID) VALUES (9202, 9)");
        JSONObject holder = get("/v1/linkMan/workexperience", signIn("job_ls", "jobpass")).getJSONObject("data");
        assertTrue(holder.getBoolean("canReadWorkExperience"));
        // Only the prefix of the URL is checked, because the port part is not fixed here.
        assertTrue(holder.getString("workExperienceUrl").startsWith("http://127.0.0.1:"));
        assertFalse(get("/v1/linkMan/workexperience", signIn("job_zs", "jobpass")).getJSONObject("data")
                .getBoolean("canReadWorkExperience"));
    }
}
