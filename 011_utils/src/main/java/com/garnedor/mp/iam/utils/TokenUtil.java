/*
 * Gets a client-credentials token for the workstation API and caches it in Redis. getV9Token
 * builds the credential headers and form params and checks the cache; only on a miss does getToken
 * call the configured base URL plus /oauth2/client_token. A successful token is cached until its
 * reported expiry, so later calls reuse it.
 */
package com.garnedor.mp.iam.utils;

import cn.hutool.core.util.URLUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.mp.iam.config.WorkstationOauthProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * <p>Title :工作台v9适配 v7 token获取</p>
 *
 */
@Component
public class TokenUtil {
    private static final Logger log = LoggerFactory.getLogger(TokenUtil.class);

    @Autowired
    private WorkstationOauthProperties workstationOauthProperties;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    private TokenUtil() {

    }

    /**
     * 为v9工作台接口获取专用token，优先使用缓存中的token
     */
    public String getV9Token() {
        Map<String,String> headers = new HashMap<>();
        headers.put("Client-Id",workstationOauthProperties.getClientId());
        headers.put("client-secret",workstationOauthProperties.getClientSecret());
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type","client_credentials");
        params.put("scope","permission_list");
        // The key holds both credentials, so changing either one misses the old entry and fetches
        // a new token.
        String cacheKey=workstationOauthProperties.getClientId()+workstationOauthProperties.getClientSecret()+"client-token";
        String cacheToken = (String) redisTemplate.opsForValue().get(cacheKey);
        log.info("cacheToken present:"+(cacheToken!=null));
        if(cacheToken==null){
            log.info("还没有token,马上去获取！");
            return getToken(cacheKey,headers,params);
        }else {
            log.info("已经有token了，直接返回！");
            return cacheToken;
        }
    }

    private String getToken(String cacheKey,Map<String,String> headers, Map<String, Object> params){
        String result = HttpUtil.createGet(URLUtil.normalize(workstationOauthProperties.getUrl())+"/oauth2/client_token")
                .addHeaders(headers)
                .form(params)
                .execute()
                .body();
        JSONObject apiResponse=JSONObject.parseObject(result);
        log.error("获取iam认证服务的token:"+(apiResponse != null ? apiResponse.get("success") : null));
        // The cast needs "success" to be present and boolean; otherwise it throws instead of
        // falling through.
        if (apiResponse != null && (boolean)apiResponse.get("success")) {
            JSONObject data =JSONObject.parseObject(apiResponse.getString("data"));
            String clientToken = (String) data.get("client-token");
            // The expiry is taken as seconds and used as the Redis TTL, so an expires-in of 7200
            // keeps the token for two hours.
            int expiresIn = (int)data.get("expires-in");
            redisTemplate.opsForValue().set(cacheKey, clientToken, expiresIn, TimeUnit.SECONDS);
            return clientToken;
        }
        // A null body or a false flag returns an empty string and caches nothing, so the next call
        // asks the server again.
        return "";
    }


}
