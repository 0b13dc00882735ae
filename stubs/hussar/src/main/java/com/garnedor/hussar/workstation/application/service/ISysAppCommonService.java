// Stand-in for the platform framework's workstation application detail service.
package com.garnedor.hussar.workstation.application.service;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.workstation.application.vo.SysApplicationVo;

public interface ISysAppCommonService {

    /**
     * 应用详情（含分组名与工作台平台）
     */
    ApiResponse<SysApplicationVo> getAppDetail(Long appId);
}
