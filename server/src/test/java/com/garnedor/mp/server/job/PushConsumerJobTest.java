/*
 * Feeds messages to the queue consumers and to a BatchSaver, then reads the results back through
 * HTTP endpoints or MongoDB. The static helpers relay and send are also used by other test
 * classes. relay plays the chat server's part of moving a push into the first queue, and send
 * builds a company-100001 message in the form the chat server queues. The spill tests point
 * java.io.tmpdir at a fresh directory before constructing a BatchSaver and restore it in finally,
 * so the saver's spill file lands in and is read from that directory only.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageOffline;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;
import com.garnedor.mp.push.consumer.BatchSaver;
import com.garnedor.mp.push.consumer.TimestampedObject;

import java.io.ObjectOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jms.core.JmsTemplate;

/**
 * 推送消息的消费者：首条队列的消息（经批量存储）与其图文、回执队列的群回执（经 IM 服务），存入消息所属公司（compID）的库，
 * 由该公司管理员的登录请求读回；离线队列的消息存默认库；批量存储满时溢出到磁盘的消息，重启后只存一次。
 */
class PushConsumerJobTest extends JobTestBase {

    @Resource
    private JmsTemplate jms;

    @Resource
    private MongoTemplate mongoTemplate;

    /** 聊天服务器的一步：推送队列里含 text 的消息盖上收到的时间，放进首条队列；返回其消息ID */
    static String relay(JmsTemplate jms, String text) {
        // Takes the push notice whose text contains the given string and unwraps its baseMsgBean,
        // the part the first queue consumes.
        JSONObject bean = JSON.parseObject(GroupJobTest.awaitNotice(jms, text)).getJSONObject("baseMsgBean");
        // The time pattern with a colon before the milliseconds is the same one send uses for
        // msgTime.
        bean.put("msgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        jms.convertAndSend("eimv5_FirstQueue", bean.toJSONString());
        return bean.getString("msgID");
    }

    /** 公司 100001 的一条消息（聊天服务器放进队列的形式） */
    @SafeVarargs
    static void send(JmsTemplate jms, String queue, long id, String type, Map<String, Object>... extra) {
        // Copying into a HashMap is needed because Map.of is immutable. The defaults are a CHAT
        // message from 1001 to 1002 in company 100001 with body "消息" plus the ID.
        Map<String, Object> m = new HashMap<>(Map.of("msgID", String.valueOf(id), "msgTime", "2026-01-02 03:04:05:678",
                "msgType", type, "mode", "CHAT", "body", "消息" + id, "senderCode", "1001", "receiverCode", "1002", "compID", "100001"));
        // Extra maps are applied in order, so a key in a later map overrides both the defaults and
        // earlier maps.
        for (Map<String, Object> e : extra) {
            m.putAll(e);
        }
        jms.convertAndSend(queue, JSON.toJSONString(m));
    }

    private static JSONArray list(JSONObject result) {
        return result.getJSONObject("data").getJSONArray("list");
    }

    @Test
    void queuedMessagesReadBackForTheirCompany() throws InterruptedException {
        String admin = signIn("admin", "admin123");
        long id = System.nanoTime();
        // A real group is created so the GROUPCHAT message has a room that the group list can
        // return.
        String room = GroupJobTest.createGroup(this, admin, "队列群" + id);
        send(jms, "eimv5_FirstQueue", id, "TEXT", Map.of("mode", "GROUPCHAT", "receiverCode", room));
        // Articles travel as a JSON string nested inside the message JSON; the detail endpoint
        // returns them parsed as an array.
        send(jms, "eimv5_FirstQueue", id + 1, "ARTICLES", Map.of("mode", "PUBPLAT", "receiverCode", "9371", "pubplatReceiverCode", "1002",
                "articles", JSON.toJSONString(List.of(Map.of("title", "文章" + id, "linkType", "WEB")))));
        // An offline-queue message with only the defaults; it is checked directly through
        // mongoTemplate with no tenant set, i.e. in the default database.
        send(jms, "eimv5_OfflineQueue", id + 2, "TEXT", Map.of());

        // 群管理员的按最后消息排列的群组列表
        JSONObject group = list(awaitGet("/v1/groups/list?searchKey=队列群" + id, admin, r -> !list(r).isEmpty())).getJSONObject(0);
        assertEquals(room, group.getString("roomID"));
        // lastMsgTime is the msgTime set by send without its milliseconds.
        assertEquals("2026-01-02 03:04:05", group.getString("lastMsgTime"));
        JSONObject article = list(awaitGet("/v1/msg/detail?pubPlatId=9371&userId=1002", admin, r -> !list(r).isEmpty()))
                .getJSONObject(0).getJSONArray("articles").getJSONObject(0);
        assertEquals("文章" + id, article.getString("title"));
        assertEquals("WEB", article.getString("linkType"));
        assertEquals("消息" + (id + 2), mongoTemplate.findOne(Query.query(Criteria.where("msgID").is(String.valueOf(id + 2))),
                MessageOffline.class).getBody());

        // The receipt's eventTime is epoch milliseconds as a string, and companyID selects the
        // company database the receipt is stored in.
        jms.convertAndSend("eimv5_ReceiptQueue", JSON.toJSONString(Map.of("mode", "GROUPCHAT", "eventType", "OPENWINDOW",
                "senderCode", "1002", "objID", room, "eventTime", "1700000000999", "companyID", "100001")));
        String read = "/v1/message/receipt/read?objID=" + room + "&userIDS=1002";
        assertEquals(1700000000999L, awaitGet(read, admin, r -> !r.getJSONArray("data").isEmpty()).getJSONArray("data")
                .getJSONObject(0).getLongValue("time"));
        assertEquals(1700000000999L, list(get("/v1/message/receipt?mode=1&objid=" + room, admin)).getJSONObject(0)
                .getLongValue("receiptTime"));
    }

    @Test
    void spilledMessagesAreStoredOnceAfterARestart() throws Exception {
        // 溢出文件放进本测试自己的临时目录（不与程序的存储器共用）；第一个存储器不到时不插入，入库只能经文件由第二个（重启后的）读回
        String tmp = System.getProperty("java.io.tmpdir");
        long id = System.nanoTime();
        String tag = "溢出" + id;
        System.setProperty("java.io.tmpdir", Files.createTempDirectory("push-spill").toString());
        // 如首条队列的监听线程，按消息的公司存
        CurrentTenantIdentifierHolder.set("100001");
        try {
            BatchSaver<MessageDO> saver = new BatchSaver<>(mongoTemplate, MessageDO.class, 100, 600_000);
            // The loop adds 10001 messages. add must accept the first 10000 and return false for
            // the last, so exactly 10000 are expected in storage.
            for (int i = 0; i <= 10000; i++) {
                MessageDO message = new MessageDO();
                message.setMsgID(String.valueOf(id + i));
                message.setMsgTime(System.currentTimeMillis());
                message.setMode(0);
                message.setMsgType(1);
                message.setBody(tag);
                assertEquals(i < 10000, saver.add(message));
            }
        } finally {
            CurrentTenantIdentifierHolder.clear();
        }
        try {
            // A second saver in the same directory stands for the restarted process; per the class
            // comment it reads the spilled messages back and stores them.
            new BatchSaver<>(mongoTemplate, MessageDO.class, 10000, 200);
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        String admin = signIn("admin", "admin123");
        String files = "/v1/message/file/list?pageSize=1&searchKey=" + tag;
        // With pageSize 1 the pageCount equals the number of stored messages carrying the tag, so
        // this waits for at least 10000.
        awaitGet(files, admin, r -> r.getJSONObject("data").getIntValue("pageCount") >= 10000);
        // 再过几轮插入也不多存
        Thread.sleep(1500);
        assertEquals(10000, get(files, admin).getJSONObject("data").getIntValue("pageCount"));
    }

    @Test
    void aSpillFileOfAnotherClassIsNotReadBack() throws Exception {
        // 同名溢出文件里的条目装的不是存储器的类（一个 URI）：不读回，文件留着
        String tmp = System.getProperty("java.io.tmpdir");
        Path dir = Files.createTempDirectory("push-spill");
        Path spill = dir.resolve("batch_saver_MessageDO.dat");
        // The file name matches the saver's spill file for MessageDO, but its one entry wraps a
        // URI instead of a MessageDO.
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(spill))) {
            out.writeObject(new ArrayList<>(List.of(new TimestampedObject<>(URI.create("http://127.0.0.1/"), 0L, "100001"))));
        }
        System.setProperty("java.io.tmpdir", dir.toString());
        try {
            new BatchSaver<>(mongoTemplate, MessageDO.class, 100, 200);
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        // After a pause the file must still exist, showing the saver neither loaded nor removed
        // it; the test then deletes it itself.
        Thread.sleep(1000);
        assertTrue(Files.exists(spill));
        Files.delete(spill);
    }
}
