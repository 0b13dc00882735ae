// Stand-in for the platform framework's unified to-do source system service (SYS_UNIFIED_SYSTEM_INFO).
package com.garnedor.hussar.unifiedtodo.service.impl;

import cn.hutool.core.util.NumberUtil;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.dao.UnifiedSystemInfoMapper;
import com.garnedor.hussar.unifiedtodo.model.UnifiedSystemInfo;
import com.garnedor.hussar.unifiedtodo.service.IUnifiedSystemInfoService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class UnifiedSystemInfoServiceImpl implements IUnifiedSystemInfoService {

    @Resource
    private UnifiedSystemInfoMapper unifiedSystemInfoMapper;

    @Override
    public ApiResponse<UnifiedSystemInfo> detail(String systemId) {
        if (!NumberUtil.isLong(systemId)) {
            return ApiResponse.success(null);
        }
        return ApiResponse.success(unifiedSystemInfoMapper.selectById(Long.valueOf(systemId)));
    }
}
