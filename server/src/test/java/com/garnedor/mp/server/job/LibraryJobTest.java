/*
 * Drives the library management API as admin from start to finish. It creates a type with a
 * heading image, finds it by its unique name to get its ID, edits it, then writes a library row
 * straight into the table. It checks how the list joins the type's new name and sets the manager
 * flag for two different users. It then grants the type to a person, a role and a department,
 * reads the grants back grouped by kind, and deletes the type. Every step after the first list
 * call relies on the type ID read there.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 百年现代后台管理：类型（含题图）的新增、列表、详情、修改、删除，文库列表，按人员、角色、部门授权与授权列表。
 */
class LibraryJobTest extends JobTestBase {

    @Test
    void typesLibrariesAndGrants() {
        String token = signIn("admin", "admin123");
        // The nanoTime suffix makes the name unique per run, so the typeName filter returns only
        // this run's type and records[0] is the one just saved.
        String name = "Sample类型" + System.nanoTime();
        assertTrue(post("/v1/management/libraries/types/save", token, Map.of("typeName", name, "introduction", "介绍",
                "headingImg", Map.of("fileId", 93400001))).getBoolean("data"));
        JSONObject type = get("/v1/management/libraries/getTypeList?typeName=" + name, token).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0);
        long typeId = type.getLongValue("typeID");
        assertEquals("管理员", type.getString("creatorName"));
        assertEquals(93400001L, get("/v1/management/libraries/types/detail?id=" + typeId, token).getJSONObject("data")
                .getJSONObject("headingImg").getLongValue("fileId"));
        // Renames the type by appending a character and swaps the heading image to a new file ID,
        // with headimgId set to the type ID; the later list check expects the new name.
        assertTrue(post("/v1/management/libraries/types/edit", token, Map.of("typeID", typeId, "typeName", name + "改",
                "headingImg", Map.of("headimgId", typeId, "fileId", 93400002))).getBoolean("data"));

        // MSG_ID is derived as typeId + 1 (type 500 gives message 501), and TYPE_ID ties the row
        // to the edited type, so the list's typeName column shows the renamed value.
        jdbc.update("INSERT INTO EIM_LIBRARYLOGS (MSG_ID, MSG_TITLE, BODY, SENDER_CODE, SENDER_NAME, TYPE_ID, LAST_TIME)"
                + " VALUES (?, '文库标题', '文库内容', 1001, '管理员', ?, NOW())", typeId + 1, typeId);
        JSONObject library = get("/v1/management/libraries/list?judge=0&content=文库&typeID=" + typeId, token)
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals("文库标题", library.getString("msgTitle"));
        assertEquals(name + "改", library.getString("typeName"));
        // For admin the manager flag comes back as the string "0"; the user given role 7 below
        // gets "1" for the same row.
        assertEquals("0", library.getString("manager"));
        // 系统管理员角色（mp.role.sysAdmin）的用户可管理
        jdbc.update("INSERT IGNORE INTO sys_users (ID, USER_ACCOUNT, USER_NAME, PASSWORD, DEPARTMENT_ID, CORPORATION_ID,"
                + " ACCOUNT_STATUS) VALUES (9312, 'sample_sys', 'Sample系统管理员', '8afa2532b334f46add29a0dae1fa327f', 100002, 100001, '1')");
        jdbc.update("INSERT IGNORE INTO sys_user_role (USER_ID, ROLE_ID) VALUES (9312, 7)");
        assertEquals("1", get("/v1/management/libraries/list?judge=0&typeID=" + typeId, signIn("sample_sys", "jobpass"))
                .getJSONObject("data").getJSONArray("records").getJSONObject(0).getString("manager"));

        // One GET carries all three grant targets as query parameters: user 1002, role 2 and
        // department 100002.
        assertTrue(get("/v1/management/libraries/types/grant?peopleList=1002&roleList=2&deptList=100002&typeID=" + typeId,
                token).getBoolean("data"));
        JSONObject grants = get("/v1/management/libraries/grant/list?typeID=" + typeId, token).getJSONObject("data");
        assertEquals("jqx_admin_role", grants.getJSONArray("role").getJSONObject(0).getString("roleCode"));
        assertEquals("100002", grants.getJSONArray("organization").getJSONObject(0).getString("id"));
        assertEquals("普通用户", grants.getJSONObject("user").getJSONArray("data").getJSONObject(0).getString("userName"));

        // The delete endpoint takes a JSON array of type IDs, here holding a single ID.
        assertTrue(post("/v1/management/libraries/types/delete", token, List.of(typeId)).getBoolean("data"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_LIBRARYTYPE WHERE TYPE_ID = ?", Integer.class, typeId));
    }
}
