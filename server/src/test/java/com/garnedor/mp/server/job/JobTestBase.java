package com.garnedor.mp.server.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.bwaldvogel.mongo.MongoServer;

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

/**
 * 各作业测试的共同部分：整个服务端程序（MariaDB、Redis 用本机服务，MongoDB 用进程内替身），
 * 经 HTTP 以登录替身签发的令牌调用接口。
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class JobTestBase {

    private static final MongoServer MONGO = MongoStandIn.start("127.0.0.1", 0);

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        String address = "mongodb://127.0.0.1:" + MONGO.getLocalAddress().getPort() + "/";
        registry.add("spring.data.mongodb.uri", () -> address + "SAAS6E7C22BBD0DF446D8EA6E66ECC910FDA");
        registry.add("mp.mongodb.secondary-uri", () -> address + "SAAS_SECONDARY");
    }

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /** 登录替身签发的令牌（data.sql 的 admin/admin123、user/user123） */
    protected String signIn(String account, String password) {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("username", account);
        form.add("password", password);
        return JSON.parseObject(rest.postForObject("/oauth/token", form, String.class)).getString("access_token");
    }

    protected String call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.set("Authorization", token);
        }
        return rest.exchange(url, method, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers),
                String.class).getBody();
    }

    protected JSONObject get(String url, String token) {
        return JSON.parseObject(call(HttpMethod.GET, url, token, null));
    }

    protected JSONObject post(String url, String token, Object body) {
        return JSON.parseObject(call(HttpMethod.POST, url, token, body));
    }
}
