// Stand-in for the platform framework's user table service (sys_users).
package com.garnedor.hussar.authorization.permit.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.authorization.permit.dao.SysUsersMapper;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysUsersServiceImpl extends HussarServiceImpl<SysUsersMapper, SysUsers> implements ISysUsersService {

    @Override
    public SysUsers getOne(Long id, String userAccount, List<String> accountStatus) {
        if (id == null && StrUtil.isEmpty(userAccount)) {
            return null;
        }
        LambdaQueryWrapper<SysUsers> wrapper = new LambdaQueryWrapper<SysUsers>()
                .eq(id != null, SysUsers::getId, id)
                .eq(StrUtil.isNotEmpty(userAccount), SysUsers::getUserAccount, userAccount)
                .in(CollUtil.isNotEmpty(accountStatus), SysUsers::getAccountStatus, accountStatus)
                .last("limit 1");
        return getOne(wrapper, false);
    }
}
