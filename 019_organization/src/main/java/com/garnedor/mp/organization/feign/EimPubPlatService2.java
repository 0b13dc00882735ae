/*
 * Serves two endpoints for public platforms: one returns the caller's top and remind flags for the
 * platforms they may visit, the other returns a searchable, paged list of platform applications
 * with their group names. The status path gathers applications from the visible app groups, reads
 * the current user's attention rows for those application ids and turns each row into a map. The
 * page path gathers managed applications and keeps those that have a workstation extension whose
 * platform is not 1. It copies them into WorkstationApplicationVo, fills group names from a single
 * group query and pages the whole list in memory. Nothing is kept between calls except the
 * injected services.
 */
package com.garnedor.mp.organization.feign;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.application.dao.SysAppGroupCommonMapper;
import com.garnedor.hussar.application.model.SysAppGroup;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;
import com.garnedor.hussar.workstation.application.service.ISysAppCommonService;
import com.garnedor.hussar.workstation.application.service.ISysAppVisitAuthorizeService;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.organization.dao.EimPubplatAttentionMapper;
import com.garnedor.mp.organization.model.pubPlat.ApplicationExtendVo;
import com.garnedor.mp.organization.model.pubPlat.EimPubplatAttention;
import com.garnedor.mp.organization.model.pubPlat.SysAppExtendGroupVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Service
public class EimPubPlatService2{

    @Resource
    private ISysAppVisitAuthorizeService sysAppVisitAuthorizeService;

    @Resource
    private ISysApplicationService sysApplicationService;

    @Resource
    private ISysWorkstationAppService sysWorkstationAppService;

    @Resource
    private SysAppGroupCommonMapper sysAppGroupCommonMapper;

    @Resource
    private ISysAppCommonService sysAppCommonService;

    @Resource
    private EimPubplatAttentionMapper eimPubplatAttentionMapper;

    @PostMapping("/v1/pubPlat/status")
    public Result<List<Map<String, Object>>> getPubStatus(@LoginUser CurrentLoginUser currentLoginUser,@RequestParam("time") String time){
        // The roles list gates the whole method: a user without roles gets an empty success result
        // and no query runs.
        List<Long> rolesList = BaseSecurityUtil.getUser().getRolesList();
        if (ToolUtil.isNotEmpty(rolesList)) {
            // The "2" argument and the nulls are passed through as they stand; an empty group list
            // returns an empty success result at once.
            List<SysAppGroupVo> appGroupVoList = sysAppVisitAuthorizeService.getAppList(null, "2", null);
            if (CollectionUtil.isEmpty(appGroupVoList)) {
                return Result.succeed(new ArrayList<>());
            } else {
                List<SysAppExtendGroupVo> appExtendGroupVoList = BeanUtil.copyProperties(appGroupVoList, SysAppExtendGroupVo.class);
                for (SysAppExtendGroupVo sysAppExtendGroupVo : appExtendGroupVoList) {
                    List<SysAppGroupVo> tempList = appGroupVoList.stream().filter(appGroupVo -> appGroupVo.getId().equals(sysAppExtendGroupVo.getId())).collect(Collectors.toList());
                    if (ToolUtil.isNotEmpty(tempList)) {
                        sysAppExtendGroupVo.setSysApplicationList(BeanUtil.copyProperties(tempList.get(0).getSysApplicationList(), ApplicationExtendVo.class));
                    }
                }
                // 应用列表
                List<SysApplicationVo> voList = new ArrayList<>();
                // 有效的应用组
                appGroupVoList = appGroupVoList.stream().filter(sysAppGroupVo -> CollectionUtil.isNotEmpty(sysAppGroupVo.getSysApplicationList())).collect(Collectors.toList());
                // Only groups that passed the isNotEmpty filter just above reach this loop, so
                // every addAll here receives a non-empty application list.
                for (SysAppGroupVo sysAppGroupVo : appGroupVoList) {
                    voList.addAll(sysAppGroupVo.getSysApplicationList());
                }
                // Returning here keeps the IN query below from being built with an empty id list.
                if(CollectionUtil.isEmpty(voList)){
                    List<Map<String, Object>> sysApplicationVo = new ArrayList<>();
                    return Result.succeed(sysApplicationVo);
                }
                List<Long> pubplatIdList = voList.stream().map(SysApplication::getId).collect(Collectors.toList());
                //获取平台状态
                LambdaQueryWrapper<EimPubplatAttention> eimPubplatAttentionWrapper = new LambdaQueryWrapper<>();
                // Rows are limited to these application ids and to the caller. A platform with no
                // attention row for this user gets no entry, so the result can be shorter than the
                // application list.
                eimPubplatAttentionWrapper.in(EimPubplatAttention::getPubPlatId, pubplatIdList);
                eimPubplatAttentionWrapper.eq(EimPubplatAttention::getUserId, currentLoginUser.getId());
                List<EimPubplatAttention> eimPubplatAttentionList = eimPubplatAttentionMapper.selectList(eimPubplatAttentionWrapper);
                List<Map<String, Object>> pubplatList = new ArrayList<>();
                eimPubplatAttentionList.forEach(eimPubplatAttention -> {
                    Map<String, Object> pubplatMap = new HashMap<>();
                    // Both "id" and "pubID" carry the same platform id.
                    pubplatMap.put("id",eimPubplatAttention.getPubPlatId());
                    pubplatMap.put("pubID",eimPubplatAttention.getPubPlatId());
                    pubplatMap.put("top",false);
                    pubplatMap.put("remind",false);
                    // Only a stored value of exactly 1 turns a flag on; any other value keeps the
                    // false default set just above. The remind check below works the same way.
                    if(eimPubplatAttention.getIsTop() == 1){
                        pubplatMap.put("top",true);
                    }
                    if (eimPubplatAttention.getIsRemind() == 1) {
                        pubplatMap.put("remind",true);
                    }
                    pubplatList.add(pubplatMap);
                });
                return Result.succeed(pubplatList);
            }
        }
        else {
            List<Map<String, Object>> sysApplicationVo = new ArrayList<>();
            return Result.succeed(sysApplicationVo);
        }
    }

    @GetMapping({"v1/pubPlat/page"})
    public Result<Page<WorkstationApplicationVo>> getPubPlatList(@RequestParam("searchKey") String searchKey,@RequestParam("pageSize") int pageSize,@RequestParam("pageNum") int pageNum){
        BaseSecurityUtil.getUser();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrent(pageNum);
        pageInfo.setSize(pageSize);
        // The comma-separated string is split into five code strings and passed with the search
        // key to getManageAppList; the groups it returns are flattened into one application list.
        List<SysAppGroupVo> appList = sysApplicationService.getManageAppList(null, searchKey, Arrays.asList("8,15,16,17,18".split(","))) ;
        List<SysApplicationVo> list = new ArrayList<>();
        for (SysAppGroupVo sysAppGroupVo : appList) {
            list.addAll(sysAppGroupVo.getSysApplicationList());
        }
        // All extensions with a platform other than 1 are loaded in one query and matched to
        // applications in memory by app id.
        List<SysWorkstationAppExtend> extendList = sysWorkstationAppService.list(new LambdaQueryWrapper<SysWorkstationAppExtend>().ne(SysWorkstationAppExtend::getPlatform, 1));
        // An application survives only if at least one loaded extension has the same app id; each
        // application scans the whole extension list.
        list = list.stream().filter(app -> {
            List<SysWorkstationAppExtend> matchingExtendList = extendList.stream().filter(extend -> extend.getAppId().equals(app.getId())).collect(Collectors.toList());
            return ToolUtil.isNotEmpty(matchingExtendList);
        }).collect(Collectors.toList());
        List<WorkstationApplicationVo> sysWorkstationAppVO = new ArrayList<>();

        // Properties are copied by matching names; groupName is still unset at this point and is
        // filled below.
        list.forEach(f->{
            WorkstationApplicationVo workstationAppVO = new WorkstationApplicationVo();
            BeanUtil.copyProperties(f,workstationAppVO);
            sysWorkstationAppVO.add(workstationAppVO);
        });
        // 查询应用分组
        Set<Long> appGroupIds = list.stream().map(SysApplication::getAppGroupId).collect(Collectors.toSet());
        // The group query runs only when at least one group id was collected, so it never gets an
        // empty IN list.
        if (HussarUtils.isNotEmpty(appGroupIds)) {
            List<SysAppGroup> sysAppGroups = sysAppGroupCommonMapper.selectList(new LambdaQueryWrapper<SysAppGroup>().in(SysAppGroup::getId, appGroupIds));
            // Each vo is compared with every loaded group; a vo whose group id matches none keeps
            // an empty group name.
            for(WorkstationApplicationVo workstationAppVO : sysWorkstationAppVO){
                sysAppGroups.forEach(f -> {
                    if(f.getId().equals(workstationAppVO.getAppGroupId())){
                        workstationAppVO.setGroupName(f.getGroupName());
                    }
                });
            }
        }
        Page<WorkstationApplicationVo> workstationAppVOPage = new Page<>();
        workstationAppVOPage.setSize(pageSize);
        workstationAppVOPage.setCurrent(pageNum);
        // Total is the size of the whole filtered list, not of the returned page.
        workstationAppVOPage.setTotal(sysWorkstationAppVO.size());
        // 页码超出范围时返回空页
        int toIndex = Math.max(0, Math.min(pageNum * pageSize, sysWorkstationAppVO.size()));
        int fromIndex = Math.min(Math.max(0, (pageNum - 1) * pageSize), toIndex);
        workstationAppVOPage.setRecords(sysWorkstationAppVO.subList(fromIndex, toIndex));
        return Result.succeed(workstationAppVOPage);
    }

}
