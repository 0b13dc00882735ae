/*
 * Takes one customer-service robot through create, list, detail, service assignment, rename, key
 * refresh and delete as admin. Each step is checked both in the HTTP answer and in the robot
 * tables. A second test signs in as a plain user and posts evaluations, expecting true for an
 * accepted value and false for any other.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 客服机器人：新增（客服人员、主库记录）、列表、详情、随机分配客服、刷新密钥、评价答案（调用 mp.custom.server.url，即 stubs/outside）、删除。
 */
class RobotJobTest extends JobTestBase {

    @Test
    void robotLifecycleAndCustomerService() {
        String token = signIn("admin", "admin123");
        // The nanoTime suffix keeps the name unique, so the searchKey lookup below finds only this
        // robot.
        String name = "Sample机器人" + System.nanoTime();
        // Show order 935 is freed before the create, because a second robot with the same order is
        // refused, as the next request shows.
        jdbc.update("DELETE FROM eim_robot WHERE SHOW_ORDER = 935");
        assertTrue(post("/v1/custom/robots", token, Map.of("robotName", name, "description", "说明", "showOrder", 935,
                "users", List.of(Map.of("userId", 1002)))).getBoolean("data"));
        // 展示顺序不能重复
        assertEquals("已存在相同战士顺序", post("/v1/custom/robots", token, Map.of("robotName", name + "2", "showOrder", 935))
                .getString("msg"));
        // The first search record is the new robot, and its objID is the ROBOT_ID used in every
        // later query.
        JSONObject robot = get("/v1/custom/robots?searchKey=" + name, token).getJSONObject("data").getJSONArray("records").getJSONObject(0);
        long id = robot.getLongValue("objID");
        // The secret key in the list must equal the one in eim_main_robot, so creating a robot
        // writes that table as well.
        assertEquals(robot.getString("secretKey"), jdbc.queryForObject("SELECT SECRET_KEY FROM eim_main_robot WHERE ROBOT_ID = ?",
                String.class, id));
        assertEquals("普通用户", get("/v1/custom/robots/" + id, token).getJSONObject("data").getJSONArray("users")
                .getJSONObject(0).getString("userName"));
        // 该机器人的客服只有 1002
        assertEquals(1002L, get("/v1/custom?robotID=" + id + "&robotName=" + name, token).getJSONObject("data").getLongValue("userId"));
        // The rename resends the current secretKey, and the new name is then read back from
        // eim_main_robot.
        assertTrue(JSONObject.parseObject(call(HttpMethod.PATCH, "/v1/custom/robots/" + id, token, Map.of("robotName", name + "改",
                "secretKey", robot.getString("secretKey")))).getBoolean("data"));
        assertEquals(name + "改", jdbc.queryForObject("SELECT ROBOT_NAME FROM eim_main_robot WHERE ROBOT_ID = ?", String.class, id));
        // PATCH on the key path answers the new key in data, and eim_robot must now hold that same
        // key.
        String key = JSONObject.parseObject(call(HttpMethod.PATCH, "/v1/custom/" + id + "/key", token, null)).getString("data");
        assertEquals(key, jdbc.queryForObject("SELECT SECRET_KEY FROM eim_robot WHERE ROBOT_ID = ?", String.class, id));

        assertTrue(JSONObject.parseObject(call(HttpMethod.DELETE, "/v1/custom/robots/" + id, token, null)).getBoolean("data"));
        // Deleting the robot also removes its rows in eim_robot_user, so its service-user count
        // drops to 0.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM eim_robot_user WHERE ROBOT_ID = ?", Integer.class, id));
    }

    @Test
    void evaluationAsksTheCustomerServiceServer() {
        String token = signIn("user", "user123");
        // robotID 93500001 is fixed, while the question id comes from nanoTime and the second post
        // uses question + 1, so the two evaluations never share a question.
        String url = "/v1/custom/evaluate/question?robotID=93500001&robotName=R&questionID=";
        long question = System.nanoTime();
        // 客服服务收下 0（无用）或 1（有用）的评价，别的值答拒
        assertTrue(post(url + question + "&evaluation=1", token, null).getBoolean("data"));
        assertFalse(post(url + (question + 1) + "&evaluation=5", token, null).getBoolean("data"));
    }
}
