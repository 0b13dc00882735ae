/*
 * Before each test, orgFixture builds the organisation the tests use and the test signs in as
 * job_zs. The checks run against department 9200 under 100002, which has three members, among them
 * 9202 and 9203. The Redis template is used only to plant a cache key and confirm that the
 * cache-clearing endpoint removes it.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 通讯录与通讯录管理：部门与人员分页（懒加载组织树）、上下级部门、查人、拼音索引、发布范围。
 */
class ContactJobTest extends JobTestBase {

    @Autowired
    private RedisTemplate<String, Object> redis;

    private String token;

    @BeforeEach
    void signIn() {
        orgFixture();
        token = signIn("job_zs", "jobpass");
    }

    @Test
    void contactsRunThroughTheOrganisationTree() {
        JSONArray orgs = get("/v1/contact/getContactInfo?orgID=100002", token).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getJSONArray("orgs");
        // The lazily loaded tree for 100002 lists 9200 among its child orgs.
        assertTrue(orgs.stream().anyMatch(o -> ((JSONObject) o).getLongValue("orgID") == 9200L));
        assertTrue(get("/v1/contact/getAllContact", token).getJSONObject("data").getJSONArray("list").stream()
                .anyMatch(o -> "测试组".equals(((JSONObject) o).getString("label"))));
        assertTrue(get("/v1/contact/child/100002", token).getJSONArray("data").contains(9200));
        assertTrue(get("/v1/contact/parent/9200", token).getJSONArray("data").contains(100002));
        assertEquals("测试组", get("/v1/contact/next?orgID=100002", token).getJSONArray("data").stream()
                .map(o -> ((JSONObject) o).getString("organName")).filter("测试组"::equals).findFirst().orElse(null));
        JSONArray found = get("/v1/contact/user?userName=wangwu", token).getJSONArray("data");
        assertEquals(9203L, found.getJSONObject(0).getLongValue("userId"));
        assertEquals("测试组", get("/contact/manager?orgID=9200", token).getJSONObject("data").getString("organName"));
        assertTrue(get("/contact/manager/organise?parentOrgID=100002", token).getJSONArray("data").stream()
                .anyMatch(o -> ((JSONObject) o).getLongValue("id") == 9200L));
        // Plants an entry for 9200 so the cache-clearing call has something to remove.
        redis.opsForValue().set("organise:9200", "cached");
        assertTrue(post("/contact/manager/cache", token, null).getBoolean("data"));
        assertFalse(redis.hasKey("organise:9200"));
        JSONArray managed = get("/contact/manager/user?searchKey=job_ls&orgIDs=9200", token).getJSONObject("data")
                .getJSONArray("list");
        assertEquals("李四", managed.getJSONObject(0).getString("userName"));
    }

    @Test
    void contactPageCutsTheLazyTreeAndCountsTheDepartment() {
        // With page size 2, page 2 holds a single user, 9203, while the department still reports
        // all three members.
        JSONObject page = get("/v1/contact/getContactInfo?orgID=9200&pageSize=2&pageNum=2", token).getJSONObject("data");
        assertEquals(3, page.getIntValue("pageCount"));
        JSONObject dept = page.getJSONArray("list").getJSONObject(0);
        assertEquals(3, dept.getIntValue("membersCount"));
        assertEquals(1, dept.getJSONArray("users").size());
        assertEquals(9203L, dept.getJSONArray("users").getJSONObject(0).getLongValue("userId"));
        assertEquals("13900000003", dept.getJSONArray("users").getJSONObject(0).getString("mobile"));

        // Page 3 returns an empty list inside data.
        assertEquals(0, get("/v1/contact/getContactInfo?orgID=9200&pageSize=2&pageNum=3", token).getJSONObject("data")
                .getJSONArray("list").size());
    }

    @Test
    void initialsFillOnlyEmptyIndexesAndNeedTheAdministrator() {
        // Clears both index columns of 9202, one to empty text and one to NULL.
        jdbc.update("UPDATE eim_user SET NAME_INDEX = '', CHAR_INDEX = NULL WHERE USER_ID = 9202");
        // job_zs is not the administrator, so the call is refused with this message.
        assertEquals("您没有权限进行该操作！", put("/contact/manager/initials", token).getString("msg"));

        String admin = signIn("admin", "admin123");
        assertTrue(put("/contact/manager/initials", admin).getBoolean("data"));
        // Both the plain call and the full=1 call succeed. Afterwards 9202 holds the initials ls
        // and the full spelling lisi.
        assertTrue(put("/contact/manager/initials?full=1", admin).getBoolean("data"));
        assertEquals("ls", jdbc.queryForObject("SELECT NAME_INDEX FROM eim_user WHERE USER_ID = 9202", String.class));
        assertEquals("lisi", jdbc.queryForObject("SELECT CHAR_INDEX FROM eim_user WHERE USER_ID = 9202", String.class));
    }

    @Test
    void receiversAndMicroAppViewersComeFromTheirRanges() {
        // The publish range names user 9201 and department 9200. Searching it for 李 returns only
        // 9202.
        jdbc.update("REPLACE INTO eim_pubmsg_log (MSG_ID, USER_IDS, ORGAN_IDS) VALUES (9290, '9201', '9200')");
        JSONArray receivers = get("/contact/manager/receiver?msgID=9290&searchKey=李", token).getJSONObject("data")
                .getJSONArray("list");
        assertEquals(1, receivers.size());
        assertEquals(9202L, receivers.getJSONObject(0).getLongValue("userId"));

        jdbc.update("DELETE FROM EIM_PUBPLAT_PERMISSION WHERE BID = 9291");
        // A single permission row of type 1 gives app 9291 to user 9203, so the viewer list holds
        // only 王五.
        jdbc.update("INSERT INTO EIM_PUBPLAT_PERMISSION (OBJID, PERMITTYPE, BID) VALUES (9203, '1', 9291)");
        JSONArray viewers = get("/contact/manager/permission?pubPlatID=9291", token).getJSONObject("data").getJSONArray("list");
        assertEquals(1, viewers.size());
        assertEquals("王五", viewers.getJSONObject(0).getString("userName"));
    }
}
