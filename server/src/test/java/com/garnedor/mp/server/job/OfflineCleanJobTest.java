/*
 * Inserts two offline messages into MongoDB, 8 and 6 days old, and registers an API-triggered job
 * that runs MessageJobHandler. It polls the instance table for a successful run, checks that only
 * the 6-day message remains, and confirms that job row 9011 is still enabled.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnedor.hussar.support.job.core.enums.TimeExpressionType;
import com.garnedor.hussar.support.job.core.request.http.SaveJobInfoRequest;
import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;
import com.garnedor.mp.im.job.MessageJobHandler;

import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 离线消息清除：平台替身的任务服务运行 MessageJobHandler，删去早于 mp.im.sync_message_days（7）天的离线消息。
 */
class OfflineCleanJobTest extends JobTestBase {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private JobServiceService jobServiceService;

    @Test
    void removesOfflineMessagesOlderThanTheSetDays() throws InterruptedException {
        // Milliseconds in one day: 24 × 60 × 60 × 1000.
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        mongoTemplate.insert(new Document("msgID", "93100001").append("msgTime", now - 8 * day), "messageOffline");
        mongoTemplate.insert(new Document("msgID", "93100002").append("msgTime", now - 6 * day), "messageOffline");
        SaveJobInfoRequest request = new SaveJobInfoRequest();
        request.setJobName("Sample 离线消息清除");
        request.setTimeExpressionType(TimeExpressionType.API);
        request.setProcessorInfo(MessageJobHandler.class.getName());
        request.setEnable(true);
        Long jobId = jobServiceService.saveJobApi(request).getData();
        String sql = "SELECT COUNT(*) FROM sys_job_instance WHERE JOB_ID = ? AND SUCCESS = 1";
        // Polls at most 50 times at 100 ms, about 5 seconds, and stops early once a success row
        // appears.
        for (int i = 0; i < 50 && jdbc.queryForObject(sql, Integer.class, jobId) == 0; i++) {
            Thread.sleep(100);
        }
        // Exactly one success row means the job ran once.
        assertEquals(1, jdbc.queryForObject(sql, Integer.class, jobId));
        // The regex ^931000 matches only the two seeded IDs, so other messages in the collection
        // do not affect the result.
        List<String> left = mongoTemplate.find(new Query(Criteria.where("msgID").regex("^931000")), Document.class,
                "messageOffline").stream().map(d -> d.getString("msgID")).collect(Collectors.toList());
        assertEquals(List.of("93100002"), left);
        assertTrue(jdbc.queryForObject("SELECT ENABLE FROM sys_job_info WHERE JOB_ID = 9011", Boolean.class));
    }
}
