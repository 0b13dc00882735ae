/*
 * Runs OrgGroupJobHandler through the job service and checks its output. It expects department
 * groups whose group ID equals the department ID, a company group, and member rows for 1001 and
 * 1002 in department 100002. It then runs GroupUserJobHandler and tests the group endpoints. The
 * test removes department 100002's users by keeping only 100003, restores them with allUser,
 * removes them again and restores them by rerunning the org job. runJob is the shared step that
 * registers a job and waits for its instance.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnedor.hussar.support.job.core.enums.TimeExpressionType;
import com.garnedor.hussar.support.job.core.request.http.SaveJobInfoRequest;
import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;
import com.garnedor.mp.im.job.GroupUserJobHandler;
import com.garnedor.mp.im.job.OrgGroupJobHandler;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/**
 * 部门群与公司群：任务服务运行 OrgGroupJobHandler、GroupUserJobHandler，及部门群的接口（orgGroup、organise、user、quitedUser）。
 */
class OrgGroupJobTest extends JobTestBase {

    @Autowired
    private JobServiceService jobService;

    /** 任务服务立即运行一次处理器，等它记下结果 */
    private boolean runJob(Class<?> handler) throws InterruptedException {
        SaveJobInfoRequest request = new SaveJobInfoRequest();
        request.setJobName(handler.getSimpleName());
        request.setTimeExpressionType(TimeExpressionType.API);
        request.setProcessorInfo(handler.getName());
        Long jobId = jobService.saveJobApi(request).getData();
        for (int i = 0; i < 300; i++) {
            List<Boolean> done = jdbc.queryForList("SELECT SUCCESS FROM sys_job_instance WHERE JOB_ID = ?", Boolean.class, jobId);
            if (!done.isEmpty()) {
                return done.get(0);
            }
            Thread.sleep(200);
        }
        return false;
    }

    @Test
    void jobBuildsGroupPerDepartment() throws Exception {
        assertTrue(runJob(OrgGroupJobHandler.class));
        // 每个部门一个部门群（群 ID、群主 ID 即部门 ID），另有公司群
        assertEquals("综合部群", jdbc.queryForObject("SELECT GROUP_NAME FROM eim_group WHERE GROUP_ID = 100002 AND GROUP_TYPE = 1", String.class));
        assertEquals("离职人员群", jdbc.queryForObject("SELECT GROUP_NAME FROM eim_group WHERE GROUP_ID = 100003 AND ADMIN_ID = 100003", String.class));
        assertEquals("公司群", jdbc.queryForObject("SELECT GROUP_NAME FROM eim_group WHERE GROUP_ID = 100001", String.class));
        // Filters to 1001 and 1002 with DATA_STATUS 1, so other members of the group do not change
        // the list.
        assertEquals(List.of(1001L, 1002L), jdbc.queryForList(
                "SELECT USER_ID FROM eim_group_user WHERE GROUP_ID = 100002 AND DATA_STATUS = 1 AND USER_ID IN (1001, 1002) ORDER BY USER_ID", Long.class));
        assertTrue(runJob(GroupUserJobHandler.class));

        String admin = signIn("admin", "admin123");
        assertTrue(post("/v1/groups/orgGroup", admin, null).getBooleanValue("data"));
        assertEquals("综合部群", get("/v1/groups/organise/100002", admin).getJSONArray("data").getJSONObject(0).getString("groupName"));
        assertTrue(get("/v1/groups/100002", admin).getBooleanValue("success"));
        // 部门群只留部门 100003 的人：综合部的两人移出，同步成员或再建群时补回
        call(HttpMethod.DELETE, "/v1/groups/user?groupId=100002&orgIDList=100003", admin, null);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM eim_group_user WHERE GROUP_ID = 100002 AND USER_ID IN (1001, 1002)", Integer.class));
        // 同步部门群成员：部门里不在群中的人补进群
        assertTrue(post("/v1/groups/allUser", admin, null).getBooleanValue("data"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM eim_group_user WHERE GROUP_ID = 100002 AND USER_ID IN (1001, 1002)", Integer.class));
        // Removes them a second time so that the following run of OrgGroupJobHandler has to add
        // them back.
        call(HttpMethod.DELETE, "/v1/groups/user?groupId=100002&orgIDList=100003", admin, null);
        assertTrue(runJob(OrgGroupJobHandler.class));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM eim_group_user WHERE GROUP_ID = 100002 AND USER_ID IN (1001, 1002)", Integer.class));
    }
}
