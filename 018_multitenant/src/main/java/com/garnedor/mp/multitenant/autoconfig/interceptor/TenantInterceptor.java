/*
 * Sets the tenant for each intercepted request before the controller runs. The token comes from
 * the Authorization header or, failing that, the access_token parameter. With no token, an RpcID
 * parameter becomes the tenant ID; if that is also absent, the default tenant and name are used. A
 * token is looked up in Redis, and the logged-in user's company ID and name become the tenant. An
 * unknown token is rejected with a JSON failure unless the URI contains "params".
 */
package com.garnedor.mp.multitenant.autoconfig.interceptor;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.utils.ApplicationContextProvider;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * @className TenantInterceptor
 * @Description 基于请求路径拦截器
 */
public class TenantInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler) throws Exception {
        String token = httpServletRequest.getHeader("Authorization");
        if (StrUtil.isEmpty(token)) {
            token = httpServletRequest.getParameter("access_token");
        }
        // RpcID sets only the ID; the tenant name is left as it is.
        if (StrUtil.isEmpty(token) && httpServletRequest.getParameter("RpcID") != null) {
            CurrentTenantIdentifierHolder.set(httpServletRequest.getParameter("RpcID"));
            return true;
        }
        if (StrUtil.isEmpty(token)) {
            CurrentTenantIdentifierHolder.set("6E7C22BB-D0DF-446D-8EA6-E66ECC910FDA");
            CurrentTenantIdentifierHolder.setTenantName("示例租户");
            return true;
        }
        RedisTemplate redisTemplate = ApplicationContextProvider.getBean("redisTemplate", RedisTemplate.class);
        // The token value is used verbatim, so token "abc" reads key "token_user:abc", and the
        // stored value must be a CurrentLoginUser.
        CurrentLoginUser currentLoginUser = (CurrentLoginUser) redisTemplate.opsForValue().get("token_user:" + token);
        if (currentLoginUser != null) {
            // The company ID becomes the tenant ID as text, so company 42 gives "42".
            CurrentTenantIdentifierHolder.set(String.valueOf(currentLoginUser.getCompanyID()));
            CurrentTenantIdentifierHolder.setTenantName(currentLoginUser.getCompanyName());
            return true;
        }
        if (httpServletRequest.getRequestURI().contains("params")) {
            //路径含params的请求直接放行
            return true;
        }
        // Returning false stops the handler chain, so this written body is the whole response.
        httpServletResponse.setCharacterEncoding("utf-8");
        httpServletResponse.getWriter().write(JSON.toJSONString(Result.failed(false, "缺少认证信息")));
        return false;
    }

    @Override
    public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, Exception e) throws Exception {
    }
}
