/*
 * Walks materials through save, list, detail, edit and delete. It saves a type-8 item with two
 * articles and a type-3 file item as admin, and a type-0 text item as a non-admin user. Listing by
 * title shows a user only their own items, while admin filters by type. Detail returns the
 * articles in order and the file size in KB. Edits swap the file and cut the article list to one,
 * then direct queries check which article and file rows remain, and deletes must remove the
 * article, library and file rows.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 素材库：保存、按类型与标题列出（非管理员只见自己的）、详情（图文的文章与图片、文件）、修改图文（去掉的文章连同图片删除）、删除。
 */
class MaterialJobTest extends JobTestBase {

    /**
     * Builds one article entry: a null objID means a new article, while an existing ID in an edit
     * keeps that row. fileName and msgLink derive from the title, so "甲" gives "甲.png".
     */
    private static Map<String, Object> article(Long objID, String title, long fileID) {
        JSONObject a = new JSONObject();
        a.put("objID", objID);
        a.put("title", title);
        a.put("fileID", fileID);
        a.put("fileName", title + ".png");
        a.put("fileSize", 10);
        a.put("msgLink", "http://127.0.0.1/" + title);
        return a;
    }

    @Test
    void saveListDetailEditDelete() {
        String token = signIn("admin", "admin123");
        // The file IDs are fixed, so rows left by earlier runs are removed first; the ID-based
        // queries at the end rely on this.
        jdbc.update("DELETE FROM EIM_MATERIAL_FILE WHERE FILE_ID IN (93200001, 93200002, 93200003, 93200004)");
        // The title is unique per run, so every list filtered by it sees only this run's items.
        String title = "Sample图文" + System.nanoTime();
        assertTrue(post("/v1/material/save", token, Map.of("materialType", 8, "title", title, "materialArticleVOList",
                List.of(article(null, "甲", 93200001), article(null, "乙", 93200002)))).getBoolean("data"));
        assertTrue(post("/v1/material/save", token, Map.of("materialType", 3, "title", title, "fileBean",
                Map.of("fileID", 93200003, "fileName", "报告.pdf", "fileSize", 2048, "fileType", 3))).getBoolean("data"));

        // 非管理员只看到自己的素材
        String user = signIn("user", "user123");
        assertTrue(post("/v1/material/save", user, Map.of("materialType", 0, "title", title, "content", "文本")).getBoolean("data"));
        JSONArray own = get("/v1/material/list?title=" + title, user).getJSONObject("data").getJSONArray("list");
        // The user sees 1 item although admin saved two more under the same title, because a
        // non-admin only sees their own.
        assertEquals(1, own.size());
        assertEquals("文本", own.getJSONObject(0).getString("msgBody"));
        JSONArray list = get("/v1/material/list?type=8&title=" + title, token).getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.size());
        long id = list.getJSONObject(0).getLongValue("objID");
        JSONArray articles = get("/v1/material/detail?materialId=" + id, token).getJSONObject("data")
                .getJSONObject("materialDTO").getJSONArray("materialArticleVOList");
        assertEquals("甲.png", articles.getJSONObject(0).getString("fileName"));
        assertEquals("乙", articles.getJSONObject(1).getString("title"));
        JSONObject file = get("/v1/material/list?type=3&title=" + title, token).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The saved fileSize of 2048 reads back as 2.0, that is 2048 / 1024.
        assertEquals(2.0, get("/v1/material/detail?materialId=" + file.getLong("objID"), token).getJSONObject("data")
                .getJSONObject("materialDTO").getJSONObject("fileBean").getDoubleValue("fileSize"));
        // 换一个文件：大小同保存时一样记成 KB
        assertTrue(post("/v1/material/edit", token, Map.of("objID", file.getLong("objID"), "materialType", 3, "title", title, "fileBean",
                Map.of("fileID", 93200004, "fileName", "新报告.pdf", "fileSize", 4096, "fileType", 3))).getBoolean("data"));
        // The replacement size of 4096 reads back as 4.0 by the same division.
        assertEquals(4.0, get("/v1/material/detail?materialId=" + file.getLong("objID"), token).getJSONObject("data")
                .getJSONObject("materialDTO").getJSONObject("fileBean").getDoubleValue("fileSize"));

        // The edit sends only the first article, keeping its objID and renaming it; leaving out
        // "乙" removes that article.
        assertTrue(post("/v1/material/edit", token, Map.of("objID", id, "materialType", 8, "title", title,
                "materialArticleVOList", List.of(article(articles.getJSONObject(0).getLong("objID"), "甲改", 93200001))))
                .getBoolean("data"));
        assertEquals(List.of("甲改"), jdbc.queryForList("SELECT TITLE FROM EIM_MATERIAL_ARTICLE WHERE MSG_ID = ?", String.class, id));
        // 93200002 (the dropped article's image) and 93200003 (the replaced file) are gone, while
        // 93200001 remains for the edited article and 93200004 for the current file.
        assertEquals(List.of(93200001L, 93200004L), jdbc.queryForList(
                "SELECT FILE_ID FROM EIM_MATERIAL_FILE WHERE FILE_ID IN (93200001, 93200002, 93200003, 93200004) ORDER BY FILE_ID", Long.class));

        assertTrue(post("/v1/material/delete", token, List.of(id)).getBoolean("data"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_MATERIAL_ARTICLE WHERE MSG_ID = ?", Integer.class, id));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_MATERIAL_LIBRARY WHERE LIBRARY_ID = ?", Integer.class, id));
        // Deleting the item also removes the image row of its remaining article.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_MATERIAL_FILE WHERE FILE_ID = 93200001", Integer.class));
        // 删除文件素材，连同它的文件记录
        assertTrue(post("/v1/material/delete", token, List.of(file.getLong("objID"))).getBoolean("data"));
        // Both the replaced file's row and the current one are absent after the delete.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM EIM_MATERIAL_FILE WHERE FILE_ID IN (93200003, 93200004)", Integer.class));
    }
}
