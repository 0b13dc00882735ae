// Stand-in for the platform framework's workstation application list of a user.
package com.garnedor.hussar.workstation.application.service;

import com.garnedor.hussar.application.vo.SysAppGroupVo;

import java.util.List;

public interface ISysAppVisitAuthorizeService {

    /**
     * 当前用户可见的工作台应用，按分组
     *
     * @param appName  应用名（模糊），空为全部
     * @param platform 工作台平台 1 web、2 移动，空为全部
     * @param appTypes 应用类型，空为全部
     */
    List<SysAppGroupVo> getAppList(String appName, String platform, List<String> appTypes);

    /**
     * 指定用户可见的工作台应用，按分组
     */
    List<SysAppGroupVo> getAppList(String appName, String platform, List<String> appTypes, Long userId);
}
