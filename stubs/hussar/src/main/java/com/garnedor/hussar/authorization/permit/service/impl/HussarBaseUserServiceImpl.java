// Stand-in for the platform framework's user service (answers wrapped in ApiResponse).
package com.garnedor.hussar.authorization.permit.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.hussar.authorization.organ.dao.SysStruMapper;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.permit.dao.SysUsersMapper;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserService;
import com.garnedor.hussar.authorization.permit.vo.SearchUserMobileVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HussarBaseUserServiceImpl implements IHussarBaseUserService {

    @Resource
    private SysUsersMapper sysUsersMapper;

    @Resource
    private SysStruMapper sysStruMapper;

    @Override
    public ApiResponse<List<SearchUserMobileVo>> getUsersByUserIds(List<Long> userIds) {
        List<SearchUserMobileVo> result = new ArrayList<>();
        if (CollUtil.isEmpty(userIds)) {
            return ApiResponse.success(result);
        }
        for (SysUsers user : sysUsersMapper.selectBatchIds(userIds)) {
            SearchUserMobileVo vo = new SearchUserMobileVo();
            vo.setId(user.getId());
            vo.setUserName(user.getUserName());
            vo.setUserAccount(user.getUserAccount());
            vo.setDepartmentId(user.getDepartmentId());
            vo.setMobile(user.getMobile());
            SysStru stru = user.getDepartmentId() == null ? null : sysStruMapper.selectById(user.getDepartmentId());
            vo.setDepartmentName(stru == null ? null : stru.getOrganName());
            result.add(vo);
        }
        return ApiResponse.success(result);
    }
}
