package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageFileDO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;

import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * 已读回执（/v1/message/receipt*）与消息管理（/v1/message/single/list、file/list、file/{id}）。
 */
class ReceiptJobTest extends JobTestBase {

    @Resource
    private MongoTemplate mongoTemplate;

    /** 存入登录用户所属租户（公司 100001）的库，接口按令牌的租户读写 */
    private void save(Object... docs) {
        CurrentTenantIdentifierHolder.set("100001");
        try {
            for (Object doc : docs) {
                mongoTemplate.save(doc);
            }
        } finally {
            CurrentTenantIdentifierHolder.clear();
        }
    }

    @Test
    void groupAndSingleReceiptsReadBack() {
        String admin = signIn("admin", "admin123");
        String room = GroupJobTest.createGroup(this, admin, "回执群" + System.nanoTime());
        assertTrue(post("/v1/message/receipt/group", admin,
                Map.of("senderCode", "1002", "objID", room, "eventTime", "1700000000000")).getBooleanValue("data"));

        JSONObject receipt = get("/v1/message/receipt?mode=1&objid=" + room, admin).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("1002", receipt.getString("userID"));
        assertEquals(1700000000000L, receipt.getLongValue("receiptTime"));
        String readers = "/v1/message/receipt/user?objid=" + room + "&msgTime=1700000000000&type=";
        assertEquals(1, get(readers + "1", admin).getJSONObject("data").getJSONArray("list").size());
        assertEquals(0, get(readers + "0", admin).getJSONObject("data").getJSONArray("list").size());

        TimeDO read = new TimeDO();
        read.setUserID("1002");
        read.setObjID("1001");
        read.setType("read");
        read.setMode("0");
        read.setTime(1700000000123L);
        save(read);
        assertEquals(1700000000123L, get("/v1/message/receipt?mode=0&objid=1002", admin).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getLongValue("receiptTime"));
        assertEquals(1, get("/v1/message/receipt/read?objID=1001&userIDS=1002", admin).getJSONArray("data").size());
    }

    @Test
    void messageAdminListsChatsAndFiles() {
        long msgId = System.nanoTime();
        MessageDO message = new MessageDO();
        message.setMsgID(String.valueOf(msgId));
        message.setMsgTime(System.currentTimeMillis());
        message.setMode(0);
        message.setMsgType(1);
        message.setBody("图片");
        message.setSenderCode("1001");
        message.setSenderName("管理员");
        message.setReceiverCode("1002");
        message.setReceiverName("普通用户" + msgId);

        MessageFileDO file = new MessageFileDO();
        file.setMsgID(msgId);
        file.setFileID(7L);
        file.setFileName("a.png");
        save(message, file);

        String admin = signIn("admin", "admin123");
        assertFalse(get("/v1/message/single/list", signIn("user", "user123")).getBooleanValue("success"));
        assertEquals("图片", get("/v1/message/single/list?searchKey=" + msgId, admin).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("body"));
        assertEquals("a.png", get("/v1/message/file/list?mode=0&searchKey=图片", admin).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("fileName"));
        assertTrue(get("/v1/message/file/" + msgId, admin).getBooleanValue("data"));
        assertFalse(get("/v1/message/file/" + msgId, admin).getBooleanValue("data"));
    }
}
