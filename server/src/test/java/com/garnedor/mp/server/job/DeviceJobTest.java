/*
 * Exercises device tracking on login: a helper posts a mobileClient block to /v1/login, and the
 * tests read eim_device and eim_device_login_record directly to see what the server stored. One
 * test turns on mp.device.controlled through a highest-priority property source, so a first login
 * from a new device is refused and the device waits at DATA_STATUS 2 until its owner approves it.
 * The other test checks what a plain user may do to an admin's device and that an admin's removal
 * sets status 0 and deletes the login records. Devices with identifiers starting 'test-' are wiped
 * before each test; the extra role row and property source are removed after it.
 */
package com.garnedor.mp.server.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

/**
 * 设备：登录时记下设备与登录记录；开启 mp.device.controlled 后新设备待审核、审核后方可登录；本人或管理员才能审核、删除、看记录。
 */
class DeviceJobTest extends JobTestBase {

    @Autowired
    private ConfigurableEnvironment environment;

    @BeforeEach
    void clean() {
        // Login records go first because their filter finds device IDs through eim_device rows
        // that the next statement deletes.
        jdbc.update("DELETE FROM eim_device_login_record WHERE DEVICE_ID IN (SELECT DEVICE_ID FROM eim_device WHERE IDENTIFIER LIKE 'test-%')");
        jdbc.update("DELETE FROM eim_device WHERE IDENTIFIER LIKE 'test-%'");
        // User 1001 gets role 7 for the duration of each test; restore deletes the row again.
        jdbc.update("INSERT IGNORE INTO sys_user_role (USER_ID, ROLE_ID) VALUES (1001, 7)");
    }

    @AfterEach
    void restore() {
        jdbc.update("DELETE FROM sys_user_role WHERE USER_ID = 1001 AND ROLE_ID = 7");
        // Removing by name does nothing when the test never added the source, so this is fine
        // after the second test too.
        environment.getPropertySources().remove("test-device");
    }

    /**
     * Every login reports the same ANDROID client with app version 3.3.0; the first test later
     * finds that version in the login record.
     */
    private JSONObject login(String token, String identifier) {
        Map<String, Object> client = new HashMap<>();
        client.put("uniqueIdentifier", identifier);
        client.put("deviceType", "ANDROID");
        client.put("device", "测试机");
        client.put("appVersion", "3.3.0");
        return post("/v1/login", token, Collections.singletonMap("mobileClient", client));
    }

    private long device(String identifier) {
        // queryForObject throws if no device row or more than one exists for the identifier, so
        // this doubles as a check that exactly one was stored.
        return jdbc.queryForObject("SELECT DEVICE_ID FROM eim_device WHERE IDENTIFIER = ?", Long.class, identifier);
    }

    private boolean listed(String token, String identifier) {
        return listed(token, "", identifier);
    }

    private boolean listed(String token, String query, String identifier) {
        // size=1000 keeps every device on one page; the extra query is appended verbatim, so
        // callers must start it with '&'.
        return get("/device/getAllDeviceList?size=1000" + query, token).getJSONObject("data").getJSONArray("list").stream()
                .anyMatch(d -> identifier.equals(((JSONObject) d).getString("identifier")));
    }

    private int status(long id) {
        return jdbc.queryForObject("SELECT DATA_STATUS FROM eim_device WHERE DEVICE_ID = ?", Integer.class, id);
    }

    @Test
    void controlledLoginWaitsForTheAuditThenIsRecorded() {
        // addFirst gives this source precedence over the application's own configuration of the
        // same key.
        environment.getPropertySources().addFirst(new MapPropertySource("test-device",
                Collections.singletonMap("mp.device.controlled", "true")));
        String user = signIn("user", "user123");
        assertEquals("该设备首次登录需要认证！", login(user, "test-a").getString("msg"));
        // A second attempt is still refused, so retrying does not get past the pending state.
        assertFalse(login(user, "test-a").getBoolean("success"));
        long id = device("test-a");
        assertEquals(2, status(id));
        assertTrue(listed(signIn("admin", "admin123"), "&dataStatus=2", "test-a"));
        // No record exists yet because refused logins are not recorded.
        assertEquals(0, get("/device/getDeviceLoginRecordList?deviceId=" + id, user).getJSONObject("data").getIntValue("pageCount"));

        // The owner approves their own device, which moves it from 2 to 1 and lets the next login
        // succeed with the user's ID 1002.
        assertTrue(post("/device/updateDevice?deviceId=" + id, user, null).getBoolean("data"));
        assertEquals(1, status(id));
        assertEquals(1002L, login(user, "test-a").getJSONObject("data").getLongValue("uid"));
        JSONObject records = get("/device/getDeviceLoginRecordList?deviceId=" + id, user).getJSONObject("data");
        // Exactly one record: only the approved login counts.
        assertEquals(1, records.getIntValue("pageCount"));
        assertEquals("3.3.0", records.getJSONArray("list").getJSONObject(0).getString("appVersion"));
    }

    @Test
    void othersDevicesAreLeftToTheirOwnerOrAnAdmin() {
        String user = signIn("user", "user123");
        String admin = signIn("admin", "admin123");
        // Without the controlled flag both logins succeed and the device is active at status 1 at
        // once.
        assertTrue(login(admin, "test-admin").getBoolean("success"));
        assertTrue(login(user, "test-user").getBoolean("success"));
        long adminDevice = device("test-admin");
        long userDevice = device("test-user");
        assertEquals(1, status(userDevice));

        assertEquals("您没有权限进行该操作!", post("/device/updateDevice?deviceId=" + adminDevice, user, null).getString("msg"));
        assertEquals("您没有权限进行该操作!", get("/device/getDeviceLoginRecordList?deviceId=" + adminDevice, user).getString("msg"));
        // A non-owner's removal returns data false rather than the permission message seen for
        // update and records.
        assertFalse(post("/device/removeDevice", user, Collections.singletonList(adminDevice)).getBoolean("data"));
        assertTrue(listed(user, "test-user"));
        // A plain user sees only their own devices, while the admin also sees the user's.
        assertFalse(listed(user, "test-admin"));
        assertTrue(listed(admin, "test-user"));

        assertTrue(post("/device/removeDevice", admin, Collections.singletonList(userDevice)).getBoolean("data"));
        // Removal keeps the device row at status 0 but deletes its login records, and the device
        // drops out of the list.
        assertEquals(0, status(userDevice));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM eim_device_login_record WHERE DEVICE_ID = ?", Integer.class, userDevice));
        assertFalse(listed(admin, "test-user"));
    }
}
