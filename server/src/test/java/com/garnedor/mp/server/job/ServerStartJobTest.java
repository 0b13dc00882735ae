/*
 * Checks endpoints that work right after start-up. Readiness needs no token. Sign-in gives null
 * for a wrong password and a token otherwise, and the token resolves to the account's department
 * and tenant ids. A plain user is refused the ad deletion that admin may perform.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * 服务端程序启动后即可用的作业：健康检查、经登录替身登录后以令牌取当前用户、@Permission 拒绝无角色的用户。
 */
class ServerStartJobTest extends JobTestBase {

    @Test
    void healthReady() {
        assertTrue(get("/v1/health/ready", null).getBoolean("data"));
    }

    @Test
    void signInThenCurrentUserByToken() {
        assertNull(signIn("admin", "wrong"));
        String token = signIn("admin", "admin123");
        assertNotNull(token);
        JSONObject user = get("/v1/login", token).getJSONObject("data");
        assertEquals("admin", user.getString("account"));
        assertEquals(100002L, user.getLongValue("deptId"));
        assertEquals(100001L, user.getLongValue("tenantId"));
    }

    @Test
    void permissionRefusesUserWithoutRole() {
        // Id 0 only probes the permission check: the assertions look at success and msg, not at
        // any deleted row.
        JSONObject refused = get("/v1/ad/deleteAd/0", signIn("user", "user123"));
        assertFalse(refused.getBoolean("success"));
        assertEquals("您没有权限进行该操作！", refused.getString("msg"));
        assertTrue(get("/v1/ad/deleteAd/0", signIn("admin", "admin123")).getBoolean("success"));
    }
}
