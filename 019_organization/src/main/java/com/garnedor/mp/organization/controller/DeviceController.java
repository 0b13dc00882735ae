/*
 * Exposes device management for an authenticated user: a paged, filterable device list, a device's
 * paged login records, device removal, and a batch update that the API text calls review. Every
 * handler passes the full current-user object (LoginUser with isFull set) to DeviceService along
 * with its inputs. The list and update handlers return the service's Result directly, while
 * removal wraps a plain Boolean in Result.succeed.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.device.DeviceDO;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;
import com.garnedor.mp.organization.service.DeviceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 * 设备登陆记录 控制器
 * </p>
 *
 */
@Api(value = "设备管理", tags = {"设备管理"})
@RestController
@RequestMapping("/device")
public class DeviceController {


    // This is the only collaborator, and the controller keeps no per-request state.
    @Resource
    private DeviceService deviceService;

    @ApiOperation(value = "获取所有设备列表")
    @GetMapping("getAllDeviceList")
    public Result<PageDTO<DeviceDO>> getAllDeviceList(@ApiParam(value = "分页参数") PageInfo pageInfo,
                                                   @RequestParam(required = false) @ApiParam(value = "搜索关键字") String searchKey,
                                                   @RequestParam(required = false) @ApiParam(value = "数据状态") Integer dataStatus,
                                                   @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // searchKey and dataStatus are optional and reach the service as null when omitted, and
        // pageInfo is bound from query parameters.
        return deviceService.getAllDeviceList(pageInfo, searchKey, dataStatus, currentLoginUser);
    }


    @ApiOperation(value = "获取设备登录记录")
    @GetMapping("/getDeviceLoginRecordList")
    public Result<PageDTO<DeviceLoginRecordDO>> getDeviceLoginRecordList(@ApiParam(value = "分页参数") PageInfo pageInfo,
                                                                         @RequestParam("deviceId") @ApiParam(value = "设备id") Long deviceId,
                                                                         @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
       // deviceId is required, so Spring rejects any request without it before this method runs.
       return deviceService.getDeviceLoginRecordList(pageInfo, deviceId, currentLoginUser);
    }


    @ApiOperation(value = "删除设备")
    @PostMapping("/removeDevice")
    public Result<Boolean> removeDevice(@RequestBody @ApiParam(value = "设备id") List<Long> deviceId,
                                        @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // The ids arrive as a JSON array in the body, e.g. [3, 8]. The service's Boolean is
        // wrapped in a success Result, so a failure shows only as false.
        return Result.succeed(deviceService.removeDevice(deviceId, currentLoginUser));
    }


    @ApiOperation(value = "审核设备")
    @PostMapping("/updateDevice")
    public Result<Boolean> updateDevice(@RequestParam("deviceId") @ApiParam(value = "设备id") List<Long> deviceId,
                                        @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // Here the ids come from a query parameter instead of the body, e.g. deviceId=3&deviceId=8
        // and deviceId=3,8 both bind to [3, 8].
        return deviceService.updateDevice(deviceId, currentLoginUser);
    }
}
