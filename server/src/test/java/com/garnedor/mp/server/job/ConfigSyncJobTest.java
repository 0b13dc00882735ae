/*
 * Seeds an app group, micro app 101041 with one workstation extension row, and no attention rows
 * for that app, then pins the app for admin. It then fetches the combined user config in one call
 * and checks the app's flags and that each section is present.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * 配置同步：群状态、微应用的置顶与提醒、提醒方式、置顶好友与工作圈未读数一次取回。
 */
class ConfigSyncJobTest extends JobTestBase {

    @Test
    void configComesBackInOneCall() {
        jdbc.update("REPLACE INTO sys_app_group (GROUP_ID, GROUP_NAME, GROUP_ORDER) VALUES (101000, 'test分组', 1)");
        jdbc.update("REPLACE INTO sys_application (APP_ID, APP_NAME, APP_GROUP_ID, APP_TYPE, APP_ORDER) VALUES (101041, 'test同步', 101000, '8', 2)");
        // Deleting before inserting keeps exactly one extension row for the app across repeated
        // runs.
        jdbc.update("DELETE FROM sys_workstation_app_extend WHERE APP_ID = 101041");
        jdbc.update("INSERT INTO sys_workstation_app_extend (APP_ID, PLATFORM) VALUES (101041, 2)");
        jdbc.update("DELETE FROM eim_pubplat_attention WHERE PUBPLAT_ID = 101041");
        String admin = signIn("admin", "admin123");
        assertTrue(get("/v1/pubPlat/top?appId=101041&topFlag=1", admin).getBoolean("data"));

        JSONObject config = get("/v1/user/config?time=2020-01-01 00:00:00&zonetime=2020-01-01 00:00:00", admin).getJSONObject("data");
        JSONArray pubplat = config.getJSONArray("pubplat");
        // Picks the pinned app out of the pubplat array by id. get throws NoSuchElementException
        // if the app is missing.
        JSONObject app = pubplat.stream().map(p -> (JSONObject) p).filter(p -> p.getLongValue("id") == 101041).findFirst().get();
        assertTrue(app.getBoolean("top"));
        assertTrue(app.getBoolean("remind"));
        // Sound reminders are expected to be on for admin.
        assertEquals(1, config.getJSONObject("userconfig").getIntValue("soundremind"));
        assertNotNull(config.getJSONArray("room"));
        assertNotNull(config.getJSONArray("user"));
        assertNotNull(config.getInteger("zoneunread"));
        assertNotNull(config.getString("time"));
    }
}
