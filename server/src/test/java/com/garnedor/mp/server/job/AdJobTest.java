/*
 * Drives the ad and ad-position endpoints over HTTP as admin and checks some results directly in
 * the database through jdbc. Before each test, cleanup removes positions 9101 and 9102 and every
 * ad whose position text mentions them or is position 4, so rows from earlier runs cannot change
 * counts. The position and ad helpers create rows through the API and assert that the call
 * reported success.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 广告与广告位：增改删、分页、按广告位取（投放时间窗与显示数）、详情链接、拖拽排序；配置的广告位不能删除。
 */
class AdJobTest extends JobTestBase {

    private String token;

    @BeforeEach
    void clean() {
        // LIKE matches comma-separated lists such as 9101,9102. It also matches any position ID
        // that merely contains those digits, such as 19102.
        jdbc.update("DELETE FROM eim_ad_info WHERE POSITION_ID LIKE '%9101%' OR POSITION_ID LIKE '%9102%' OR POSITION_ID = '4'");
        jdbc.update("DELETE FROM eim_ad_position_info WHERE POSITION_ID IN (9101, 9102)");
        token = signIn("admin", "admin123");
    }

    private void position(long id, int showCount) {
        Map<String, Object> p = new HashMap<>();
        p.put("objId", id);
        p.put("positionName", "测试位" + id);
        p.put("dataStatus", "1");
        p.put("showCount", showCount);
        assertTrue(post("/v1/adPosition/addAdPosition", token, p).getBoolean("data"));
    }

    private long ad(String title, String positionId, Date start, Date end, int order, Map<String, Object> more) {
        // The extra fields are copied first so the fixed keys set below override any extra field
        // with the same name.
        Map<String, Object> a = new HashMap<>(more);
        // The ID is derived from the show order, for example order 3 gives 9100003. Two ads in one
        // test therefore need different orders to get different IDs.
        long id = 9_100_000L + order;
        a.put("objId", id);
        a.put("title", title);
        a.put("positionId", positionId);
        a.put("showOrder", order);
        a.put("startTime", DateUtil.formatDateTime(start));
        a.put("endTime", DateUtil.formatDateTime(end));
        assertTrue(post("/v1/ad/saveAd", token, a).getBoolean("data"));
        return id;
    }

    @Test
    void adsRunFromSaveToDelete() {
        position(9101, 5);
        Date now = new Date();
        Map<String, Object> web = new HashMap<>();
        web.put("linkType", 1);
        web.put("linkOut", 0);
        web.put("linkURL", "777");
        // The article row is written before the ad so that the detail call can resolve link 777 to
        // its title.
        jdbc.update("REPLACE INTO eim_article_resource (MSG_ID, MSG_TITLE) VALUES (777, '图文一')");
        long firstAd = ad("一", "9101", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 1, web);
        // The second ad belongs to two positions at once, given as a comma-separated list.
        long secondAd = ad("二", "9101,9102", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 2, new HashMap<>());

        JSONObject detail = get("/v1/ad/getDetail/" + firstAd, token).getJSONObject("data");
        assertEquals("777", detail.getString("adLinkUrl"));
        assertEquals("图文一", detail.getString("urlShow"));
        assertEquals("测试位9101", detail.getString("positionName"));

        // Filtering by 9102 finds only the second ad, so a position inside a multi-position list
        // counts as a match.
        JSONArray page = get("/v1/ad/list?positionId=9102", token).getJSONObject("data").getJSONArray("records");
        assertEquals(1, page.size());
        assertEquals("二", page.getJSONObject(0).getString("title"));

        // The raw response body is a page path built from linkURL. Only its suffix, with objId 777
        // and companyId 100001, is checked.
        String filePath = call(HttpMethod.GET, "/v1/ad/webAD/" + firstAd, token, null);
        assertTrue(filePath.endsWith("/article.html?objId=777&companyId=100001"));
        assertEquals(1, JSON.parseArray(call(HttpMethod.GET, "/v1/ad/webAd", token, null)).size());

        // Moving the second ad up swaps it with the first, whose SHOW_ORDER goes from 1 to 2.
        assertTrue(get("/v1/ad/" + secondAd + "/move?flag=up", token).getBoolean("data"));
        assertEquals(2, jdbc.queryForObject("SELECT SHOW_ORDER FROM eim_ad_info WHERE AD_ID = ?", Integer.class, firstAd));

        Map<String, Object> edit = new HashMap<>();
        edit.put("objId", secondAd);
        edit.put("title", "二改");
        assertTrue(post("/v1/ad/updateAd", token, edit).getBoolean("data"));
        assertEquals("二改", jdbc.queryForObject("SELECT TITLE FROM eim_ad_info WHERE AD_ID = ?", String.class, secondAd));
        // Both ads are deleted in one call using a comma-separated ID list. Afterwards a title
        // search finds nothing.
        assertTrue(get("/v1/ad/deleteAd/" + firstAd + "," + secondAd, token).getBoolean("data"));
        assertEquals(0, get("/v1/ad/list?title=二", token).getJSONObject("data").getJSONArray("records").size());
    }

    @Test
    void webAdIsTheNewestLinkAdOfTheWebPosition() {
        Date now = new Date();
        // 4：data.sql 的网页广告位（mp.multi-tenant.WEBADPOSITION）
        ad("网页", "4", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 6, Map.of("linkType", 1, "linkOut", 1));
        // The new link ad on position 4 is expected as the first element of the webAd array.
        assertEquals("网页", JSON.parseArray(call(HttpMethod.GET, "/v1/ad/webAd", token, null)).getJSONObject(0).getString("title"));
    }

    @Test
    void positionShowsOnlyAdsInTheirTimeWindowUpToItsShowCount() {
        // A show count of 2 caps the position's list below at two ads, even though three are live.
        position(9101, 2);
        Date now = new Date();
        // One ad has already ended and one has not started yet, so neither may appear.
        ad("过期", "9101", DateUtil.offsetDay(now, -3), DateUtil.offsetDay(now, -1), 1, new HashMap<>());
        ad("未到", "9101", DateUtil.offsetDay(now, 1), DateUtil.offsetDay(now, 3), 2, new HashMap<>());
        ad("甲", "9101", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 3, new HashMap<>());
        ad("乙", "9101", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 4, new HashMap<>());
        ad("丙", "9101", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 5, new HashMap<>());

        // Three live ads compete for two slots. The test does not fix which two are shown, only
        // that the out-of-window ads are absent.
        JSONArray shown = get("/v1/ad/position/9101", token).getJSONArray("data");
        assertEquals(2, shown.size());
        shown.forEach(a -> assertFalse(((JSONObject) a).getString("title").startsWith("过期")
                || ((JSONObject) a).getString("title").startsWith("未到")));

        // 广告位 19102 的广告不算 9102 的
        position(9102, 2);
        // The cleanup pattern '%9102%' also removes this ad on the next run.
        ad("别位", "19102", DateUtil.offsetDay(now, -1), DateUtil.offsetDay(now, 1), 6, new HashMap<>());
        assertTrue(get("/v1/ad/position/9102", token).getJSONArray("data").isEmpty());
    }

    @Test
    void configuredPositionsAndPositionsHoldingAdsAreNotDeleted() {
        // Deleting position 1 returns data false together with the message checked below.
        JSONObject qx = get("/v1/adPosition/deleteAdPosition/1", token);
        assertFalse(qx.getBoolean("data"));
        assertEquals("企信页面广告位不能删除", qx.getString("msg"));

        position(9101, 1);
        position(9102, 1);
        Date now = new Date();
        // 9101 gets an ad and 9102 stays empty, so only 9102 can be deleted.
        ad("甲", "9101", now, DateUtil.offsetDay(now, 1), 1, new HashMap<>());
        assertEquals("当前广告位包含广告，不能删除", get("/v1/adPosition/deleteAdPosition/9101", token).getString("msg"));
        assertTrue(get("/v1/adPosition/deleteAdPosition/9102", token).getBoolean("data"));
        assertEquals("测试位9101", get("/v1/adPosition/name/9101", token).getString("data"));

        // Renaming 9101 to the name of the now-deleted 9102 is accepted. A search on the shared
        // prefix then returns it as the first record.
        Map<String, Object> rename = new HashMap<>();
        rename.put("objId", 9101);
        rename.put("positionName", "测试位9102");
        assertTrue(post("/v1/adPosition/update", token, rename).getBoolean("data"));
        assertEquals("测试位9102", get("/v1/adPosition?searchKey=测试位91", token).getJSONObject("data").getJSONArray("records")
                .getJSONObject(0).getString("positionName"));
        assertEquals(9101L, get("/v1/adPosition/detail/9101", token).getJSONObject("data").getLongValue("objId"));
    }
}
