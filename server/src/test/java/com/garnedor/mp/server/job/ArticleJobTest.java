/*
 * Takes one article through its life with two signed-in users: user is the author and admin is
 * someone else. A second test checks that a file uploaded through OssService can be read back from
 * the article image endpoint. The article is located by a unique nanoTime title because the add
 * call returns only a boolean.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.support.oss.api.service.OssService;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 图文资源：新增、详情、按能否分享列出、只许作者修改与删除、点赞、阅读计数、经文件替身显示图片。
 */
class ArticleJobTest extends JobTestBase {

    @Autowired
    private OssService ossService;

    @Test
    void articleLifecycleAndCounts() {
        String admin = signIn("admin", "admin123");
        String user = signIn("user", "user123");
        String title = "Sample图文资源" + System.nanoTime();
        assertTrue(post("/v1/article/add", user, Map.of("msgTitle", title, "author", "作者", "htmlBody",
                "<code class=\"language-xml\">&lt;p&gt;</code>", "isShare", 1)).getBoolean("data"));
        long id = jdbc.queryForObject("SELECT MSG_ID FROM eim_article_resource WHERE MSG_TITLE = ?", Long.class, title);
        // The body was stored as an escaped paragraph tag inside a code element, and detail must
        // return it unescaped and unwrapped.
        assertEquals("<p>", get("/v1/article/detail?objID=" + id, admin).getJSONObject("data").getString("htmlBody"));
        assertEquals(title, get("/v1/article/list?isShare=1&searchKey=" + title, admin).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("msgTitle"));

        // 只有作者（新增时记下的 CREATOR）能修改
        JSONObject refused = post("/v1/article/edit", admin, Map.of("objId", id, "msgTitle", "别人改"));
        assertFalse(refused.getBoolean("data"));
        assertEquals("只能修改自己维护的图文资源", refused.getString("msg"));
        // The author's edit succeeds. Its title suffix is checked later through the read call.
        assertTrue(post("/v1/article/edit", user, Map.of("objId", id, "msgTitle", title + "改")).getBoolean("data"));

        // Praising twice as the same user still leaves a praise count of 1.
        post("/v1/article/" + id + "/praise?praise=1", user, null);
        post("/v1/article/" + id + "/praise?praise=1", user, null);
        assertEquals(1, get("/v1/article/" + id + "/praiseNum", admin).getIntValue("data"));
        assertEquals("1", get("/v1/article/" + id + "/praise", user).getJSONObject("data").getString("thumbState"));
        // After two read calls by the same user the read count is 1. The second call also returns
        // the article, showing the edited title.
        post("/v1/article/" + id + "/read", user, null);
        assertEquals(title + "改", post("/v1/article/" + id + "/read", user, null).getJSONObject("data").getString("msgTitle"));
        assertEquals(1, get("/v1/article/" + id + "/read", admin).getIntValue("data"));

        // 新闻类资源：非系统管理员只列自己发的新闻
        jdbc.update("REPLACE INTO eim_news (OBJID, TITLE, CREATEUSERID, CREATEUSERNAME, NEWSTYPE, URL, CREATE_TIME)"
                + " VALUES ('93800001', ?, 1002, '普通用户', 0, 'http://127.0.0.1/n', NOW())", title);
        // The news row's creator is 1002. user sees it with editLink 1, while admin gets an empty
        // list for the same search.
        JSONObject news = get("/v1/article/list?sourceType=1&searchKey=" + title, user).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(93800001L, news.getLongValue("objId"));
        assertEquals(1, news.getIntValue("editLink"));
        assertTrue(get("/v1/article/list?sourceType=1&searchKey=" + title, admin).getJSONObject("data").getJSONArray("list").isEmpty());

        // Delete is refused when the creator parameter is 1001 and accepted with 1002. The row
        // count confirms the deletion.
        assertFalse(get("/v1/article/delete?objID=" + id + "&creator=1001", user).getBoolean("data"));
        assertTrue(get("/v1/article/delete?objID=" + id + "&creator=1002", user).getBoolean("data"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM eim_article_resource WHERE MSG_ID = ?", Integer.class, id));
    }

    @Test
    void showImgReadsTheStoredFile() {
        byte[] png = "Sample-image-bytes".getBytes(StandardCharsets.UTF_8);
        // The upload goes straight through the bean, not over HTTP. The new file ID is taken from
        // the result's data.
        Long fileId = ossService.backgroundUpload(new MockMultipartFile("file", "a.png", "image/png", png), null).getData();
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", signIn("admin", "admin123"));
        // The response is read as a byte array, so the bytes returned must match the uploaded
        // bytes one for one.
        assertArrayEquals(png, rest.exchange("/v1/article/showImg?fileId=" + fileId, HttpMethod.GET, new HttpEntity<>(headers),
                byte[].class).getBody());
    }
}
