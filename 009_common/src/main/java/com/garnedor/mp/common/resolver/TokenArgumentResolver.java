/*
 * Spring MVC argument resolver for controller parameters marked @LoginUser and typed
 * CurrentLoginUser. supportsParameter picks out such parameters. resolveArgument then requires a
 * user from the security context and a non-blank Authorization header, copies matching user
 * properties into a new CurrentLoginUser and maps the tenant to the company fields. When the
 * annotation's isFull is true, it also adds the user's roles. A missing user is an error, while a
 * missing header yields a null argument.
 */
package com.garnedor.mp.common.resolver;

import cn.hutool.core.util.StrUtil;

import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.core.exception.HussarException;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.utils.ApplicationContextProvider;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 将当前登录用户信息解析为带 @LoginUser 注解的 CurrentLoginUser 参数
 *
 */
public class TokenArgumentResolver implements HandlerMethodArgumentResolver {

    private static final Logger log = LoggerFactory.getLogger(TokenArgumentResolver.class);

    /**
     * Filled when this resolver is a managed bean; resolveArgument looks up the bean named
     * redisTemplate when injection left it null.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // The type must equal CurrentLoginUser exactly, so a parameter declared as a subclass or
        // supertype is not handled here.
        return parameter.hasParameterAnnotation(LoginUser.class)
                && parameter.getParameterType().equals(CurrentLoginUser.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {

        // user info
        SecurityUser securityUser = BaseSecurityUtil.getUser();
        // Checked before the header, so a request with no logged-in user fails with
        // HussarException even when it also lacks an Authorization header.
        if (HussarUtils.isEmpty(securityUser)) {
            throw new HussarException("未获取到登录用户信息");
        }

        HttpServletRequest request = (HttpServletRequest) webRequest.getNativeRequest(HttpServletRequest.class);
        String accessToken = request.getHeader("Authorization");
        // The header is only tested for presence. A blank one makes the handler receive null
        // instead of an exception.
        if (StrUtil.isBlank(accessToken)) {
            log.error("resolveArgument error accessToken is empty");
            return null;
        }
        if (redisTemplate == null) {
            redisTemplate = ApplicationContextProvider.getBean("redisTemplate", RedisTemplate.class);
        }

        CurrentLoginUser currentLoginUser = new CurrentLoginUser();
        // Copies properties with matching names. The tenant values set next overwrite any
        // companyID or companyName the copy produced.
        BeanUtil.copyProperties(securityUser, currentLoginUser);
        // 登录用户的单位即平台用户的租户
        currentLoginUser.setCompanyID(securityUser.getTenantId());
        currentLoginUser.setCompanyName(securityUser.getTenantName());

        // 追加系统角色等
        LoginUser loginUser = parameter.getParameterAnnotation(LoginUser.class);
        boolean isFull = loginUser.isFull();
        if (isFull) {

            SecurityUser user = BaseSecurityUtil.getUser();
            List<Long> rolesList = HussarUtils.isNotEmpty(user) ? user.getRolesList() : new ArrayList<>();
            List<String> rolesNames = HussarUtils.isNotEmpty(user) ? user.getRoleNames() : new ArrayList<>();
            List<Role> roles = new ArrayList<>();
            //转换成mp自定义的实体，避免转换报错
            if (HussarUtils.isNotEmpty(rolesList)) {
                // Ids and names are paired by position, so ids [3, 7] with names [a, b] give roles
                // 3/a and 7/b. An empty names list gives each role an empty name.
                for (int i = 0; i < rolesList.size(); i++) {
                    Role role = new Role();
                    role.setRoleId(rolesList.get(i));
                    role.setRoleName(HussarUtils.isNotEmpty(rolesNames) ? rolesNames.get(i) : "");
                    roles.add(role);
                }

            }
            // Roles are set here only in full mode; otherwise they stay as the property copy left
            // them.
            currentLoginUser.setRoles(roles);
        }
        return currentLoginUser;
    }
}
