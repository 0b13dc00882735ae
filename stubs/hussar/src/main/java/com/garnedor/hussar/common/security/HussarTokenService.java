// Stand-in for the platform framework's sign-in service. Checks an account and password against the users
// table (sys_users, password as MD5 hex), issues a random token and stores in Redis, for that token:
// the SecurityUser (security_user:<token>, read by BaseSecurityUtil) and the project's CurrentLoginUser
// (token_user:<token>, read by the multi-tenant interceptor), both expiring after hussar.security.token-timeout
// seconds. The CurrentLoginUser class belongs to the project, so it is filled by name.
package com.garnedor.hussar.common.security;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.crypto.SecureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
public class HussarTokenService {

    public static final String SECURITY_USER_KEY = "security_user:";

    public static final String TOKEN_USER_KEY = "token_user:";

    private static final String CURRENT_LOGIN_USER = "com.garnedor.mp.common.model.CurrentLoginUser";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, Object> redisTemplate;

    @Value("${hussar.security.token-timeout:43200}")
    private long tokenTimeout;

    /** Signs the account in and returns its new token, or null when account or password is wrong. */
    public String login(String account, String password) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(
                "SELECT u.ID, u.USER_ACCOUNT, u.USER_NAME, u.PASSWORD, u.DEPARTMENT_ID, u.EMPLOYEE_ID, "
                        + "u.CORPORATION_ID, d.ORGAN_NAME AS DEPT_NAME, c.ORGAN_NAME AS CORP_NAME FROM sys_users u "
                        + "LEFT JOIN sys_stru d ON d.ID = u.DEPARTMENT_ID LEFT JOIN sys_stru c ON c.ID = u.CORPORATION_ID "
                        + "WHERE u.USER_ACCOUNT = ?",
                account);
        if (rows.isEmpty() || password == null
                || !SecureUtil.md5(password).equalsIgnoreCase(String.valueOf(rows.get(0).get("PASSWORD")))) {
            return null;
        }
        Map<String, Object> row = rows.get(0);
        SecurityUser user = new SecurityUser();
        user.setId(toLong(row.get("ID")));
        user.setUserId(user.getId());
        user.setAccount((String) row.get("USER_ACCOUNT"));
        user.setUserName((String) row.get("USER_NAME"));
        user.setDeptId(toLong(row.get("DEPARTMENT_ID")));
        user.setDeptName((String) row.get("DEPT_NAME"));
        user.setEmployeeId(toLong(row.get("EMPLOYEE_ID")));
        user.setTenantId(toLong(row.get("CORPORATION_ID")));
        user.setTenantName((String) row.get("CORP_NAME"));
        List<Long> roleIds = new ArrayList<>();
        List<String> roleNames = new ArrayList<>();
        for (Map<String, Object> role : jdbcTemplate.queryForList(
                "SELECT r.ROLE_ID, r.ROLE_NAME FROM sys_user_role ur JOIN sys_roles r ON r.ROLE_ID = ur.ROLE_ID "
                        + "WHERE ur.USER_ID = ? ORDER BY r.ROLE_ID", user.getId())) {
            roleIds.add(toLong(role.get("ROLE_ID")));
            roleNames.add((String) role.get("ROLE_NAME"));
        }
        user.setRolesList(roleIds);
        user.setRoleNames(roleNames);
        Map<String, Object> extend = new HashMap<>();
        extend.put("deptName", user.getDeptName());
        user.setExtendUserMap(extend);

        String token = IdUtil.fastSimpleUUID();
        redisTemplate.opsForValue().set(SECURITY_USER_KEY + token, user, tokenTimeout, TimeUnit.SECONDS);
        Object loginUser = toCurrentLoginUser(user);
        if (loginUser != null) {
            redisTemplate.opsForValue().set(TOKEN_USER_KEY + token, loginUser, tokenTimeout, TimeUnit.SECONDS);
        }
        return token;
    }

    public long getTokenTimeout() {
        return tokenTimeout;
    }

    private Object toCurrentLoginUser(SecurityUser user) {
        ClassLoader loader = getClass().getClassLoader();
        if (!ClassUtils.isPresent(CURRENT_LOGIN_USER, loader)) {
            return null;
        }
        Object loginUser = ReflectUtil.newInstance(ClassUtils.resolveClassName(CURRENT_LOGIN_USER, loader));
        BeanUtil.copyProperties(user, loginUser);
        ReflectUtil.setFieldValue(loginUser, "name", user.getUserName());
        ReflectUtil.setFieldValue(loginUser, "companyID", user.getTenantId());
        ReflectUtil.setFieldValue(loginUser, "companyName", user.getTenantName());
        return loginUser;
    }

    private static Long toLong(Object value) {
        return value == null ? null : Long.valueOf(value.toString());
    }
}
