/*
 * Posts a form without a token to /v1/service/sendMessge, then reads the ActiveMQ push queue
 * directly over JMS until it finds the message whose baseMsgBean body matches. The test checks
 * that the server looked up the sender name for code 2001 and the receiver name for 1002. It also
 * checks that the body was written to logs/sendMessLog.txt under the thumbnail_url folder.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.LinkedMultiValueMap;

/**
 * 外部服务发消息：JSON 按类型还原成消息，补上发送人（员工）与接收人姓名后交推送队列。
 */
class ExternalSendJobTest extends JobTestBase {

    @Autowired
    private ConnectionFactory connectionFactory;

    /**
     * thumbnail_url serves here only as the base folder of the send log read at the end.
     */
    @Value("${thumbnail_url}")
    private String thumbnailUrl;

    @Test
    void messageGoesToThePushQueueWithNames() throws JMSException, IOException {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("type", "0");
        // Mode is given by name and msgTime uses a colon before the milliseconds; type 0 tells the
        // endpoint how to rebuild the message from this JSON.
        form.add("msg", "{\"msgID\":\"93600001\",\"mode\":\"CHAT\",\"senderCode\":\"2001\",\"receiverCode\":\"1002\","
                + "\"body\":\"外部系统的消息\",\"msgTime\":\"2026-01-01 00:00:00:000\"}");
        form.add("userId", "1002");
        assertTrue(JSON.parseObject(rest.postForObject("/v1/service/sendMessge", form, String.class)).getBoolean("success"));
        JSONObject sent = null;
        // try-with-resources closes the consumer, session and connection in reverse order even
        // when an assertion inside fails.
        try (Connection connection = connectionFactory.createConnection();
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer consumer = session.createConsumer(new ActiveMQQueue("eimv5_pushMessage_queue"))) {
            // A JMS connection delivers nothing to consumers until it is started.
            connection.start();
            // Messages left by other tests are consumed and skipped; the loop ends at the first
            // match or after the queue stays silent for 5 seconds, leaving sent null.
            for (TextMessage m; sent == null && (m = (TextMessage) consumer.receive(5000)) != null; ) {
                JSONObject push = JSON.parseObject(m.getText());
                if ("外部系统的消息".equals(push.getJSONObject("baseMsgBean").getString("body"))) {
                    sent = push;
                }
            }
        }
        assertNotNull(sent);
        // receiverIds comes back as the string "1002", not a number or array.
        assertEquals("1002", sent.getString("receiverIds"));
        assertEquals("管理员", sent.getJSONObject("baseMsgBean").getString("senderName"));
        assertEquals("普通用户", sent.getJSONObject("baseMsgBean").getString("receiverName"));
        assertTrue(Files.readString(Paths.get(thumbnailUrl, "logs", "sendMessLog.txt")).contains("外部系统的消息"));
    }
}
