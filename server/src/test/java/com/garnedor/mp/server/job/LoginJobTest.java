/*
 * Covers the sign-in endpoints. A mobile login registers a device for job_ls, and token-based URLs
 * then look up the account, job number, user ID and name. A second test binds a third-party
 * platform ID to job_ww and shows that another user cannot bind the same ID. It then logs in by
 * platform without a token and finally unbinds. A third test adds an android app version row and
 * checks that the version check offers it only when the client's version differs.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 登录与令牌：移动端登录、令牌取用户与工号、三方平台绑定与登录、APP版本。
 */
class LoginJobTest extends JobTestBase {

    @Test
    void signInAndTokenChecks() {
        orgFixture();
        // Removing the device row first makes the exactly-one count after login hold on every run.
        jdbc.update("DELETE FROM eim_device WHERE IDENTIFIER = 'job-device'");
        String token = signIn("job_ls", "jobpass");

        Map<String, Object> client = new HashMap<>();
        client.put("uniqueIdentifier", "job-device");
        client.put("deviceTag", "1");
        client.put("deviceType", "android");
        // The mobileClient body makes the login record the device; the count query then confirms
        // one job-device row owned by user 9202.
        JSONObject login = post("/v1/login", token, Collections.singletonMap("mobileClient", client)).getJSONObject("data");
        assertEquals(9202L, login.getLongValue("uid"));
        assertEquals("测试组", login.getString("deptName"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM eim_device WHERE IDENTIFIER = 'job-device' AND USER_ID = 9202",
                Integer.class));
        assertEquals("job_ls", get("/v1/login", token).getJSONObject("data").getString("account"));

        // These calls pass null as the token argument; the token travels in the query string or
        // the path instead.
        assertEquals("JOB002", get("/checkToken/getjobnum?access_token=" + token, null).getString("jobnum"));
        assertEquals("9202", get("/checkToken/getUser?access_token=" + token, null).getString("userID"));
        assertEquals("李四", get("/v1/user/token/" + token, null).getString("userName"));
        assertEquals("李四", get("/v1/user/edu/token/" + token, null).getString("userCode"));
        assertEquals("JOB002", get("/v1/user/jobNum?companyID=100001", token).getString("jobnum"));
    }

    @Test
    void platformIsBoundToOneUserAndSignsThatUserIn() {
        orgFixture();
        // Removes earlier 'job' bindings so the first bind succeeds and the conflict check below
        // behaves the same on reruns.
        jdbc.update("DELETE FROM eim_plat_bind WHERE PLAT_TYPE = 'job'");
        String token = signIn("job_ww", "jobpass");
        Map<String, Object> bind = new HashMap<>();
        bind.put("operateType", "1");
        bind.put("platType", "job");
        bind.put("platID", 901);
        bind.put("platName", "三方昵称");
        assertTrue(post("/v1/user/plat", token, bind).getBoolean("data"));
        // Binding the same platType and platID for job_zs returns false: one platform ID is bound
        // to one user.
        assertFalse(post("/v1/user/plat", signIn("job_zs", "jobpass"), bind).getBoolean("data"));
        assertEquals("三方昵称", get("/v1/user/plat", token).getJSONArray("data").getJSONObject(0).getString("nickName"));

        // Platform login needs no token; the bound platID 901 resolves to user 9203.
        JSONObject login = post("/v1/login/plat", null, bind);
        assertEquals(9203L, login.getJSONObject("data").getLongValue("uid"));
        // An unbound ID, 902, yields a failure message instead of a uid.
        bind.put("platID", 902);
        assertEquals("未绑定三方平台", post("/v1/login/plat", null, bind).getString("msg"));

        // operateType 2 with platID 901 removes the binding made above.
        bind.put("operateType", "2");
        bind.put("platID", 901);
        assertTrue(post("/v1/user/plat", token, bind).getBoolean("data"));
    }

    @Test
    void appVersionIsOfferedOnlyWhenItDiffers() {
        // The delete before the insert keeps exactly one 9.9.9 row however often the test runs.
        jdbc.update("DELETE FROM eim_mobile_app WHERE VERSION_CODE = '9.9.9'");
        jdbc.update("INSERT INTO eim_mobile_app (APP_TYPE, VERSION_CODE, CREATE_TIME) VALUES ('android', '9.9.9', '2999-01-01')");
        String token = signIn("admin", "admin123");
        Map<String, Object> client = new HashMap<>();
        // The client sends "Android" while the row's APP_TYPE is 'android', and the lookup still
        // finds the row.
        client.put("deviceType", "Android");
        client.put("appVersion", "3.0.0");
        assertEquals("9.9.9", post("/v1/login/mobileApp", token, client).getJSONObject("data").getString("versionCode"));
        client.put("appVersion", "9.9.9");
        // When the client already has 9.9.9, nothing is offered and data is null.
        assertNull(post("/v1/login/mobileApp", token, client).get("data"));
    }
}
