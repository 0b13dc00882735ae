/*
 * Checks the message migration endpoint end to end. It seeds one user whose CHAR1 is a known code
 * and puts one document referencing that code into each of the secondary database's message and
 * messageOffline collections. It then calls the transfer over HTTP as admin and reads both
 * documents back by id through the primary template. The assertions expect the code to become the
 * user ID 9311 in whichever of senderCode or receiverCode held it, with the body unchanged.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.http.HttpMethod;

/**
 * 消息数据迁移：旧库（mongoTemplateSecondary）的 message、messageOffline 复制到当前库，人员的 CHAR1 换成用户 ID。
 */
class DataTransferJobTest extends JobTestBase {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * This is the source side of the migration; JobTestBase points mp.mongodb.secondary-uri at its
     * own database on the same in-process server.
     */
    @Autowired
    @Qualifier("mongoTemplateSecondary")
    private MongoTemplate mongoTemplateSecondary;

    @Test
    void oldMessagesComeOverWithUserIds() {
        // INSERT IGNORE lets the test rerun without failing on the existing row; CHAR1
        // 'sample-char1' is the value the migration must map to ID 9311.
        jdbc.update("INSERT IGNORE INTO sys_users (ID, USER_ACCOUNT, USER_NAME, PASSWORD, DEPARTMENT_ID, CORPORATION_ID,"
                + " ACCOUNT_STATUS, CHAR1) VALUES (9311, 'sample_char1', 'Sample迁移', '-', 100002, 100001, '1', 'sample-char1')");
        mongoTemplateSecondary.insert(new Document("_id", "sampleold1").append("msgID", "93700001").append("msgTime", 1000L)
                .append("senderCode", "sample-char1").append("senderName", "Sample迁移").append("receiverCode", "1002")
                .append("mode", 0).append("msgType", 0).append("body", "旧消息"), "message");
        // Here the code sits in receiverCode rather than senderCode, so the receiver-side mapping
        // is checked as well.
        mongoTemplateSecondary.insert(new Document("_id", "sampleold2").append("msgID", "93700002").append("msgTime", 1000L)
                .append("senderCode", "1002").append("receiverCode", "sample-char1").append("mode", 0).append("msgType", 0)
                .append("body", "旧离线消息"), "messageOffline");
        // The endpoint answers with the bare text true, not a JSON envelope, so the raw body is
        // compared.
        assertEquals("true", call(HttpMethod.GET, "/v1/dataTransfer/mongoMessageTransfer?param=12", signIn("admin", "admin123"), null));
        // The tenant must be set so the primary template reads tenant 100001's data; it is cleared
        // before the assertions so it does not carry over to later work on this thread.
        CurrentTenantIdentifierHolder.set("100001");
        Document moved = mongoTemplate.findById("sampleold1", Document.class, "message");
        Document offline = mongoTemplate.findById("sampleold2", Document.class, "messageOffline");
        CurrentTenantIdentifierHolder.clear();
        assertEquals("9311", moved.getString("senderCode"));
        assertEquals("旧消息", moved.getString("body"));
        assertEquals("9311", offline.getString("receiverCode"));
    }
}
