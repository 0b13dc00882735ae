// Stand-in for the platform framework's workstation application detail service.
package com.garnedor.hussar.workstation.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;
import com.garnedor.hussar.workstation.application.service.ISysAppCommonService;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;
import com.garnedor.hussar.workstation.application.vo.SysApplicationVo;

import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SysAppCommonServiceImpl implements ISysAppCommonService {

    @Resource
    private ISysApplicationService sysApplicationService;

    @Resource
    private ISysWorkstationAppService sysWorkstationAppService;

    @Override
    public ApiResponse<SysApplicationVo> getAppDetail(Long appId) {
        com.garnedor.hussar.application.vo.SysApplicationVo app = sysApplicationService.getNoAuthAppDetail(appId).getData();
        if (app == null) {
            return ApiResponse.fail("应用不存在");
        }
        SysApplicationVo vo = new SysApplicationVo();
        BeanUtils.copyProperties(app, vo);
        vo.setPlatforms(sysWorkstationAppService.list(new LambdaQueryWrapper<SysWorkstationAppExtend>()
                .eq(SysWorkstationAppExtend::getAppId, appId)).stream()
                .map(SysWorkstationAppExtend::getPlatform).collect(Collectors.toList()));
        return ApiResponse.success(vo);
    }
}
