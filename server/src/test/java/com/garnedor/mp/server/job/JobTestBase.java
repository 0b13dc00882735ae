/*
 * Base for all job tests. It starts one SpringBootTest on a random port and points the MongoDB
 * URIs and three outside-service URLs at in-process servers started in static fields. It offers
 * HTTP helpers over TestRestTemplate plus direct JdbcTemplate access. Tests sign in through
 * /oauth/token for a token, then use call, get, post or put, which send JSON with the token in the
 * Authorization header and parse the reply with fastjson. orgFixture adds extra people on demand,
 * and awaitGet polls until a read shows the expected result.
 */
package com.garnedor.mp.server.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;

import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;

import stubs.mongo.MongoStandIn;
import stubs.outside.OutsideStandIn;

/**
 * 各作业测试的共同部分：整个服务端程序（MariaDB、Redis 用本机服务，MongoDB 与外部服务用进程内替身），
 * 经 HTTP 以登录替身签发的令牌调用接口。
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class JobTestBase {

    private static final MongoServer MONGO = MongoStandIn.start("127.0.0.1", 0);

    /** 门户资料、报表、客服评价三个外部服务的替身 */
    private static final HttpServer OUTSIDE = OutsideStandIn.start("127.0.0.1", 0);

    @DynamicPropertySource
    static void standIns(DynamicPropertyRegistry registry) {
        String address = "mongodb://127.0.0.1:" + MONGO.getLocalAddress().getPort() + "/";
        registry.add("spring.data.mongodb.uri", () -> address + "SAAS6E7C22BBD0DF446D8EA6E66ECC910FDA");
        registry.add("mp.mongodb.secondary-uri", () -> address + "SAAS_SECONDARY");
        String outside = "http://127.0.0.1:" + OUTSIDE.getAddress().getPort();
        registry.add("userInfoUrl", () -> outside + OutsideStandIn.PROFILE_PATH);
        registry.add("mp.pubplat.report-url", () -> outside + OutsideStandIn.REPORT_PATH);
        registry.add("mp.custom.server.url", () -> outside + OutsideStandIn.RATING_PATH);
    }

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * 作业测试自己的组织与人员：部门 9200（在 100002 下），用户 9201 张三 job_zs、9202 李四 job_ls、9203 王五 job_ww，
     * 密码都是 jobpass；可重复执行。
     */
    protected void orgFixture() {
        // INSERT IGNORE throughout lets the fixture run again over existing rows.
        jdbc.update("INSERT IGNORE INTO sys_stru (ID, PARENT_ID, ORGAN_NAME, STRU_ORDER) VALUES (9200, 100002, '测试组', 5)");
        // Each row is index, account, name, full pinyin, initials; index n gives user ID 9200+n,
        // staff ID 9210+n and work ID JOB00n, so n=2 yields user 9202 tied to staff 9212.
        String[][] users = {{"1", "job_zs", "张三", "zhangsan", "zs"}, {"2", "job_ls", "李四", "lisi", "ls"},
                {"3", "job_ww", "王五", "wangwu", "ww"}};
        for (String[] u : users) {
            jdbc.update("INSERT IGNORE INTO sys_staff (STAFF_ID, NAME, WORK_ID, STRU_ID, DEL_FLAG) VALUES (?, ?, ?, 9200, '0')",
                    9210 + Integer.parseInt(u[0]), u[2], "JOB00" + u[0]);
            jdbc.update("INSERT IGNORE INTO sys_users (ID, USER_ACCOUNT, USER_NAME, PASSWORD, MOBILE, DEPARTMENT_ID, EMPLOYEE_ID,"
                    + " CORPORATION_ID, ACCOUNT_STATUS, USER_ORDER, USER_NAME_PINYIN_FULL, USER_NAME_PINYIN_INITIAL)"
                    + " VALUES (?, ?, ?, '8afa2532b334f46add29a0dae1fa327f', ?, 9200, ?, 100001, '1', ?, ?, ?)",
                    9200 + Integer.parseInt(u[0]), u[1], u[2], "1390000000" + u[0], 9210 + Integer.parseInt(u[0]),
                    Integer.parseInt(u[0]), u[3], u[4]);
            // The eim_user row reuses the index as display order.
            jdbc.update("INSERT IGNORE INTO eim_user (USER_ID, SHOW_ORDER, CHAR_INDEX, NAME_INDEX, IS_SHOW, TOP_MANAGER)"
                    + " VALUES (?, ?, ?, ?, '1', 0)", 9200 + Integer.parseInt(u[0]), Integer.parseInt(u[0]), u[3], u[4]);
        }
    }

    /** 登录替身签发的令牌（data.sql 的 admin/admin123、user/user123） */
    protected String signIn(String account, String password) {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("username", account);
        form.add("password", password);
        // The raw access_token is returned, and call sends it unchanged as the Authorization
        // value; null if the reply lacks the field.
        return JSON.parseObject(rest.postForObject("/oauth/token", form, String.class)).getString("access_token");
    }

    /**
     * A null token sends no Authorization header and a null body sends none; any other body goes
     * through JSON.toJSONString, so a plain String arrives as a quoted JSON string.
     */
    protected String call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.set("Authorization", token);
        }
        // The raw body is returned for every status, since TestRestTemplate does not throw on
        // error responses; callers read success or msg themselves.
        return rest.exchange(url, method, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers),
                String.class).getBody();
    }

    protected JSONObject get(String url, String token) {
        return JSON.parseObject(call(HttpMethod.GET, url, token, null));
    }

    /** 等到 GET 的结果合乎条件（队列里的消息经批量存储，约 1.5 秒后才入库），返回最后一次的结果 */
    protected JSONObject awaitGet(String url, String token, Predicate<JSONObject> ready) throws InterruptedException {
        JSONObject result = get(url, token);
        // At most 100 retries 100 ms apart, about 10 seconds plus request time; the last result is
        // returned even if still not ready, so the caller must assert on it.
        for (int i = 0; i < 100 && !ready.test(result); i++) {
            Thread.sleep(100);
            result = get(url, token);
        }
        return result;
    }

    protected JSONObject put(String url, String token) {
        return JSON.parseObject(call(HttpMethod.PUT, url, token, null));
    }

    protected JSONObject post(String url, String token, Object body) {
        return JSON.parseObject(call(HttpMethod.POST, url, token, body));
    }
}
