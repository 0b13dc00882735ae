// Stand-in for the platform framework's workstation application list of a user: the applications on the
// workstation of the platform asked for (or on both) that the user may see, grouped.
package com.garnedor.hussar.workstation.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.impl.SysAppVisitAuthorizationServiceImpl;
import com.garnedor.hussar.application.service.impl.SysApplicationServiceImpl;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;
import com.garnedor.hussar.workstation.application.service.ISysAppVisitAuthorizeService;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysAppVisitAuthorizeServiceImpl implements ISysAppVisitAuthorizeService {

    /** PLATFORM value of an application shown on both the web and the mobile workstation. */
    private static final int BOTH_PLATFORMS = 3;

    @Resource
    private SysApplicationServiceImpl sysApplicationService;

    @Resource
    private SysAppVisitAuthorizationServiceImpl sysAppVisitAuthorizationService;

    @Resource
    private ISysWorkstationAppService sysWorkstationAppService;

    @Override
    public List<SysAppGroupVo> getAppList(String appName, String platform, List<String> appTypes) {
        SecurityUser user = BaseSecurityUtil.getUser();
        return getAppList(appName, platform, appTypes, user == null ? null : user.getUserId());
    }

    @Override
    public List<SysAppGroupVo> getAppList(String appName, String platform, List<String> appTypes, Long userId) {
        Integer wanted = StrUtil.isEmpty(platform) ? null : Integer.valueOf(platform);
        Set<Long> onWorkstation = sysWorkstationAppService.list().stream()
                .filter(ext -> wanted == null || wanted == BOTH_PLATFORMS || Objects.equals(ext.getPlatform(), wanted)
                        || Objects.equals(ext.getPlatform(), BOTH_PLATFORMS))
                .map(SysWorkstationAppExtend::getAppId).collect(Collectors.toSet());
        List<SysApplication> apps = sysApplicationService.listApps(null, appName, appTypes).stream()
                .filter(app -> onWorkstation.contains(app.getId()))
                .filter(app -> sysAppVisitAuthorizationService.canVisit(app.getId(), userId))
                .collect(Collectors.toList());
        return sysApplicationService.groupApps(apps);
    }
}
