package com.garnedor.mp.common.feign;

import com.garnedor.mp.common.feign.fallback.UserServiceFallbackFactory;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * FeignClient 调用用户接口
 *
 */
@FeignClient(value = "organization", fallbackFactory = UserServiceFallbackFactory.class)
public interface UserService {

    /**
     * 获取用户的角色信息
     *
     * @param userID 用户ID
     * @return
     */
    @GetMapping("/v1/roles/{userID}")
    Result<List<Role>> getUserRolesByUserId(@PathVariable("userID") String userID);

    /**
     * 获取当前登录人
     *
     * @param accessToken token值
     */
    @GetMapping("/v1/login")
    Result<CurrentLoginUser> testLogin(@RequestParam(name = "accessToken") String accessToken);

    /**
     * 获取用户融合表部分信息
     *
     * @param userId 用户id
     * @return
     */
    @GetMapping("/v1/user/getUserIdByNewId")
    Result<RosterVO> getUserIdByNewId(@RequestParam(name = "userId") Long userId);
}
