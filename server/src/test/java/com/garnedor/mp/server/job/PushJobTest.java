/*
 * Covers the push channel endpoints and the token cleanup job. Adding a channel keeps one row per
 * user, and a channel belongs to one user only. Deleting a channel also marks the device's login
 * record. The cleanup handler runs through the job service, which the test calls directly. Before
 * each test, clean removes the rows these tests create, so the counts checked afterwards start
 * from zero.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.hussar.support.job.core.enums.TimeExpressionType;
import com.garnedor.hussar.support.job.core.request.http.SaveJobInfoRequest;
import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/**
 * 推送通道：保存（一人一条、一个通道只属一人）、清除（记下设备退出）；定时清理无效 token 由任务服务运行。
 */
class PushJobTest extends JobTestBase {

    @Autowired
    private JobServiceService jobService;

    @BeforeEach
    void clean() {
        // Removes test channels, empty channels and every row of users 1001, 1002 and 999001,
        // which the tests create or count.
        jdbc.update("DELETE FROM eim_push WHERE CHANNEL_ID LIKE 'test-%' OR CHANNEL_ID = '' OR USER_ID IN (1001, 1002, 999001)");
    }

    /**
     * Counts eim_push rows matching a SQL fragment; callers pass only fixed literals.
     */
    private int rows(String where) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM eim_push WHERE " + where, Integer.class);
    }

    @Test
    void addKeepsOneChannelPerUserAndDelLogsTheDeviceOut() {
        String user = signIn("user", "user123");
        assertTrue(post("/v1/user/addPush?channelID=test-a&resource=android", user, null).getBoolean("data"));
        // The second add for the same user replaces the first, leaving one row and a cache entry
        // under push:1002.
        assertTrue(post("/v1/user/addPush?channelID=test-b&resource=android", user, null).getBoolean("data"));
        assertEquals(1, rows("USER_ID = 1002"));
        assertNotNull(HussarCacheUtil.get("eim_cache", "push:1002"));
        // Admin registering channel test-b removes 1002's row for it, because a channel can only
        // belong to one user.
        assertTrue(post("/v1/user/addPush?channelID=test-b&resource=ios", signIn("admin", "admin123"), null).getBoolean("data"));
        assertEquals(0, rows("USER_ID = 1002"));

        jdbc.update("DELETE FROM eim_device WHERE IDENTIFIER = 'test-push'");
        // A device row ties the identifier test-push to user 1002 so delPush can find the login
        // record to update.
        jdbc.update("INSERT INTO eim_device (DEVICE_ID, USER_ID, IDENTIFIER, DATA_STATUS) VALUES (101201, 1002, 'test-push', 1)");
        jdbc.update("DELETE FROM eim_device_login_record WHERE DEVICE_ID = 101201");
        assertTrue(post("/v1/user/addPush?channelID=test-c&resource=android", user, null).getBoolean("data"));
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", user);
        // jsonString is passed as the URI variable {c}, so its braces and quotes are expanded and
        // encoded instead of being read as template syntax.
        assertTrue(JSON.parseObject(rest.postForObject("/v1/user/delPush?channelID=test-c&resource=android&jsonString={c}",
                new HttpEntity<>(headers), String.class, "{\"uniqueIdentifier\":\"test-push\"}")).getBoolean("data"));
        assertEquals(0, rows("USER_ID = 1002"));
        // STATUS 0 on the device's login record is what delPush writes when it logs the device
        // out.
        assertEquals(0, jdbc.queryForObject("SELECT STATUS FROM eim_device_login_record WHERE DEVICE_ID = 101201", Integer.class));
    }

    @Test
    void cleanupJobRunByTheJobServiceDropsTokensOfUnknownUsersAndEmptyChannels() throws InterruptedException {
        // The handler is also registered as enabled job 9001; the test below runs it through a
        // separate API-type job.
        assertEquals("com.garnedor.mp.organization.job.CleanInvalidPushTokenHandler",
                jdbc.queryForObject("SELECT PROCESSOR_INFO FROM sys_job_info WHERE JOB_ID = 9001 AND ENABLE = 1", String.class));
        // Three rows: one for a known user, one for unknown user 999001 and one with an empty
        // channel.
        jdbc.update("INSERT INTO eim_push (USER_ID, CHANNEL_ID, RESOURCE) VALUES (1001, 'test-ok', 'android'),"
                + " (999001, 'test-gone', 'android'), (1002, '', 'ios')");
        SaveJobInfoRequest request = new SaveJobInfoRequest();
        request.setJobName("test 清理");
        request.setTimeExpressionType(TimeExpressionType.API);
        request.setProcessorInfo("com.garnedor.mp.organization.job.CleanInvalidPushTokenHandler");
        Long jobId = jobService.saveJobApi(request).getData();
        // Polls up to 100 times at 100 ms for an instance of the new job; the next line fails if
        // none appeared.
        for (int i = 0; i < 100 && jdbc.queryForObject("SELECT COUNT(*) FROM sys_job_instance WHERE JOB_ID = ?", Integer.class, jobId) == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(jdbc.queryForObject("SELECT SUCCESS FROM sys_job_instance WHERE JOB_ID = ?", Boolean.class, jobId));
        // Of the three test rows only test-ok is left, so both the unknown-user row and the empty
        // channel were dropped.
        assertEquals(1, rows("CHANNEL_ID LIKE 'test-%' OR CHANNEL_ID = ''"));
        assertEquals(1, rows("CHANNEL_ID = 'test-ok'"));
    }
}
