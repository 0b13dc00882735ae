package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSON;
import com.garnedor.mp.im.model.single.MessageArticleDO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageFileDO;
import com.garnedor.mp.im.model.single.MessageOffline;
import com.garnedor.mp.im.model.single.ProblemAutoReplyDO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.push.consumer.BatchSaver;

import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jms.core.JmsTemplate;

/**
 * 推送消息的消费者：首条队列（聊天消息经批量存储，图片文件、图文、自动回复问题直接存）、离线队列、回执队列（群回执经 IM 服务），
 * 都落到 MongoDB（监听线程无租户，即默认库）；批量存储满时溢出到磁盘的消息之后仍会入库。
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PushConsumerJobTest extends JobTestBase {

    @Resource
    private JmsTemplate jms;

    @Resource
    private MongoTemplate mongoTemplate;

    private <T> T await(String field, Object value, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T found = mongoTemplate.findOne(Query.query(Criteria.where(field).is(value)), type);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not stored: " + field + "=" + value);
    }

    private void send(String queue, long id, String type, Map<String, Object> extra) {
        Map<String, Object> m = new HashMap<>(Map.of("msgID", String.valueOf(id), "msgTime", "2026-01-02 03:04:05:678",
                "msgType", type, "mode", "CHAT", "body", "消息" + id, "senderCode", "1001", "receiverCode", "1002"));
        m.putAll(extra);
        jms.convertAndSend(queue, JSON.toJSONString(m));
    }

    @Test
    @Order(1)
    void queuedMessagesLandInMongo() throws InterruptedException {
        long id = System.nanoTime();
        send("eimv5_FirstQueue", id, "IMAGE", Map.of("fileStatus", "UPLOADSUCCESS", "fileName", "p.png", "fileSize", "12.5"));
        send("eimv5_FirstQueue", id + 1, "ARTICLES", Map.of("articles", JSON.toJSONString(List.of(Map.of("title", "文章", "linkType", "WEB")))));
        send("eimv5_FirstQueue", id + 2, "AUTOREPLY", Map.of("problems", List.of(Map.of("id", id))));
        send("eimv5_OfflineQueue", id + 3, "TEXT", Map.of());

        MessageDO message = await("msgID", String.valueOf(id), MessageDO.class);
        assertEquals(1, message.getMsgType());
        assertEquals(LocalDateTime.parse("2026-01-02T03:04:05.678").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                message.getMsgTime());
        assertEquals(12.5f, await("msgID", id, MessageFileDO.class).getFileSize());
        assertEquals(2, await("articleMsgId", String.valueOf(id + 1), MessageArticleDO.class).getLinkType());
        assertEquals(id + 2, await("_id", id, ProblemAutoReplyDO.class).getAutoReplyMsgId());
        assertEquals("消息" + (id + 3), await("msgID", String.valueOf(id + 3), MessageOffline.class).getBody());

        String admin = signIn("admin", "admin123");
        String room = GroupJobTest.createGroup(this, admin, "回执队列" + id);
        jms.convertAndSend("eimv5_ReceiptQueue", JSON.toJSONString(Map.of("mode", "GROUPCHAT", "eventType", "OPENWINDOW",
                "senderCode", "1002", "objID", room, "eventTime", "1700000000999")));
        assertEquals(1700000000999L, await("objID", room, TimeDO.class).getTime());
        assertEquals(1700000000999L, jdbc.queryForObject("SELECT RECEIPT_TIME FROM eim_group_user WHERE GROUP_ID = ? AND USER_ID = 1002",
                Long.class, room));
    }

    @Test
    @Order(2)
    void spilledMessagesAreStoredLater() throws Exception {
        // 溢出文件放进本测试自己的临时目录（不与程序或其他进程的存储器共用）；第一个存储器不到时不插入，入库只能经文件由第二个读回
        String tmp = System.getProperty("java.io.tmpdir");
        String tag = "spill-" + System.nanoTime() + "-";
        System.setProperty("java.io.tmpdir", Files.createTempDirectory("h13-spill").toString());
        try {
            BatchSaver<MessageDO> saver = new BatchSaver<>(mongoTemplate, MessageDO.class, 100, 600_000);
            for (int i = 0; i <= 10000; i++) {
                MessageDO message = new MessageDO();
                message.setMsgID(tag + i);
                assertEquals(i < 10000, saver.add(message));
            }
            new BatchSaver<>(mongoTemplate, MessageDO.class, 10000, 200);
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        await("msgID", tag + 9999, MessageDO.class);
        assertFalse(mongoTemplate.exists(Query.query(Criteria.where("msgID").is(tag + 10000)), MessageDO.class));
    }
}
