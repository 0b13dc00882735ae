// Stand-in for the platform framework's unified to-do source system service.
package com.garnedor.hussar.unifiedtodo.service;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.model.UnifiedSystemInfo;

public interface IUnifiedSystemInfoService {

    /**
     * 系统详情；不存在时 data 为 null
     */
    ApiResponse<UnifiedSystemInfo> detail(String systemId);
}
