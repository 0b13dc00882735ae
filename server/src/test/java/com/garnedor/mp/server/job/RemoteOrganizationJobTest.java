/*
 * Checks the remote organization endpoints against the fixture organization. A fixture user signs
 * in, each endpoint is called with that token, and one field of the fastjson-parsed answer is
 * matched. Endpoints whose body is a bare JSON array go through the array helper. The paged
 * link-man, contact-info, single-user and manager-user endpoints answer objects, so they are
 * called with their full path. The link-man check relies on the friend row that the test clears
 * and then re-adds.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 组织服务的远程接口 /v1/remoteorganization/**，参数名与请求体按 Feign 接口 RemoteOrganizationService 所发。
 */
class RemoteOrganizationJobTest extends JobTestBase {

    /**
     * Prefixes the shared remote path and parses the raw body as an array, so it only suits
     * endpoints whose answer is a top-level JSON array.
     */
    private JSONArray array(HttpMethod method, String url, String token, Object body) {
        return JSON.parseArray(call(method, "/v1/remoteorganization" + url, token, body));
    }

    @Test
    void remoteCallsAnswerWithTheirInterfaceNames() {
        orgFixture();
        String token = signIn("job_zs", "jobpass");
        // Clears user 9201's friend rows first, so after the add that follows, contact 9202 heads
        // the link-man page read below.
        jdbc.update("DELETE FROM EIM_USER_FRIEND WHERE USER_ID = 9201");
        get("/v1/linkMan/addLinkMan?friendID=9202", token);

        assertTrue(array(HttpMethod.GET, "/contact/child/100002", token, null).contains(9200));
        assertEquals(9203L, array(HttpMethod.GET, "/contact/user?orgID=9200&userName=wangwu&pageSize=10&pageNum=1", token, null)
                .getJSONObject(0).getLongValue("userId"));
        assertEquals(9202L, array(HttpMethod.GET, "/user?userName=李四", token, null).getJSONObject(0).getLongValue("userId"));
        // The link-man list takes a paging body of current and size, and its answer holds the
        // contacts under records.
        Map<String, Object> page = new HashMap<>();
        page.put("current", 1);
        page.put("size", 10);
        assertEquals(9202L, JSON.parseObject(call(HttpMethod.POST, "/v1/remoteorganization/linkMan/getLinkManList", token, page))
                .getJSONArray("records").getJSONObject(0).getLongValue("userId"));
        JSONObject contacts = JSON.parseObject(call(HttpMethod.GET,
                "/v1/remoteorganization/contact/getContactInfo?orgID=9200&pageSize=10&pageNum=1", token, null));
        assertEquals(3, contacts.getJSONArray("list").getJSONObject(0).getIntValue("membersCount"));
        assertEquals("李四", array(HttpMethod.POST, "/user/list?pageNum=1&pageSize=30", token,
                Collections.singletonList(9202)).getJSONObject(0).getString("userName"));
        assertEquals("job_ww", JSON.parseObject(call(HttpMethod.GET, "/v1/remoteorganization/user/9203", token, null))
                .getString("userAccount"));
        // roleIds is sent empty, and exactly one user must match the search key job_ww in
        // organization 9200.
        assertEquals(1, JSON.parseObject(call(HttpMethod.GET, "/v1/remoteorganization/contact/manager/user?searchKey=job_ww"
                + "&orgIDs=9200&roleIds=&isShow=1&pageSize=10&pageNum=1&objID=1", token, null)).getJSONArray("list").size());
        assertTrue(array(HttpMethod.GET, "/contact/manager/all", token, null).stream()
                .anyMatch(o -> "测试组".equals(((JSONObject) o).getString("organName"))));
    }
}
