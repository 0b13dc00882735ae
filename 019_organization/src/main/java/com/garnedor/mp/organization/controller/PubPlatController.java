/*
 * REST controller under /v1/pubPlat that serves micro-application lists, a single application's
 * detail, and each user's remind and top settings. Most list endpoints pass their parameters
 * straight to IPubPlatService or ISysAppVisitAuthorizeService. The mobile-type list loads
 * everything, filters it against extension rows read through the mapper, and then pages the result
 * in memory. The detail endpoint merges base info, extension info, a per-device file id, the menu
 * tree and the caller's attention flags. The remind and top endpoints write a single attention row
 * per application and user, then clear the micro-application cache through the service.
 */
package com.garnedor.mp.organization.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.eim.application.extend.dao.SysEimApplicationExtendMapper;
import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;
import com.garnedor.hussar.eim.application.extend.service.ISysEimApplicationExtendService;
import com.garnedor.hussar.eim.application.extend.vo.SysEimApplicationExtendVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.hussar.platform.core.utils.StringUtil;
import com.garnedor.hussar.workstation.application.service.ISysAppVisitAuthorizeService;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.common.model.pubplat.PubPlatMenuVO;
import com.garnedor.mp.organization.model.device.DeviceType;
import com.garnedor.mp.organization.model.pubPlat.ApplicationExtendVo;
import com.garnedor.mp.organization.model.pubPlat.EimPubplatAttention;
import com.garnedor.mp.organization.model.pubPlat.SysAppExtendGroupVo;
import com.garnedor.mp.organization.service.IEimPubplatAttentionService;
import com.garnedor.mp.organization.service.IPubPlatService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 微应用接口
 *
 */
@Api(tags = "微应用")
@ApiVersion
@RestController
@RequestMapping("/v1/pubPlat")
public class PubPlatController {
    /**
     * Used only by the catch blocks of updateRemind and updateTop, which log the failure and then
     * answer false.
     */
    private static final Logger log = LoggerFactory.getLogger(PubPlatController.class);

    /**
     * Handles paging, the extended list and group queries, menu trees, cache clearing and menu
     * messages for this controller.
     */
    @Resource
    private IPubPlatService pubPlatService;

    @Autowired
    private ISysAppVisitAuthorizeService sysAppVisitAuthorizeService;

    @Autowired
    private ISysEimApplicationExtendService eimApplicationExtendService;


    @Autowired
    private ISysApplicationService sysApplicationService;

    /**
     * Reads and writes the per-user attention rows that hold the remind and top flags for each
     * application.
     */
    @Autowired
    private IEimPubplatAttentionService eimPubplatAttentionService;

    /**
     * Queried directly by getMobileTypePageList to load extension rows filtered by mobile app
     * type.
     */
    @Resource
    private SysEimApplicationExtendMapper sysEimApplicationExtendMapper;

    /**
     * Hands every argument to the service unchanged, including the defaults of page 1 and 30 rows
     * per page.
     */
    @GetMapping("/eim/manager/pageList")
    @ApiOperation(value = "查微应用")
    public Result<Page<WorkstationApplicationVo>> getPageList(
            @RequestParam(value = "searchKey", required = false) String searchKey,
            @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
            @RequestParam(value = "pageSize", defaultValue = "30") int pageSize,
            @RequestParam(value = "classifyId", required = false) String classifyID,
            @RequestParam(value = "appTypes", required = false) String appTypes
    ) {
        return pubPlatService.getPageList(searchKey, pageNum, pageSize,classifyID,appTypes);
    }

    /**
     * Paging here cannot come from the service, because the mobile-type filter runs after loading.
     * So every application is loaded, filtered in memory, and then cut to the requested page.
     */
    @GetMapping("/mobileType/manager/pageList")
    @ApiOperation(value = "查微应用")
    public Result<Page<WorkstationApplicationVo>> getMobileTypePageList(
            @RequestParam(value = "searchKey", required = false) String searchKey,
            @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
            @RequestParam(value = "pageSize", defaultValue = "30") int pageSize,
            @RequestParam(value = "classifyId", required = false) String classifyID,
            @RequestParam(value = "appTypes", required = false) String appTypes,
            @RequestParam(value = "mobileType", required = false) String mobileType
    ) {
        // Asks for page 1 with Integer.MAX_VALUE rows so the service returns every application
        // matching searchKey, classifyId and appTypes, and none is lost before filtering.
        Page<WorkstationApplicationVo> page = pubPlatService.getPageList(searchKey, 1, Integer.MAX_VALUE,classifyID,appTypes).getData();
        List<WorkstationApplicationVo> appList = page.getRecords();

        // mobileType is a comma-separated list of mobile app types, and an extend row matches any
        // listed value; without mobileType no type filter applies.
        List<SysEimApplicationExtend> extendList = sysEimApplicationExtendMapper.selectList((new LambdaQueryWrapper<SysEimApplicationExtend>().in(StringUtil.isNotEmpty(mobileType), SysEimApplicationExtend::getMobileAppType, StringUtil.isNotEmpty(mobileType) ? Arrays.asList(mobileType.split(",")) : new ArrayList<String>())));
        List<WorkstationApplicationVo> resultList = new ArrayList<>();
        for (WorkstationApplicationVo workstationApplicationVo : appList) {
            // An application is kept only if at least one extension row has the same appId as its
            // id. When mobileType is absent, all extension rows are loaded, so any application
            // with any extension row survives.
            List<SysEimApplicationExtend> matchingExtendList = extendList.stream().filter(extend -> extend.getAppId().equals(workstationApplicationVo.getId())).collect(Collectors.toList());
            if (ToolUtil.isNotEmpty(matchingExtendList)) {
                resultList.add(workstationApplicationVo);
            }
        }
        Page<WorkstationApplicationVo> resultPage = new Page<>();
        resultPage.setSize(pageSize);
        resultPage.setCurrent(pageNum);
        // Both bounds are clamped, so an out-of-range page yields an empty list instead of an
        // exception. Example with 45 matches and pageSize 30: page 2 gives toIndex min(60,45)=45
        // and fromIndex 30, which is records 30 to 44. Page 3 gives toIndex 45 and fromIndex
        // min(60,45)=45, an empty list. Page 0 gives toIndex 0, also empty.
        int toIndex = Math.max(0, Math.min(pageNum * pageSize, resultList.size()));
        resultPage.setRecords(resultList.subList(Math.max(0, Math.min((pageNum - 1) * pageSize, toIndex)), toIndex));
        // The total is the size after filtering, not the total of the service page, so clients
        // page through filtered results only.
        resultPage.setTotal(resultList.size());

        return Result.succeed(resultPage);
    }

    /**
     * 查询应用列表
     *
     * @param appName   应用名称
     * @param platform  平台类型
     * @param appType   应用类型
     * @return ApiResponse<List<SysAppGroupVo>>
     */
    @ApiOperation(value = "查询应用列表", notes = "查询应用列表")
    @GetMapping("/list")
    public ApiResponse<List<SysAppGroupVo>> getAppList(
            @ApiParam("应用名称") @RequestParam(required = false) String appName,
            @ApiParam("平台类型") @RequestParam String platform,
            @ApiParam("应用类型") @RequestParam(required = false) List<String> appType) {

        // Unlike the other list endpoints, this one takes no login user and no paging, and returns
        // the service's grouped result unchanged.
        return ApiResponse.success(sysAppVisitAuthorizeService.getAppList(appName, platform, appType));
    }


    /**
     * 查询应用列表带扩展信息
     *
     * @param appName   应用名称
     * @param platform  平台类型
     * @param appType   应用类型
     * @return ApiResponse<PageDTO<ApplicationExtendVo>>
     */
    @ApiOperation(value = "查询应用列表带扩展信息", notes = "查询应用列表带扩展信息")
    @GetMapping("/getAppListWithExtend")
    public ApiResponse<PageDTO<ApplicationExtendVo>> getAppListWithExtend(
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser,
            @ApiParam("应用名称") @RequestParam(required = false) String appName,
            @ApiParam("平台类型") @RequestParam String platform,
            @ApiParam("应用类型") @RequestParam(required = false) List<String> appType,
            @ApiParam("设备类型") @RequestParam(required = false) String deviceType,
            @ApiParam("分页参数size") @RequestParam Integer size,
            @ApiParam("分页参数current") @RequestParam Integer current) {

        // Forwards the resolved login user, so the service can scope the extended, paged list to
        // the caller.
        return ApiResponse.success(pubPlatService.getAppListWithExtend(appName, platform, appType, deviceType, size, current, currentLoginUser));
    }

    /**
     * 查询分组应用列表带扩展信息
     *
     * @param appName   应用名称
     * @param platform  平台类型
     * @param appType   应用类型
     * @return ApiResponse<List<SysAppExtendGroupVo>>
     */
    @ApiOperation(value = "查询分组应用列表带扩展信息,提供给移动端用的", notes = "查询分组应用列表带扩展信息")
    @GetMapping("/getAppGroupListWithExtend")
    public ApiResponse<List<SysAppExtendGroupVo>> getAppGroupListWithExtend(
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser,
            @ApiParam("应用名称") @RequestParam(required = false) String appName,
            @ApiParam("平台类型") @RequestParam String platform,
            @ApiParam("应用类型") @RequestParam(required = false) List<String> appType,
            @ApiParam("设备类型") @RequestParam(required = false) String deviceType
    ) {
        // The final argument is passed as null, so the login user resolved for this request does
        // not reach the service.
        return ApiResponse.success(pubPlatService.getAppGroupListWithExtend(appName, platform, appType, deviceType, null));
    }

    /**
     * 根据应用ID获取应用详情
     *
     * @param appId 应用ID
     * @return ApiResponse<ApplicationExtendVo>
     */
    @ApiOperation(value = "根据应用ID获取应用详情", notes = "根据应用ID获取应用详情")
    @GetMapping("/detail")
    public ApiResponse<ApplicationExtendVo> getAppDetail(
            @ApiParam("应用Id") @RequestParam Long appId,
            @ApiParam("设备类型") @RequestParam(required = false) String deviceType,
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // 1 获取应用的基本信息
        ApiResponse<SysApplicationVo> sysApplicationVoApiResponse = sysApplicationService.getNoAuthAppDetail(appId);
        // getNoAuthAppDetail loads the base record. A null payload means the id matched no
        // application, so the method fails early with a message.
        SysApplicationVo source = sysApplicationVoApiResponse.getData();
        if (source == null) {
            return ApiResponse.fail("应用不存在");
        }
        ApplicationExtendVo applicationExtendVo = new ApplicationExtendVo();
        // Base properties are copied first so that the extension copy below overwrites any
        // property both objects share.
        BeanUtil.copyProperties(source, applicationExtendVo);

        // 2 获取扩展信息
        String appType = applicationExtendVo.getAppType();
        ApiResponse<SysEimApplicationExtendVo> sysEimApplicationExtendVoApiResponse = eimApplicationExtendService.getApplicationExtendInfo(appId, appType);
        SysEimApplicationExtendVo sysEimApplicationExtendVo = sysEimApplicationExtendVoApiResponse.getData();
        if (sysEimApplicationExtendVo != null) {
            BeanUtil.copyProperties(sysEimApplicationExtendVo, applicationExtendVo);
            // The extension copy also overwrote id with the extension row's id. Restoring the
            // application id here keeps the response keyed by appId, and the extension's own id is
            // kept in extendId.
            applicationExtendVo.setId(source.getId());
            applicationExtendVo.setExtendId(sysEimApplicationExtendVo.getId());
            // 设置文件信息
            String fileInfo = sysEimApplicationExtendVo.getFileInfo();
            if (StringUtil.isNotEmpty(fileInfo)) {
                // deviceType is matched case-insensitively: ANDROID gives file type 0, IOS gives 1
                // and PC gives 2. Any other or missing value leaves fileType null. Then no entry
                // compares equal, and codeFileId stays unset.
                Integer fileType = null;
                if (DeviceType.ANDROID.name().equalsIgnoreCase(deviceType)){
                    fileType = 0;
                }else if (DeviceType.IOS.name().equalsIgnoreCase(deviceType)){
                    fileType = 1;
                }else if (DeviceType.PC.name().equalsIgnoreCase(deviceType)){
                    fileType = 2;
                }
                JSONArray jsonArray = JSONArray.parseArray(fileInfo);
                if (CollectionUtil.isNotEmpty(jsonArray)) {
                    // Scans every entry without stopping, so when several entries share the file
                    // type, the last one wins. Example: deviceType "ios" with entries of fileType
                    // 0 and fileType 1 sets codeFileId to the fileId of the fileType 1 entry.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Integer thisFileType = jsonObject.getInteger("fileType");
                        if (thisFileType.equals(fileType)) {
                            applicationExtendVo.setCodeFileId(jsonObject.getString("fileId"));
                        }
                    }
                }
            }
            // 设置app的应用类别
            if ("19".equals(applicationExtendVo.getAppType())) {
                applicationExtendVo.setAppType(sysEimApplicationExtendVo.getMobileAppType());
            }
            // APP 应用的链接地址
            if (StringUtil.isNotEmpty(deviceType)) {
                applicationExtendVo.setWebUrl(applicationExtendVo.getMobileUrl());
            }
        }
        //获取菜单列表
        List<PubPlatMenuVO> pubPlatMenuVOList = pubPlatService.loadMenuTreeByPermission(appId.toString());
        if (CollectionUtil.isNotEmpty(pubPlatMenuVOList)) {
            applicationExtendVo.setMenuList(pubPlatMenuVOList);
        }
        //获取当前微应用置顶与提醒状态
        EimPubplatAttention eimPubplatAttention = eimPubplatAttentionService.getInfo(currentLoginUser.getId(), appId);
        // With no stored attention row, the caller gets top 0 and remind 1. These are the same
        // defaults the two update endpoints store when they create a first row.
        if (ToolUtil.isNotEmpty(eimPubplatAttention)) {
            applicationExtendVo.setRemind(eimPubplatAttention.getIsRemind());
            applicationExtendVo.setTop(eimPubplatAttention.getIsTop());
        } else {
            applicationExtendVo.setTop(0);
            applicationExtendVo.setRemind(1);
        }
        return ApiResponse.success(applicationExtendVo);
    }


    /**
     * Despite being a GET mapping, this endpoint writes data. It stores remindFlag as given,
     * without checking its range.
     */
    @ApiOperation(value = "微应用消息是否提醒 'J_PUB_0006'", notes = "设置微应用消息是否提醒")
    @GetMapping("/remind")
    public ApiResponse<Boolean> updateRemind(
            @ApiParam("应用Id") @RequestParam Long appId,
            @ApiParam("是否提醒") @RequestParam int remindFlag,
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        //查询用户是否设置过 设置过则更新，没有则新增
        EimPubplatAttention eimPubplatAttention = new EimPubplatAttention();
        eimPubplatAttention.setPubPlatId(appId);
        eimPubplatAttention.setIsRemind(remindFlag);
        // The saved row carries both flags, so top keeps its stored value, or 0 when no record
        // exists yet.
        EimPubplatAttention oldAttention = eimPubplatAttentionService.getInfo(currentLoginUser.getId(), appId);
        if (ToolUtil.isNotEmpty(oldAttention)) {
            eimPubplatAttention.setIsTop(oldAttention.getIsTop());
        } else {
            eimPubplatAttention.setIsTop(0);
        }
        // userId and the getInfo lookup come from the resolved login user. lastEditor and the
        // three wrappers below instead use the user id from BaseSecurityUtil.
        eimPubplatAttention.setUserId(currentLoginUser.getId());
        eimPubplatAttention.setLastTime(LocalDateTime.now());
        eimPubplatAttention.setLastEditor(BaseSecurityUtil.getUser().getUserId());
        try {
            // If more than one row exists for this application and user, all of them are deleted
            // first. The saveOrUpdate that follows then leaves exactly one row. With zero or one
            // row, that step is skipped.
            if (eimPubplatAttentionService.count(new LambdaQueryWrapper<EimPubplatAttention>().eq(EimPubplatAttention::getPubPlatId, appId).eq(EimPubplatAttention::getUserId, BaseSecurityUtil.getUser().getUserId())) > 1) {
                eimPubplatAttentionService.remove(new LambdaQueryWrapper<EimPubplatAttention>().eq(EimPubplatAttention::getPubPlatId, appId).eq(EimPubplatAttention::getUserId, BaseSecurityUtil.getUser().getUserId()));
            }
            // The MyBatis-Plus saveOrUpdate with a wrapper first updates the rows matching appId
            // and user. If nothing is updated, it falls back to saving the entity, which creates a
            // first row.
            eimPubplatAttentionService.saveOrUpdate(eimPubplatAttention, new LambdaQueryWrapper<EimPubplatAttention>().eq(EimPubplatAttention::getPubPlatId, appId).eq(EimPubplatAttention::getUserId, BaseSecurityUtil.getUser().getUserId()));
            //删除微应用的cache
            pubPlatService.cleanPubPlatCache(currentLoginUser, appId.toString());
            return ApiResponse.success(true);
        } catch (Exception e) {
            // Failures are logged with the appId and the exception. The caller still gets a
            // success envelope whose payload is false, not an error response.
            log.error("设置微应用消息提醒失败, appId={}", appId, e);
        }
        return ApiResponse.success(false);
    }


    /**
     * Mirrors updateRemind, with the roles of the two flags swapped. It is also a GET that writes,
     * and it stores topFlag without checking its range.
     */
    @ApiOperation(value = "微应用消息是否置顶 'J_PUB_0010'", notes = "设置微应用置顶")
    @GetMapping("/top")
    public ApiResponse<Boolean> updateTop(
            @ApiParam("应用Id") @RequestParam Long appId,
            @ApiParam("是否置顶") @RequestParam int topFlag,
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        //查询用户是否设置过 设置过则更新，没有则新增
        EimPubplatAttention eimPubplatAttention = new EimPubplatAttention();
        eimPubplatAttention.setPubPlatId(appId);
        eimPubplatAttention.setIsTop(topFlag);
        // The saved row carries both flags, so remind keeps its stored value, or 1 when no record
        // exists yet.
        EimPubplatAttention oldAttention = eimPubplatAttentionService.getInfo(currentLoginUser.getId(), appId);
        // The saved row must carry both flags, so remind keeps its stored value. It defaults to 1
        // when no record exists yet, matching the default returned by getAppDetail.
        if (ToolUtil.isNotEmpty(oldAttention)) {
            eimPubplatAttention.setIsRemind(oldAttention.getIsRemind());
        } else {
            eimPubplatAttention.setIsRemind(1);
        }
        eimPubplatAttention.setUserId(currentLoginUser.getId());
        eimPubplatAttention.setLastTime(LocalDateTime.now());
        eimPubplatAttention.setLastEditor(BaseSecurityUtil.getUser().getUserId());
        try {
            // Collapses any duplicate rows for this application and user before the upsert,
            // exactly as in updateRemind.
            if (eimPubplatAttentionService.count(new LambdaQueryWrapper<EimPubplatAttention>().eq(EimPubplatAttention::getPubPlatId, appId).eq(EimPubplatAttention::getUserId, BaseSecurityUtil.getUser().getUserId())) > 1) {
                eimPubplatAttentionService.remove(new LambdaQueryWrapper<EimPubplatAttention>().eq(EimPubplatAttention::getPubPlatId, appId).eq(EimPubplatAttention::getUserId, BaseSecurityUtil.getUser().getUserId()));
            }
            eimPubplatAttentionService.saveOrUpdate(eimPubplatAttention, new LambdaQueryWrapper<EimPubplatAttention>().eq(EimPubplatAttention::getPubPlatId, appId).eq(EimPubplatAttention::getUserId, BaseSecurityUtil.getUser().getUserId()));
            //删除微应用的cache
            pubPlatService.cleanPubPlatCache(currentLoginUser, appId.toString());
            return ApiResponse.success(true);
        } catch (Exception e) {
            log.error("设置微应用置顶失败, appId={}", appId, e);
        }
        // Reached only when the try block throws. The failure is already logged above, and the
        // client sees false inside a success envelope.
        return ApiResponse.success(false);
    }

    @ApiOperation(value = "微应用菜单发消息 'J_PUB_0011'")
    @PostMapping
    public Result<Boolean> getPubPlatMenuAutoReplyMessage(
            @RequestParam @ApiParam(value = "用户id拼接串") String userID,
            @RequestParam @ApiParam(value = "微应用id") String pubPlatID,
            @RequestParam @ApiParam(value = "微应用名称") String pubPlatName,
            @RequestParam @ApiParam(value = "菜单id拼接串") String menuUrl,
            @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        return Result.succeed(pubPlatService.pubMenuSendMsg(userID, pubPlatID, pubPlatName, menuUrl, currentLoginUser));
    }
}
