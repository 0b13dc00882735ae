/*
 * Tests work-circle management as admin. Helpers create a type and return the newest one, list a
 * department's types, and read the zone unread count from the user config. Each test takes its
 * department id and text from nanoTime, so types and posts from other runs stay out of its lists.
 * The first test follows one post from publishing to deletion, with inserted file and comment
 * rows. The second orders, renames and deletes types within one department.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 工作圈管理（/v1/management/zones）：发布、列表、详情（缓存）、置顶、连同附件删除；类别按部门排序与移动；配置同步的工作圈未读数。
 */
class ZoneJobTest extends JobTestBase {

    private static final String ZONES = "/v1/management/zones";

    /**
     * Reads one department's type list from data.list in the answer.
     */
    private JSONArray types(String admin, long dept) {
        return get(ZONES + "/types?deptID=" + dept, admin).getJSONObject("data").getJSONArray("list");
    }

    /**
     * Saves a type, then takes the last entry of the department's list as the new one, which holds
     * only while new types are appended at the end.
     */
    private long saveType(String admin, String name, long dept) {
        assertTrue(post(ZONES + "/saveType", admin, Map.of("typeName", name, "deptID", dept)).getBooleanValue("data"));
        JSONArray list = types(admin, dept);
        return list.getJSONObject(list.size() - 1).getLongValue("typeID");
    }

    /**
     * Counts unread zone posts since a fixed early time, so each new post raises the value by one.
     */
    private int unread(String admin) {
        return get("/v1/user/config?time=2020-01-01 00:00:00&zonetime=2020-01-01 00:00:00", admin).getJSONObject("data")
                .getIntValue("zoneunread");
    }

    @Test
    void postSaveListDetailTopAndDeleteWithItsFiles() {
        String admin = signIn("admin", "admin123");
        String body = "工作圈" + System.nanoTime();
        long type = saveType(admin, "通知" + body, System.nanoTime());
        int unread = unread(admin);
        // zoneType is sent as "0" and comes back as NORMAL in the list below.
        assertTrue(post(ZONES + "/saveZone", admin, Map.of("body", body, "typeID", type, "zoneType", "0")).getBooleanValue("data"));
        assertEquals(unread + 1, unread(admin));

        JSONObject zone = get(ZONES + "?searchKey=" + body, admin).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        long id = zone.getLongValue("msgID");
        assertEquals("通知" + body, zone.getString("typeName"));
        assertEquals("NORMAL", zone.getString("zoneType"));
        assertEquals("管理员", get(ZONES + "/detail?id=" + id, admin).getJSONObject("data").getString("senderName"));
        // A plain user is refused setting top; only admin's request succeeds, and the detail then
        // reports top.
        assertFalse(get(ZONES + "/setTopStatus?id=" + id + "&top=1", signIn("user", "user123")).getBooleanValue("success"));
        assertTrue(get(ZONES + "/setTopStatus?id=" + id + "&top=1", admin).getBooleanValue("data"));
        assertTrue(get(ZONES + "/detail?id=" + id, admin).getJSONObject("data").getBooleanValue("top"));

        // File and comment rows reuse the post id as their own id, so each later count can look
        // them up by that one value.
        jdbc.update("INSERT INTO EIM_ZONEFILE (FILE_ID, MSG_ID, FILE_NAME, FILE_TYPE) VALUES (?, ?, ?, 6)", id, id, body + ".png");
        assertEquals(body, get(ZONES + "/files?searchKey=" + body, admin).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("body"));
        jdbc.update("INSERT INTO EIM_ZONE_COMMENT (COMMENT_ID, MSG_ID, USER_ID, ZONE_COMMENT) VALUES (?, ?, 1002, '好')", id, id);
        // deleteComment takes the comment id in the path, and the row must be gone afterwards.
        assertTrue(post(ZONES + "/deleteComment/" + id, admin, null).getBooleanValue("data"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_ZONE_COMMENT WHERE COMMENT_ID = ?", Integer.class, id));
        assertTrue(post(ZONES + "/deleteZone", admin, List.of(id)).getBooleanValue("data"));
        // Deleting the post also removes its file rows, and its detail no longer answers success.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_ZONEFILE WHERE MSG_ID = ?", Integer.class, id));
        assertFalse(get(ZONES + "/detail?id=" + id, admin).getBooleanValue("success"));
    }

    @Test
    void typesKeepTheirOrderPerDepartmentAndMove() {
        String admin = signIn("admin", "admin123");
        long dept = System.nanoTime();
        long a = saveType(admin, "甲", dept);
        saveType(admin, "乙", dept);
        long c = saveType(admin, "丙", dept);
        // Moving with type=1 places 甲 after 丙, so the order becomes 乙, 丙, 甲 with show orders
        // renumbered 1 to 3.
        assertTrue(post(ZONES + "/types/updateTypeShowOrder?typeID=" + c + "&deptID=" + dept + "&removeTypeID=" + a + "&type=1",
                admin, null).getBooleanValue("data"));
        JSONArray list = types(admin, dept);
        assertEquals(List.of("乙", "丙", "甲"), list.stream().map(t -> ((JSONObject) t).getString("typeName")).toList());
        assertEquals(List.of(1, 2, 3), list.stream().map(t -> ((JSONObject) t).getInteger("showOrder")).toList());
        // 创建人、修改人由平台按登录用户填写
        assertEquals("管理员", list.getJSONObject(0).getString("createUserName"));

        assertTrue(post(ZONES + "/types/change", admin, Map.of("typeID", a, "typeName", "丁", "deptID", dept)).getBooleanValue("data"));
        JSONObject changed = get(ZONES + "/types/" + a, admin).getJSONObject("data");
        assertEquals("丁", changed.getString("typeName"));
        // lastEditor 1001 is the signed-in admin's user id, filled in by the platform on change.
        assertEquals(1001L, changed.getLongValue("lastEditor"));
        // Deleting 甲 (now renamed 丁) and 丙 leaves only 乙 in the department.
        assertTrue(post(ZONES + "/deleteTypes", admin, List.of(a, c)).getBooleanValue("data"));
        assertEquals(1, types(admin, dept).size());
        // The range must include department id 100001, which is also admin's tenant id.
        assertTrue(get(ZONES + "/range", admin).getJSONArray("data").stream()
                .anyMatch(o -> "100001".equals(((JSONObject) o).getString("deptID"))));
    }
}
