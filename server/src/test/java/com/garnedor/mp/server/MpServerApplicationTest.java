package com.garnedor.mp.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bwaldvogel.mongo.MongoServer;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.mongo.MongoStandIn;

/**
 * 服务端程序整体启动：MariaDB、Redis 用本机服务，MongoDB 用进程内替身，ActiveMQ 用内嵌 broker。
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MpServerApplicationTest {

    private static final MongoServer MONGO = MongoStandIn.start("127.0.0.1", 0);

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        String address = "mongodb://127.0.0.1:" + MONGO.getLocalAddress().getPort() + "/";
        registry.add("spring.data.mongodb.uri", () -> address + "SAAS6E7C22BBD0DF446D8EA6E66ECC910FDA");
        registry.add("mp.mongodb.secondary-uri", () -> address + "SAAS_SECONDARY");
    }

    @AfterAll
    static void stopMongo() {
        MONGO.shutdownNow();
    }

    @Autowired
    private TestRestTemplate rest;

    @Test
    void healthReady() {
        Map<?, ?> body = rest.getForObject("/v1/health/ready", Map.class);
        assertEquals(Boolean.TRUE, body.get("data"));
    }
}
