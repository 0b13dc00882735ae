/*
 * Covers the problem-feedback endpoints. The admin creates a type and a module, then common
 * problems with one attached file each, first with a given objID and then without one. A plain
 * user files a problem with a file, which the admin answers through PATCH /problem. The second
 * test checks that a plain user is refused on type creation and answering until granted role 2.
 * Cleanup before each test deletes rows by 'test'-prefixed names and by the fixed IDs 101401 to
 * 101405, so reruns start from the same state.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 问题反馈：常见问题（带附件）、类型、模块、用户提交反馈与管理员答复；维护与答复只许前台管理员。
 */
class FeedBackJobTest extends JobTestBase {

    @BeforeEach
    void clean() {
        jdbc.update("DELETE FROM EIM_PROBLEM_TYPE WHERE TYPENAME LIKE 'test%'");
        jdbc.update("DELETE FROM EIM_PROBLEM_MODULE WHERE MODULENAME LIKE 'test%'");
        jdbc.update("DELETE FROM EIM_PROBLEM_COMMON WHERE OBJID = 101401 OR PROBLEM = 'test无编号'");
        // Attachment rows are removed by the fileIDs the tests send, so any new file ID must be
        // added here.
        jdbc.update("DELETE FROM EIM_PROBLEM_FILE WHERE FILEID IN (101402, 101403, 101405)");
        jdbc.update("DELETE FROM EIM_PROBLEM WHERE DESCRIPTION LIKE 'test%' OR PROBLEMID = 101404");
    }

    /**
     * Builds one attachment entry whose fileID is chosen by the client.
     */
    private static Map<String, Object> file(long id, String name) {
        Map<String, Object> file = new HashMap<>();
        file.put("fileID", id);
        file.put("fileName", name);
        return file;
    }

    private boolean lists(String url, String token, String key, String value) {
        // True when any entry of data.records has key equal to value; callers pass a large
        // pageSize or a unique searchKey so the entry lands on the first page.
        JSONArray records = get(url, token).getJSONObject("data").getJSONArray("records");
        return records.stream().anyMatch(r -> value.equals(((JSONObject) r).getString(key)));
    }

    @Test
    void commonProblemsAndFeedbackRunWithTheirFiles() {
        String admin = signIn("admin", "admin123");
        assertTrue(post("/problem/type", admin, Collections.singletonMap("typeName", "test类型")).getBoolean("data"));
        assertTrue(post("/problem/module", admin, Collections.singletonMap("moduleName", "test模块")).getBoolean("data"));
        assertTrue(lists("/problem/type?pageSize=1000", admin, "typeName", "test类型"));
        assertTrue(lists("/problem/module?pageSize=1000", admin, "moduleName", "test模块"));

        Map<String, Object> common = new HashMap<>();
        // A fixed objID lets getCommonProblem fetch it directly by 101401.
        common.put("objID", 101401);
        common.put("problem", "test怎么登录");
        common.put("answer", "用账号登录");
        common.put("files", Collections.singletonList(file(101402, "a.png")));
        assertTrue(post("/problem/common", admin, common).getBoolean("data"));
        assertTrue(lists("/problem/getCommonProblemList?searchKey=test怎么登录&pageNum=1&pageSize=10", admin, "answer", "用账号登录"));
        JSONObject one = get("/problem/getCommonProblem?problemId=101401", admin).getJSONObject("data");
        assertEquals("a.png", one.getJSONArray("files").getJSONObject(0).getString("fileName"));
        // 不带编号新增：编号在存附件前给出，附件随问题取回
        assertTrue(post("/problem/common", admin, Map.of("problem", "test无编号", "files", List.of(file(101405, "c.png"))))
                .getBoolean("data"));
        // No objID was sent, so the server-assigned one is taken from the first search hit; the
        // unique search key makes that hit this problem.
        String noIdObjID = get("/problem/getCommonProblemList?searchKey=test无编号&pageNum=1&pageSize=10", admin).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0).getString("objID");
        assertEquals("c.png", get("/problem/getCommonProblem?problemId=" + noIdObjID, admin).getJSONObject("data")
                .getJSONArray("files").getJSONObject(0).getString("fileName"));

        String user = signIn("user", "user123");
        Map<String, Object> problem = new HashMap<>();
        problem.put("description", "test打不开");
        problem.put("moduleName", "test模块");
        // The submission carries status 2 and the answer below carries 1.
        problem.put("dataStatus", 2);
        problem.put("files", Collections.singletonList(file(101403, "b.png")));
        assertTrue(post("/problem", user, problem).getBoolean("data"));
        // isMine=1 limits the list to the user's own problems, and the unique module name leaves
        // this one as the first record.
        JSONObject mine = get("/problem?isMine=1&moduleName=test模块", user).getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals("普通用户", mine.getString("questioner"));

        Map<String, Object> answer = new HashMap<>();
        answer.put("problemID", mine.getLong("problemID"));
        answer.put("response", "已修复");
        answer.put("dataStatus", 1);
        // LAST_TIME is forced to a known past value so the next check can tell whether answering
        // updated it.
        jdbc.update("UPDATE EIM_PROBLEM SET LAST_TIME = '2020-01-01 00:00:00' WHERE PROBLEMID = ?", mine.getLong("problemID"));
        assertTrue(JSONObject.parseObject(call(HttpMethod.PATCH, "/problem", admin, answer)).getBoolean("data"));
        // 修改时间随回复更新
        assertNotEquals("2020-01-01 00:00:00", jdbc.queryForObject("SELECT LAST_TIME FROM EIM_PROBLEM WHERE PROBLEMID = ?",
                String.class, mine.getLong("problemID")));
        // The asker can read the answer, with the admin's name as responder and the original file
        // still attached.
        JSONObject detail = get("/problem/" + mine.getLong("problemID"), user).getJSONObject("data");
        assertEquals("已修复", detail.getString("response"));
        assertEquals("管理员", detail.getString("responder"));
        assertEquals("b.png", detail.getJSONArray("files").getJSONObject(0).getString("fileName"));
    }

    @Test
    void onlyFrontDeskAdminsKeepTypesAndAnswer() {
        // The problem is inserted directly with RESPONSE null, so the refusal check below does not
        // depend on the submit endpoint.
        jdbc.update("INSERT INTO EIM_PROBLEM (PROBLEMID, QUESTIONERID, DESCRIPTION, DATASTATUS) VALUES (101404, 1002, 'test问', 2)");
        String user = signIn("user", "user123");
        assertEquals("您没有权限进行该操作！", post("/problem/type", user, Collections.singletonMap("typeName", "test禁")).getString("msg"));
        Map<String, Object> answer = new HashMap<>();
        answer.put("problemID", 101404);
        answer.put("response", "自答");
        assertEquals("您没有权限进行该操作！", JSONObject.parseObject(call(HttpMethod.PATCH, "/problem", user, answer)).getString("msg"));
        // The refused PATCH must leave RESPONSE null.
        assertNull(jdbc.queryForObject("SELECT RESPONSE FROM EIM_PROBLEM WHERE PROBLEMID = 101404", String.class));

        jdbc.update("INSERT IGNORE INTO sys_user_role (USER_ID, ROLE_ID) VALUES (1002, 2)");
        // finally removes the granted role even when the assertion fails, so it cannot carry over
        // into other tests.
        try {
            assertTrue(post("/problem/type", signIn("user", "user123"), Collections.singletonMap("typeName", "test前台")).getBoolean("data"));
        } finally {
            jdbc.update("DELETE FROM sys_user_role WHERE USER_ID = 1002 AND ROLE_ID = 2");
        }
        // A count of one means only the type created under role 2 exists; the refused one was
        // never stored.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_PROBLEM_TYPE WHERE TYPENAME LIKE 'test%'", Integer.class));
    }
}
