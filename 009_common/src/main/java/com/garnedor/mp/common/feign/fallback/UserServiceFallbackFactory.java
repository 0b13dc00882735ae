/*
 * Supplies the fallback that Feign uses when a call through UserService to the organization
 * service fails. create receives the failure cause and returns an anonymous implementation. Each
 * of its three methods logs that cause with its own message and returns an empty Result, so
 * callers get an object instead of an exception.
 */
package com.garnedor.mp.common.feign.fallback;

import com.garnedor.mp.common.feign.UserService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.model.RosterVO;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 用户接口调用失败时的降级处理
 */
@Component
public class UserServiceFallbackFactory implements FallbackFactory<UserService> {
    private static final Logger log = LoggerFactory.getLogger(UserServiceFallbackFactory.class);

    @Override
    public UserService create(final Throwable throwable) {
        return new UserService() {

            @Override
            public Result<CurrentLoginUser> testLogin(String accessToken) {
                log.error("获取当前登录人异常", throwable);
                // The Result comes from the no-argument constructor with nothing set on it, so
                // callers cannot assume it carries a user.
                return new Result<>();
            }

            @Override
            public Result<List<Role>> getUserRolesByUserId(String userID) {
                log.error("获取角色异常", throwable);
                return new Result<>();
            }

            @Override
            public Result<RosterVO> getUserIdByNewId(Long userId) {
                log.error("获取用户信息异常", throwable);
                return new Result<>();
            }
        };
    }
}
