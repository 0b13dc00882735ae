/*
 * Recomputes the full pinyin and the initials of every system user's name and writes them back in
 * one batch update by ID. The single GET endpoint loads all users, derives both values with
 * InitialUtil and returns true after the batch call.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;
import com.garnedor.mp.common.model.hussar.ApiResponse;
import com.garnedor.mp.organization.util.InitialUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "初始化用户拼音和首字母", tags = "设备管理")
@RestController
@RequestMapping("/v1/sysUsers/initPinyin")
public class InitPinyinController {

    @Resource
    ISysUsersService sysUsersService;

    /**
     * 初始化所有用户的拼音全拼和首字母
     */
    @ApiOperation("获取所有设备列表")
    @GetMapping("/initUserPinyin")
    public ApiResponse<Boolean> initPinyin() {
        // 获取所有用户
        List<SysUsers> sysUsersList = sysUsersService.list();
        // 循环设置拼音
        List<SysUsers> updateSysUserList = new ArrayList<>();
        for (SysUsers sysUsers : sysUsersList) {
            // Each new object carries only the ID and the two pinyin fields, so the batch is keyed
            // by ID and no other user field is set on the objects sent.
            SysUsers newSysUSers = new SysUsers();
            newSysUSers.setId(sysUsers.getId());
            newSysUSers.setUserNamePinyinFull(InitialUtil.fullPinyin(sysUsers.getUserName()));
            newSysUSers.setUserNamePinyinInitial(InitialUtil.generateInitials(sysUsers.getUserName()));

            updateSysUserList.add(newSysUSers);
        }

        // 更新数据库
        sysUsersService.updateBatchById(updateSysUserList);
        return ApiResponse.success(true);
    }
}
