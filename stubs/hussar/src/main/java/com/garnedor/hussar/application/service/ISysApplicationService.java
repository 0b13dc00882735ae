// Stand-in for the platform framework's application service (sys_application).
package com.garnedor.hussar.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;

import java.util.List;

public interface ISysApplicationService extends IService<SysApplication> {

    /**
     * 管理端应用列表，按应用分组
     *
     * @param appGroupId 分组ID，空为全部
     * @param appName    应用名（模糊），空为全部
     * @param appTypes   应用类型，空为全部
     */
    List<SysAppGroupVo> getManageAppList(Long appGroupId, String appName, List<String> appTypes);

    /**
     * 应用详情（不校验访问权限）；应用不存在时 data 为 null
     */
    ApiResponse<SysApplicationVo> getNoAuthAppDetail(Long appId);
}
