/*
 * Covers read receipts and message administration. Group receipts are posted directly and
 * single-chat receipts go through the receipt queue; both are then read back through the receipt
 * endpoints. In the second test a message goes through the first queue, and the test checks the
 * admin-only chat list, the file list and the per-file endpoint. Anything written through a queue
 * is stored asynchronously, so reads of it poll with awaitGet.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jms.core.JmsTemplate;

/**
 * 已读回执（/v1/message/receipt*；单聊回执经回执队列）与消息管理（/v1/message/single/list、file/list、file/{id}；消息经首条队列）。
 */
class ReceiptJobTest extends JobTestBase {

    @Resource
    private JmsTemplate jms;

    @Test
    void groupAndSingleReceiptsReadBack() throws InterruptedException {
        String admin = signIn("admin", "admin123");
        String room = GroupJobTest.createGroup(this, admin, "回执群" + System.nanoTime());
        // A direct group receipt from 1002 with an epoch-millisecond eventTime, read back below as
        // receiptTime.
        assertTrue(post("/v1/message/receipt/group", admin,
                Map.of("senderCode", "1002", "objID", room, "eventTime", "1700000000000")).getBooleanValue("data"));

        JSONObject receipt = get("/v1/message/receipt?mode=1&objid=" + room, admin).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("1002", receipt.getString("userID"));
        assertEquals(1700000000000L, receipt.getLongValue("receiptTime"));
        // For the receipt's own time, type 1 lists 1002 as a reader and type 0 lists nobody.
        String readers = "/v1/message/receipt/user?objid=" + room + "&msgTime=1700000000000&type=";
        assertEquals(1, get(readers + "1", admin).getJSONObject("data").getJSONArray("list").size());
        assertEquals(0, get(readers + "0", admin).getJSONObject("data").getJSONArray("list").size());

        // 1002 读了 1001 的单聊消息
        jms.convertAndSend("eimv5_ReceiptQueue", JSON.toJSONString(Map.of("mode", "CHAT", "eventType", "OPENWINDOW",
                "senderCode", "1002", "objID", "1001", "eventTime", "1700000000123", "companyID", "100001")));
        // Single receipts are looked up by the reader's ID with mode 0; the poll waits until the
        // queued receipt has set a positive time.
        JSONObject single = awaitGet("/v1/message/receipt?mode=0&objid=1002", admin, r -> r.getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getLongValue("receiptTime") > 0);
        assertEquals(1700000000123L, single.getJSONObject("data").getJSONArray("list").getJSONObject(0).getLongValue("receiptTime"));
        assertEquals(1, get("/v1/message/receipt/read?objID=1001&userIDS=1002", admin).getJSONArray("data").size());
    }

    @Test
    void messageAdminListsChatsAndFiles() throws InterruptedException {
        long msgId = System.nanoTime();
        // An IMAGE message with the defaults from send (1001 to 1002) plus file fields; the body
        // contains msgId so the searches below find only it.
        PushConsumerJobTest.send(jms, "eimv5_FirstQueue", msgId, "IMAGE", Map.of("body", "图片" + msgId, "senderName", "管理员",
                "receiverName", "普通用户" + msgId, "fileName", "a.png", "fileSize", "12.5", "fileStatus", "UPLOADSUCCESS"));

        String admin = signIn("admin", "admin123");
        // The chat list is refused for an ordinary user, so success is false.
        assertFalse(get("/v1/message/single/list", signIn("user", "user123")).getBooleanValue("success"));
        JSONObject chat = awaitGet("/v1/message/single/list?searchKey=" + msgId, admin, r -> !r.getJSONObject("data")
                .getJSONArray("list").isEmpty()).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("图片" + msgId, chat.getString("body"));
        // msgTime is the time set by send without its milliseconds.
        assertEquals("2026-01-02 03:04:05", chat.getString("msgTime"));
        JSONObject file = get("/v1/message/file/list?mode=0&searchKey=图片" + msgId, admin).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals("a.png", file.getString("fileName"));
        assertEquals(12.5, file.getDoubleValue("fileSize"));
        // The same call returns true once and false the second time, so the first call changes the
        // file's state.
        assertTrue(get("/v1/message/file/" + msgId, admin).getBooleanValue("data"));
        assertFalse(get("/v1/message/file/" + msgId, admin).getBooleanValue("data"));
    }
}
