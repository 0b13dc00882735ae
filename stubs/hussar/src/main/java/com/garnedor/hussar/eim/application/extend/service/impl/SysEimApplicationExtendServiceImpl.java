// Stand-in for the platform framework's mobile extension service of applications (sys_eim_application_extend).
package com.garnedor.hussar.eim.application.extend.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.impl.SysApplicationServiceImpl;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.eim.application.extend.dao.SysEimApplicationExtendMapper;
import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;
import com.garnedor.hussar.eim.application.extend.service.ISysEimApplicationExtendService;
import com.garnedor.hussar.eim.application.extend.vo.SysEimApplicationExtendVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SysEimApplicationExtendServiceImpl extends HussarServiceImpl<SysEimApplicationExtendMapper, SysEimApplicationExtend>
        implements ISysEimApplicationExtendService {

    @Resource
    private SysApplicationServiceImpl sysApplicationService;

    @Override
    public ApiResponse<SysEimApplicationExtendVo> getApplicationExtendInfo(Long appId, String appType) {
        List<SysEimApplicationExtend> rows = list(new LambdaQueryWrapper<SysEimApplicationExtend>()
                .eq(SysEimApplicationExtend::getAppId, appId).orderByAsc(SysEimApplicationExtend::getId));
        if (rows.isEmpty()) {
            return ApiResponse.success(null);
        }
        SysEimApplicationExtend row = rows.stream()
                .filter(r -> appType != null && (appType.equals(r.getWebAppType()) || appType.equals(r.getMobileAppType())))
                .findFirst().orElse(rows.get(0));
        SysEimApplicationExtendVo vo = new SysEimApplicationExtendVo();
        BeanUtils.copyProperties(row, vo);
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<List<SysAppGroupVo>> listApplicationExtend(String appName, String platform, List<String> appTypes) {
        Set<Long> appIds = list().stream().filter(row -> matches(row, platform, appTypes))
                .map(SysEimApplicationExtend::getAppId).filter(Objects::nonNull).collect(Collectors.toSet());
        List<SysApplication> apps = sysApplicationService.listApps(null, appName, null).stream()
                .filter(app -> appIds.contains(app.getId())).collect(Collectors.toList());
        return ApiResponse.success(sysApplicationService.groupApps(apps));
    }

    private static boolean matches(SysEimApplicationExtend row, String platform, List<String> appTypes) {
        if (CollUtil.isEmpty(appTypes)) {
            return true;
        }
        if ("1".equals(platform)) {
            return appTypes.contains(row.getWebAppType());
        }
        if ("2".equals(platform)) {
            return appTypes.contains(row.getMobileAppType());
        }
        return appTypes.contains(row.getWebAppType()) || appTypes.contains(row.getMobileAppType());
    }
}
