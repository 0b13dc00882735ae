/*
 * Provides login endpoints and a version lookup for mobile clients, delegating to LoginService and
 * UserService. Password login and third-party platform login return the service's Result
 * unchanged, while the current-user check wraps the SecurityUser in a success Result. The version
 * endpoint takes the device details as a JSON body and returns the Result that UserService builds.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.mobileclient.MobileAppVO;
import com.garnedor.mp.organization.model.platBind.PlatBindDTO;
import com.garnedor.mp.organization.service.LoginService;
import com.garnedor.mp.organization.service.UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 登录控制器
 */
@Api(tags = "登录控制器")
@ApiVersion
@RestController
@RequestMapping("/v1/login")
public class LoginController {

    @Resource
    private LoginService loginService;
    @Resource
    private UserService userService;


    /**
     * 登录
     */
    @ApiOperation(value = "登录")
    @PostMapping
    public Result login(@RequestBody MobileUser mobileUser) {
        // The service's Result is returned without wrapping, so the client sees success or failure
        // exactly as the service set it.
        return loginService.login(mobileUser);
    }

    /**
     * 第三方平台登陆
     * @param platBindDTO       第三方平台绑定实体类
     */
    @ApiOperation(value = "第三方平台登录")
    @PostMapping("/plat")
    public Result platLogin(@RequestBody @ApiParam("平台绑定实体类") PlatBindDTO platBindDTO) {
        return userService.platLogin(platBindDTO);
    }

    /**
     * token获取用户信息
     */
    @ApiOperation(value = "token获取用户信息")
    @GetMapping
    public Result<SecurityUser> testLogin() {
        // No request input is read here; the service supplies the current user, and this method
        // wraps it as a success.
        return Result.succeed(loginService.testLogin());
    }

    /**
     * 获取当前版本
     */
    @ApiOperation("获取当前版本")
    @PostMapping("/mobileApp")
    public Result<MobileAppVO> getMobileApp(@RequestBody @ApiParam("设备信息") MobileClient mobileClient) {
        // The device information comes from the JSON body, so this lookup uses POST even though it
        // only reads data.
        return userService.getMobileApp(mobileClient);
    }
}
