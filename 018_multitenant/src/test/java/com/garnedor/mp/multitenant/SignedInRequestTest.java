/*
 * Boots a cut-down Spring Boot context with the security and tenant web setup plus a small probe
 * controller. It signs accounts in through the password grant of the token endpoint and sends the
 * returned token to the probe. The tests check that a role-guarded endpoint lets a manager account
 * through and refuses a plain one, and that the login user is filled from the Authorization header
 * but not from an access_token query parameter. They also check that the tenant comes from the
 * token and that an unknown token is refused.
 */
package com.garnedor.mp.multitenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.common.security.HussarTokenService;
import com.garnedor.hussar.common.security.OAuthTokenController;
import com.garnedor.hussar.core.config.HussarAutoConfiguration;
import com.garnedor.hussar.core.config.HussarCoreConfiguration;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.aspect.RoleAspect;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.utils.ApplicationContextProvider;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;
import com.garnedor.mp.multitenant.autoconfig.config.WebConfig;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.data.mongo.MongoDataAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Requests signed in through the sign-in stand-in, against MariaDB and Redis on 127.0.0.1.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SignedInRequestTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration(exclude = {HussarAutoConfiguration.class, MongoAutoConfiguration.class,
            MongoDataAutoConfiguration.class})
    @Import({HussarCoreConfiguration.class, HussarTokenService.class, OAuthTokenController.class,
            ApplicationContextProvider.class, WebConfig.class, RoleAspect.class, Probe.class})
    static class App {
    }

    @RestController
    static class Probe {

        /**
         * Echoes whatever user the argument resolver built; with no user the response body is
         * empty.
         */
        @GetMapping("/probe/user")
        public CurrentLoginUser user(@LoginUser(isFull = true) CurrentLoginUser user) {
            return user;
        }

        @GetMapping("/probe/tenant")
        public String tenant() {
            // Joins the tenant ID and name with "/" so one string checks both.
            return CurrentTenantIdentifierHolder.getTenantId() + "/" + CurrentTenantIdentifierHolder.getTenantName();
        }

        @Permission(manage = AdminEnum.IM_MANAGER_ROLE)
        @GetMapping("/probe/manage")
        public Result<String> manage() {
            return Result.succeed("done");
        }
    }

    @Autowired
    private MockMvc mvc;

    /**
     * Reads the body as UTF-8 so the Chinese messages and names compare equal to the expected
     * literals.
     */
    private String body(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Returns only the access_token field; callers send it as the raw Authorization value with no
     * scheme prefix.
     */
    private String signIn(String account) throws Exception {
        return JSON.parseObject(body(post("/oauth/token").param("grant_type", "password")
                .param("username", account).param("password", "123456"))).getString("access_token");
    }

    @Test
    void permissionLetsAConfiguredRoleThroughAndRefusesAnother() throws Exception {
        JSONObject allowed = JSON.parseObject(body(get("/probe/manage").header("Authorization", signIn("im_admin"))));
        assertTrue(allowed.getBoolean("success"));
        assertEquals("done", allowed.getString("data"));

        JSONObject refused = JSON.parseObject(body(get("/probe/manage").header("Authorization", signIn("plain_user"))));
        assertFalse(refused.getBoolean("success"));
        assertEquals("您没有权限进行该操作！", refused.getString("msg"));
    }

    @Test
    void loginUserIsFilledFromTheTokenAndNullWithoutAuthorization() throws Exception {
        String token = signIn("im_admin");
        JSONObject user = JSON.parseObject(body(get("/probe/user").header("Authorization", token)));
        assertEquals("im_admin", user.getString("account"));
        assertEquals("研发部", user.getString("deptName"));
        // The first role of the signed-in manager must be role 7 with its Chinese name.
        assertEquals(7L, user.getJSONArray("roles").getJSONObject(0).getLongValue("roleId"));
        assertEquals("IM管理员", user.getJSONArray("roles").getJSONObject(0).getString("roleName"));

        // The same token sent as a query parameter fills no user, so the body is empty.
        assertEquals("", body(get("/probe/user").param("access_token", token)));
    }

    @Test
    void tenantComesFromTheTokenAndAnUnknownTokenIsRefused() throws Exception {
        assertEquals("100001/测试公司", body(get("/probe/tenant").header("Authorization", signIn("plain_user"))));

        // A token that was never issued is refused with the missing-authentication message, even
        // though this probe has no @Permission.
        JSONObject refused = JSON.parseObject(body(get("/probe/tenant").header("Authorization", "no-such-token")));
        assertFalse(refused.getBoolean("success"));
        assertEquals("缺少认证信息", refused.getString("msg"));
    }
}
