// Stand-in for the platform framework's application visit rights (sys_app_visit_authorization).
package com.garnedor.hussar.application.service;

import com.garnedor.hussar.application.vo.SysAppRoleVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;

import java.util.List;
import java.util.Map;

public interface ISysAppVisitAuthorizationService {

    /**
     * 应用的访问授权，键为 users、organs、roles、posts
     */
    ApiResponse<Map<String, List<SysAppRoleVo>>> getAppRoleList(Long appId);
}
