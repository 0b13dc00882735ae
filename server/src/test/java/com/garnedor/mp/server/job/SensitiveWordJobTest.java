/*
 * Covers sensitive-word maintenance through the HTTP API and config changes through a JMS topic.
 * The first test gives its words a unique prefix, so every total counts only this run's rows.
 * Three entries with one duplicate give 2, an update and a delete leave 1, and a two-line text
 * import brings the count to 3. The second test subscribes to the topic before saving the config,
 * then reads the config message and the notice message in that order.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.command.ActiveMQTopic;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/**
 * 敏感词：新增（逗号分隔、去重）、按内容分页查询、修改、删除；保存配置与手动通知经主题 eimv5_sensitiveword_update 发给 IM 服务器。
 */
class SensitiveWordJobTest extends JobTestBase {

    /**
     * Broker connection factory from the application context, used to listen on the topic
     * directly.
     */
    @Autowired
    private ConnectionFactory connectionFactory;

    @Test
    void wordsAddListUpdateDelete() {
        String token = signIn("admin", "admin123");
        String word = "Sample词" + System.nanoTime();
        // Mixes an ASCII comma and a full-width comma, and repeats 甲; the duplicate is dropped, so
        // the prefix total below is 2.
        assertTrue(post("/v1/sensitiveword/add", token, word + "甲," + word + "乙，" + word + "甲").getBoolean("data"));
        JSONObject page = get("/v1/sensitiveword/list?content=" + word, token).getJSONObject("data");
        assertEquals(2, page.getIntValue("total"));
        // Whichever record comes first is used; the later counts hold for either one, since both
        // updated and untouched words keep the prefix.
        String id = page.getJSONArray("records").getJSONObject(0).getString("objID");
        assertTrue(post("/v1/sensitiveword/update", token, Map.of("objID", id, "content", word + "丙")).getBoolean("data"));
        assertEquals(1, get("/v1/sensitiveword/list?content=" + word + "丙", token).getJSONObject("data").getIntValue("total"));
        assertTrue(post("/v1/sensitiveword/delete", token, List.of(id)).getBoolean("data"));
        // The count falls from 2 to 1 only at the delete, because the word updated to 丙 still
        // matches the prefix until it is removed.
        assertEquals(1, get("/v1/sensitiveword/list?content=" + word, token).getJSONObject("data").getIntValue("total"));

        // 批量导入：文本文件，换行分隔
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.set("Authorization", token);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the resource a filename, so the multipart part carries one;
        // a plain ByteArrayResource reports none.
        form.add("file", new ByteArrayResource((word + "丁\n" + word + "戊\n").getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return "words.txt";
            }
        });
        rest.postForObject("/v1/sensitiveword/batchimport", new HttpEntity<>(form, headers), String.class);
        // The two imported lines plus the one remaining word give 3.
        assertEquals(3, get("/v1/sensitiveword/list?content=" + word, token).getJSONObject("data").getIntValue("total"));
    }

    @Test
    void configSaveAndNoticeReachTheTopic() throws JMSException {
        String token = signIn("admin", "admin123");
        try (Connection connection = connectionFactory.createConnection()) {
            connection.start();
            // The consumer is created before any request, because a non-durable topic subscriber
            // only gets messages published after it subscribes.
            MessageConsumer consumer = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
                    .createConsumer(new ActiveMQTopic("eimv5_sensitiveword_update"));
            assertTrue(post("/v1/sensitiveword/config/save", token, Map.of("dataStatus", 1)).getBoolean("data"));
            // receive waits up to 5 seconds and returns null on timeout, in which case the cast
            // and getText throw and the test fails.
            JSONObject config = JSON.parseObject(((TextMessage) consumer.receive(5000)).getText());
            // A config message carries type 2, the saved dataStatus as value and the tenant id as
            // companyId, while the notice below carries type 1.
            assertEquals(2, config.getIntValue("type"));
            assertEquals(1, config.getIntValue("value"));
            assertEquals("100001", config.getString("companyId"));
            assertEquals(1, get("/v1/sensitiveword/config/query", token).getJSONObject("data").getIntValue("dataStatus"));
            assertTrue(get("/v1/sensitiveword/notice", token).getBoolean("data"));
            assertEquals(1, JSON.parseObject(((TextMessage) consumer.receive(5000)).getText()).getIntValue("type"));
        }
    }
}
