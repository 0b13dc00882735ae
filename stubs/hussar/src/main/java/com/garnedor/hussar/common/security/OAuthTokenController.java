// Stand-in for the platform framework's OAuth token endpoint (password grant only), as the SDK's TokenUtil
// posts to it. A wrong account or password answers 400.
package com.garnedor.hussar.common.security;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OAuthTokenController {

    @Resource
    private HussarTokenService hussarTokenService;

    @PostMapping("/oauth/token")
    public ResponseEntity<Map<String, Object>> token(@RequestParam("grant_type") String grantType,
                                                     @RequestParam(value = "username", required = false) String username,
                                                     @RequestParam(value = "password", required = false) String password) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (!"password".equals(grantType)) {
            body.put("error", "unsupported_grant_type");
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(body);
        }
        String token = hussarTokenService.login(username, password);
        if (token == null) {
            body.put("error", "invalid_grant");
            body.put("error_description", "用户名或密码错误");
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(body);
        }
        body.put("access_token", token);
        body.put("token_type", "bearer");
        body.put("expires_in", hussarTokenService.getTokenTimeout());
        return ResponseEntity.ok(body);
    }
}
