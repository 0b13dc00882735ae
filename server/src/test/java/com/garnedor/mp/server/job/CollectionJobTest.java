/*
 * Saves a collection as user, checks its count and search listing, and forwards it to 1001. It
 * then reads the push queue through the injected ConnectionFactory to find the message the forward
 * produced. Finally it cancels the collection. Counts are compared with the value read before
 * saving, so existing rows do not affect the result.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.ConnectionFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

/**
 * 收藏：保存、搜索列表、数量、取消；转发收藏经推送服务的队列发出一条即时消息。
 */
class CollectionJobTest extends JobTestBase {

    @Autowired
    private ConnectionFactory connectionFactory;

    @BeforeEach
    void clean() {
        // Removes leftovers from earlier runs. Every content this test writes starts with test.
        jdbc.update("DELETE FROM EIM_COLLECTION WHERE CONTENT LIKE 'test%'");
    }

    @Test
    void collectionsAreSavedListedForwardedAndCancelled() {
        String user = signIn("user", "user123");
        long before = get("/collection/count", user).getLongValue("data");
        Map<String, Object> collection = new HashMap<>();
        collection.put("collectType", 0);
        collection.put("content", "test 收藏的话");
        collection.put("fromID", 1001);
        collection.put("fromName", "管理员");
        collection.put("contentID", 101501);
        assertTrue(post("/collection/saveCollection", user, collection).getBoolean("data"));
        assertEquals(before + 1, get("/collection/count", user).getLongValue("data"));
        JSONObject saved = get("/collection/getCollectionList?searchKey=test&collectType=0", user).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(1002L, saved.getLongValue("userID"));

        Map<String, Object> receiver = new HashMap<>();
        receiver.put("userID", 1001);
        receiver.put("name", "管理员");
        receiver.put("type", "user");
        assertTrue(post("/collection/forwardCollection?collectionID=" + saved.getLong("collectID"), user,
                Collections.singletonList(receiver)).getBoolean("data"));
        JmsTemplate jms = new JmsTemplate(connectionFactory);
        jms.setReceiveTimeout(10000);
        JSONObject message = null;
        // Reads the queue one message at a time, waiting up to ten seconds for each, and skips
        // unrelated messages. It stops at the first one whose baseMsgBean body matches, or when no
        // message arrives within the timeout.
        for (Object m; message == null && (m = jms.receiveAndConvert("eimv5_pushMessage_queue")) != null; ) {
            JSONObject sent = JSON.parseObject((String) m).getJSONObject("baseMsgBean");
            message = sent != null && "test 收藏的话".equals(sent.getString("body")) ? sent : null;
        }
        // Null here means no matching message arrived before the queue went quiet.
        assertNotNull(message);
        assertEquals("1001", message.getString("receiverCode"));
        assertEquals("1002", message.getString("senderCode"));

        // Cancelling passes contentID 101501 as collectID, not the collectID read from the list
        // above.
        assertTrue(get("/collection/cancelCollection?collectID=101501", user).getBoolean("data"));
        assertEquals(before, get("/collection/count", user).getLongValue("data"));
    }
}
