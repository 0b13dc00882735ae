// Stand-in for the platform framework's user table service (sys_users).
package com.garnedor.hussar.authorization.permit.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.authorization.permit.model.SysUsers;

import java.util.List;

public interface ISysUsersService extends IService<SysUsers> {

    /**
     * 按用户ID或账号查找一个用户，账号状态须在 accountStatus 之中（为空时不限）
     *
     * @param id            用户ID，可为空
     * @param userAccount   账号，可为空
     * @param accountStatus 允许的账号状态
     * @return 用户，找不到时为 null
     */
    SysUsers getOne(Long id, String userAccount, List<String> accountStatus);
}
