// Stand-in for the platform framework's application service (sys_application, grouped by sys_app_group).
package com.garnedor.hussar.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.application.dao.SysAppGroupCommonMapper;
import com.garnedor.hussar.application.dao.SysApplicationMapper;
import com.garnedor.hussar.application.model.SysAppGroup;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SysApplicationServiceImpl extends HussarServiceImpl<SysApplicationMapper, SysApplication>
        implements ISysApplicationService {

    @Resource
    private SysAppGroupCommonMapper sysAppGroupCommonMapper;

    @Override
    public List<SysAppGroupVo> getManageAppList(Long appGroupId, String appName, List<String> appTypes) {
        return groupApps(listApps(appGroupId, appName, appTypes));
    }

    @Override
    public ApiResponse<SysApplicationVo> getNoAuthAppDetail(Long appId) {
        SysApplication app = appId == null ? null : getById(appId);
        if (app == null) {
            return ApiResponse.success(null);
        }
        SysApplicationVo vo = toVo(app);
        SysAppGroup group = app.getAppGroupId() == null ? null : sysAppGroupCommonMapper.selectById(app.getAppGroupId());
        vo.setGroupName(group == null ? null : group.getGroupName());
        return ApiResponse.success(vo);
    }

    /**
     * Applications filtered by group, name part and types, in display order.
     */
    public List<SysApplication> listApps(Long appGroupId, String appName, List<String> appTypes) {
        return list(new LambdaQueryWrapper<SysApplication>()
                .eq(appGroupId != null, SysApplication::getAppGroupId, appGroupId)
                .like(StrUtil.isNotEmpty(appName), SysApplication::getAppName, appName)
                .in(CollUtil.isNotEmpty(appTypes), SysApplication::getAppType, appTypes)
                .orderByAsc(SysApplication::getAppOrder).orderByAsc(SysApplication::getId));
    }

    /**
     * The applications under their groups, groups in display order; applications without a known group are
     * left out.
     */
    public List<SysAppGroupVo> groupApps(List<SysApplication> apps) {
        List<SysAppGroupVo> result = new ArrayList<>();
        List<Long> groupIds = apps.stream().map(SysApplication::getAppGroupId).filter(Objects::nonNull)
                .distinct().collect(Collectors.toList());
        if (groupIds.isEmpty()) {
            return result;
        }
        List<SysAppGroup> groups = sysAppGroupCommonMapper.selectBatchIds(groupIds);
        groups.sort(Comparator.comparing(SysAppGroup::getGroupOrder, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(SysAppGroup::getId));
        Map<Long, SysAppGroupVo> byId = new LinkedHashMap<>();
        for (SysAppGroup group : groups) {
            SysAppGroupVo vo = new SysAppGroupVo();
            vo.setId(group.getId());
            vo.setGroupName(group.getGroupName());
            byId.put(group.getId(), vo);
            result.add(vo);
        }
        for (SysApplication app : apps) {
            SysAppGroupVo group = byId.get(app.getAppGroupId());
            if (group != null) {
                SysApplicationVo vo = toVo(app);
                vo.setGroupName(group.getGroupName());
                group.getSysApplicationList().add(vo);
            }
        }
        return result;
    }

    private static SysApplicationVo toVo(SysApplication app) {
        SysApplicationVo vo = new SysApplicationVo();
        BeanUtils.copyProperties(app, vo);
        return vo;
    }
}
