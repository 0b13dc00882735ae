/*
 * Runs a fixture user's profile endpoints as job_zs, and the image endpoints as job_ls, checking
 * answers through HTTP and the sys_users table. The first test pushes a change message for user
 * 9203, checks the synced phone and email, then writes fixed mobile, status and password values
 * into that row. It goes on to head image, reminders, listing, lookup and global search. Other
 * tests seed customer-service types, clear pinyin columns, or upload a real PNG and an SVG icon to
 * compare the served images.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.garnedor.hussar.support.oss.core.support.service.AttachmentManagerService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 用户资料：资料同步、头像、提醒、客服分组、人员列表与详情、按姓名查找；拼音初始化；全局搜索。
 */
class UserJobTest extends JobTestBase {

    /**
     * Attachment service used to upload the head image directly, which gives a real file id.
     */
    @Autowired
    private AttachmentManagerService files;

    @Test
    void profileRunsFromSyncToSearch() {
        orgFixture();
        String token = signIn("job_zs", "jobpass");

        // The change message names user 9203 by id and code; its phone must then appear in the
        // user detail, and its email in the E_MAIL column.
        Map<String, Object> change = new HashMap<>();
        change.put("notifyType", 1);
        change.put("changeType", 2);
        change.put("userID", "9203");
        change.put("userCode", "job_ww");
        change.put("userName", "王五");
        change.put("phoneNum", "13900000033");
        change.put("organiseID", 9200);
        change.put("email", "ww@job.cn");
        assertTrue(post("/v1/user/updateMessage", token, change).getBoolean("data"));
        assertEquals("13900000033", get("/v1/user/userDetail?userID=9203", token).getJSONObject("data").getString("mobile"));
        assertEquals("ww@job.cn", jdbc.queryForObject("SELECT E_MAIL FROM sys_users WHERE ID = 9203", String.class));
        jdbc.update("UPDATE sys_users SET MOBILE = '13900000003', ACCOUNT_STATUS = '1', PASSWORD = '8a37e37c8caa77ec05b60e62dcbff881' WHERE ID = 9203");

        // The head image id is stored as given, and the first entry of the image lookup for 9201
        // and 9202 must carry it as fileId.
        assertTrue(post("/v1/user/headImg?headImgId=424242", token, null).getBoolean("data"));
        assertEquals(424242L, JSONArray.parseArray(call(HttpMethod.GET, "/v1/user/userImg?userIDs=9201,9202", token, null))
                .getJSONObject(0).getLongValue("fileId"));

        // The flags go in as isVibrateRemind and isSoundRemind and come back in the lower-case
        // fields vibrateremind and soundremind.
        assertTrue(post("/v1/user/remind?isVibrateRemind=0&isSoundRemind=1", token, null).getBoolean("data"));
        JSONObject remind = get("/v1/user/remind", token).getJSONObject("data");
        assertEquals(0, remind.getIntValue("vibrateremind"));
        assertEquals(1, remind.getIntValue("soundremind"));

        // Of the three posted ids, only 9202, named 李四, matches the searchKey 李, so the list has
        // one entry.
        JSONArray listed = JSONObject.parseObject(call(HttpMethod.POST, "/v1/user/list?searchKey=李", token,
                Arrays.asList(9201, 9202, 9203))).getJSONArray("data");
        assertEquals(1, listed.size());
        assertEquals(9202L, listed.getJSONObject(0).getLongValue("userId"));
        assertEquals("测试组", get("/v1/user/userCode?userCode=job_ww", token).getJSONObject("data").getString("departmentName"));
        // Names are split on the full-width comma, and the highest id in the answer must be 9203,
        // so 王五 is found and nothing with a higher id.
        assertEquals(9203L, get("/v1/user/searchContacts?userName=王五，李四", token).getJSONArray("data").stream()
                .mapToLong(u -> ((JSONObject) u).getLongValue("userId")).max().orElse(0));
        assertEquals(0, get("/v1/user/searchContacts?userName=查无此人", token).getJSONArray("data").size());
        // The password endpoint answers an empty body here, which comes back as null.
        assertNull(call(HttpMethod.POST, "/v1/user/password?oldPassWd=a&newPassWd=b", token, null));

        // With type=0, the answer for key job_ls holds a roster page whose first user is 李四.
        JSONArray contacts = get("/v1/search?searchKey=job_ls&type=0&platform=2", token).getJSONObject("data")
                .getJSONObject("rosterPageVO").getJSONArray("list");
        assertEquals("李四", contacts.getJSONObject(0).getString("userName"));
        // Without type, every section comes back: the roster page keeps the requested size 3,
        // while the group and application sections are empty for this key.
        JSONObject all = get("/v1/search?searchKey=job_ls&platform=2&size=3", token).getJSONObject("data");
        assertEquals(3, all.getJSONObject("rosterPageVO").getIntValue("pageSize"));
        assertEquals(0, all.getJSONObject("groupPageVO").getIntValue("pageCount"));
        assertEquals(0, all.getJSONObject("applicationExtendVoPage").getIntValue("total"));
    }

    @Test
    void customerServiceGroupsListTheirMembers() {
        orgFixture();
        // Seeds parent type 9250 with child 9251, then puts users 9202 and 9203 into the child.
        jdbc.update("REPLACE INTO eim_cs_type VALUES (9250, '售后', NULL, 1), (9251, '售后一组', 9250, 1)");
        jdbc.update("REPLACE INTO eim_cs_user VALUES (9251, 9202, 1), (9251, 9203, 2)");
        String token = signIn("job_zs", "jobpass");
        JSONObject type = get("/v1/user/csType?typeID=9250", token).getJSONObject("data");
        assertEquals("售后", type.getString("csTypeName"));
        assertEquals("售后一组", type.getJSONArray("csTypes").getJSONObject(0).getString("csTypeName"));
        // Page 2 with pageSize 1 holds only the second member, 9203, while membersCount still
        // counts both.
        JSONObject group = get("/v1/user/csType?typeID=9251&pageSize=1&pageNum=2", token).getJSONObject("data");
        assertEquals(2, group.getIntValue("membersCount"));
        assertEquals(9203L, group.getJSONObject("users").getJSONArray("list").getJSONObject(0).getLongValue("userId"));
    }

    @Test
    void pinyinInitFillsEveryUsersFullPinyinAndInitials() {
        orgFixture();
        // Clears both pinyin columns for 9201, so the values read afterwards can only come from
        // the init call.
        jdbc.update("UPDATE sys_users SET USER_NAME_PINYIN_FULL = NULL, USER_NAME_PINYIN_INITIAL = NULL WHERE ID = 9201");
        assertTrue(get("/v1/sysUsers/initPinyin/initUserPinyin", signIn("job_zs", "jobpass")).getBoolean("data"));
        assertEquals("zhangsan", jdbc.queryForObject("SELECT USER_NAME_PINYIN_FULL FROM sys_users WHERE ID = 9201", String.class));
        assertEquals("zs", jdbc.queryForObject("SELECT USER_NAME_PINYIN_INITIAL FROM sys_users WHERE ID = 9201", String.class));
    }

    @Test
    void headImageAndAppIconAreServed() throws Exception {
        orgFixture();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 200 by 160 RGB image encoded as PNG gives real bytes to compare against the
        // served file.
        ImageIO.write(new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB), "png", png);
        // The upload goes straight through the attachment service, and the returned id becomes
        // job_ls's head image.
        Long fileId = files.upload(new MockMultipartFile("file", "head.png", "image/png", png.toByteArray())).getId();
        String token = signIn("job_ls", "jobpass");
        assertTrue(post("/v1/user/headImg?headImgId=" + fileId, token, null).getBoolean("data"));

        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", token);
        byte[] whole = rest.exchange("/v1/user/getUserImage/9202", HttpMethod.GET, new HttpEntity<>(headers), byte[].class)
                .getBody();
        // Without a size, user 9202's image comes back byte for byte as uploaded.
        assertArrayEquals(png.toByteArray(), whole);
        // The 100*100 segment asks for a scaled image, and only its width of 100 is checked.
        byte[] thumb = rest.exchange("/v1/user/getUserImage/9202/100*100", HttpMethod.GET, new HttpEntity<>(headers),
                byte[].class).getBody();
        assertEquals(100, ImageIO.read(new ByteArrayInputStream(thumb)).getWidth());

        // An application row with a 12 by 12 SVG holding one filled rect, and icon colour #ff0000.
        jdbc.update("REPLACE INTO sys_application (APP_ID, APP_NAME, APP_ICON, APP_ICON_COLOR, APP_ICON_TYPE) VALUES (9280, 'job图标',"
                + " '<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"12\" height=\"12\"><rect width=\"12\" height=\"12\"/></svg>',"
                + " '#ff0000', '1')");
        // type=2 serves application 9280's icon instead of a user image.
        byte[] icon = rest.exchange("/v1/user/getUserImage/9280?type=2", HttpMethod.GET, new HttpEntity<>(headers), byte[].class)
                .getBody();
        BufferedImage drawn = ImageIO.read(new ByteArrayInputStream(icon));
        assertEquals(12, drawn.getWidth());
        // The centre pixel must be opaque red (ARGB 0xffff0000), so the rect is drawn in the
        // stored icon colour.
        assertEquals(0xffff0000, drawn.getRGB(6, 6));
    }
}
