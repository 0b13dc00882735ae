/*
 * Serves the back-office HTTP endpoints for work-circle posts, their attached files and their
 * types, and passes storage work to ZoneService, FileService and TypeService. A write that changes
 * a post (top flag, update or create) goes to the database first. It then overwrites that post's
 * entry in a Redis hash named by zoneService.zoneKey(), so the cached view matches the stored row.
 * Deletes and type edits do not touch that hash here. Owner-or-admin checks are made inline with
 * isMine and isAdmin, while several other endpoints rely on the @Permission annotation. A missing
 * department id falls back to the current user's tenant id.
 */
package com.garnedor.mp.zone.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.zone.ZoneVO;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.zone.model.file.ZoneFileDO;
import com.garnedor.mp.zone.model.file.ZoneZoneFileDTO;
import com.garnedor.mp.zone.model.type.TypeDO;
import com.garnedor.mp.zone.model.type.TypeVO;
import com.garnedor.mp.zone.model.zone.ZoneDO;
import com.garnedor.mp.zone.model.zone.ZoneDTO;
import com.garnedor.mp.zone.service.FileService;
import com.garnedor.mp.zone.service.TypeService;
import com.garnedor.mp.zone.service.ZoneService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @Description 工作圈管理后台相关接口
 */
@Api(tags = "工作圈相关后台管理")
@ApiVersion
@RestController
@RequestMapping("/v1/management/zones")
public class ZoneManageController {

    /**
     * Supplies the mp.multi-tenant.OUT_NET_URL property, which saveZone uses as the prefix of
     * article links.
     */
    @Resource
    private Environment environment;
    @Resource
    private ZoneService zoneService;
    @Resource
    private FileService fileService;
    @Resource
    private TypeService typeService;
    /**
     * Raw template used only for the post hash: each field is a post id and each value is a
     * ZoneVO.
     */
    @Resource
    private RedisTemplate redisTemplate ;

    @ApiOperation("获取工作圈列表")
    @GetMapping
    public Result<PageDTO<ZoneVO>> getManageZoneList(
            @RequestParam(defaultValue = "1") @ApiParam("页码") int pageNum,
            @RequestParam(defaultValue = "20") @ApiParam("页面大小") int pageSize,
            @RequestParam(required = false) @ApiParam("工作群内容") String searchKey,
            @RequestParam(required = false) @ApiParam("部门id") Long deptID,
            @RequestParam(required = false) @ApiParam("类型id") Long typeID,
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // Only paging goes into the DTO; the search key, department and type filters reach the
        // service as separate arguments, and any of them may be null.
        PageDTO<ZoneVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return Result.succeed(zoneService.getManageZoneList(pageDTO, searchKey, deptID, typeID, currentLoginUser));
    }

    @ApiOperation("获取工作圈详情")
    @GetMapping("/detail")
    public Result<ZoneVO> getManageZoneInfo(@RequestParam("id") @ApiParam("工作圈id") Long msgID) {
        // Returns the service's Result unchanged, so a failure it reports reaches the client
        // without being wrapped in succeed.
        return zoneService.getManageZoneInfo(msgID);
    }

    @ApiOperation("删除评论")
    @PostMapping("/deleteComment/{id}")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<Boolean> deleteComment(@PathVariable("id") @ApiParam Long commentID) {
        // Access rests only on the @Permission roles; no owner check is made for comments.
        return Result.succeed(zoneService.deleteZoneComment(commentID));
    }

    @ApiOperation("置顶或取消置顶")
    @GetMapping("/setTopStatus")
    public Result<Boolean> setTopStatus(@RequestParam("id") @ApiParam("工作圈id") Long msgID,
                                  @RequestParam @ApiParam("工作圈是否置顶") int top,
                                  @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser){
       // Allowed when the caller owns the post or is an admin; the ownership check runs first.
       if (!(zoneService.isMine(currentLoginUser,msgID)||zoneService.isAdmin(currentLoginUser))){
          return Result.failed("您没有权限进行该操作！");
       }
       // Sparse entity holding only id and top, so under MyBatis-Plus's default update strategy,
       // which skips null fields, the other columns keep their stored values.
       ZoneDO zoneDO= new ZoneDO();
       zoneDO.setMsgID(msgID);
       zoneDO.setTop(top);
       zoneService.updateById(zoneDO);
       // Re-reads the full view after the update rather than caching this partial entity, so the
       // hash entry reflects the whole stored row.
       redisTemplate.opsForHash().put(zoneService.zoneKey(),msgID,zoneService.getZoneVO(msgID)) ;
       return Result.succeed(true);
    }

    @ApiOperation("删除工作圈")
    @PostMapping("/deleteZone")
    public Result<Boolean> deleteZone(@RequestBody @ApiParam("工作圈id列表") List<Long> ids,@ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // Admins may delete any ids; anyone else must own every id in the request, or nothing is
        // deleted.
        if (!(zoneService.isAdmin(currentLoginUser))){
            QueryWrapper<ZoneDO> queryWrapper= new QueryWrapper<>();
            queryWrapper.eq("SENDER_CODE",currentLoginUser.getId());
            // Keeps the caller's post ids that also appear in the request. For example, with
            // request [1,2,3] where the caller owns 1 and 3, two ids remain, 2 ≠ 3, and the whole
            // request is refused.
            List<Long>myIds=zoneService.list(queryWrapper).stream().map(ZoneDO::getMsgID).collect(Collectors.toList());
            myIds.retainAll(ids);
            boolean allIsMine =myIds.size()==ids.size();
            if (!allIsMine){
                return Result.failed("您没有权限进行该操作！");
            }
        }
        return Result.succeed(zoneService.deleteZone(ids));
    }

    @ApiOperation("新增工作圈消息")
    @PostMapping("/saveZone")
    public Result<Boolean> saveZone(@RequestBody @ApiParam ZoneDTO zoneDTO,
                             @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        ZoneDO zoneDO = new ZoneDO();
        // Copies matching properties from the DTO; server-controlled fields set below overwrite
        // any sender, time, flag or top values the client sent.
        BeanUtils.copyProperties(zoneDTO, zoneDO);
        // The id is generated before save so the same value can serve as the hash key when the
        // post is cached.
        zoneDO.setMsgID(IdWorker.getId(zoneDO));
        if (zoneDO.getDeptID() ==  null) {
            // Defaults to the logged-in user's tenant id when no department is given.
            zoneDO.setDeptID(BaseSecurityUtil.getUser().getTenantId());
        }
        zoneDO.setSenderCode(currentLoginUser.getId());
        zoneDO.setSenderName(currentLoginUser.getUserName());
        zoneDO.setSenderDeptID(currentLoginUser.getDeptId());
        zoneDO.setSenderDeptName(currentLoginUser.getDeptName());
        zoneDO.setAllowComment(1);
        zoneDO.setAllowPraise(1);
        zoneDO.setMsgTime(LocalDateTime.now());
        // For article posts (zoneType "1"), the url copied from the DTO is treated as the article
        // object id and wrapped in a full link. For example, url 42 becomes OUT_NET_URL +
        // "/article.html?objId=42&companyId=" + tenant id.
        if ("1".equals(zoneDTO.getZoneType())) {
            zoneDO.setUrl(environment.getProperty("mp.multi-tenant.OUT_NET_URL") + "/article.html?objId=" + zoneDO.getUrl()+ "&companyId=" + BaseSecurityUtil.getUser().getTenantId());
        }
        // Normalizes the stored type: "1" becomes ARTICLE, and anything else, including null,
        // becomes NORMAL.
        zoneDO.setZoneType("1".equals(zoneDTO.getZoneType()) ? "ARTICLE" : "NORMAL");
        zoneDO.setTop(0);
        zoneService.save(zoneDO);

        // Builds the cached view from the in-memory entity instead of reading it back, and turns
        // the 1/0 flags into booleans.
        ZoneVO zoneVO=new ZoneVO();
        BeanUtils.copyProperties(zoneDO,zoneVO);
        zoneVO.setAllowPraise(zoneDO.getAllowPraise()==1);
        zoneVO.setAllowComment(zoneDO.getAllowComment()==1);
        // The file list comes straight from the request DTO as it was sent.
        zoneVO.setFileList(zoneDTO.getFileList());

        // Type name is filled only when the type row exists; otherwise the cached view has no type
        // name.
        TypeDO  typeDO =typeService.getById(zoneVO.getTypeID());
        if (ToolUtil.isNotEmpty(typeDO)){
            zoneVO.setTypeName(typeDO.getTypeName());
        }
        try {
            // Pattern puts a colon before the milliseconds. If formatting throws, the trace is
            // printed and the post is still cached, without the formatted time.
            zoneVO.setMsgTime(zoneDO.getMsgTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss:SSS")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        redisTemplate.opsForHash().put(zoneService.zoneKey(),zoneDO.getMsgID(),zoneVO) ;
        return Result.succeed(true);
    }

    @ApiOperation("获取工作圈修改范围")
    @GetMapping("/range")
    public Result<List<Map<String, String>>> getSendRange(){
        return Result.succeed(zoneService.getSendRange());
    }

    @ApiOperation("修改工作圈")
    @PostMapping("/updateZone")
    public Result<Boolean> updateZone(@RequestBody ZoneDO zoneDO,
                                   @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // Ownership is checked against the msgID in the request body; admins skip that check.
        if (!(zoneService.isAdmin(currentLoginUser) ||zoneService.isMine(currentLoginUser,zoneDO.getMsgID()))){
            return Result.failed("您没有权限进行该操作！");
        }
        if (zoneDO.getDeptID() == null) {
            // Same tenant-id fallback as saveZone, applied before the update.
            zoneDO.setDeptID(BaseSecurityUtil.getUser().getTenantId());
        }
        zoneService.updateById(zoneDO);
        // Reloads the view through getZoneVO after the update so the hash entry matches the stored
        // row.
        redisTemplate.opsForHash().put(zoneService.zoneKey(),zoneDO.getMsgID(),zoneService.getZoneVO(zoneDO.getMsgID())) ;
        return Result.succeed(zoneService.updateById(zoneDO));

    }

    @ApiOperation("获取工作圈文件列表")
    @GetMapping("/files")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<PageDTO<ZoneZoneFileDTO>> searchFileList(
            @RequestParam(defaultValue = "1") @ApiParam Integer pageNum,
            @RequestParam(defaultValue = "20") @ApiParam Integer pageSize,
            @RequestParam(required = false) @ApiParam String searchKey){
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        QueryWrapper<ZoneFileDO> queryWrapper = new QueryWrapper<>();
        // The name filter is added only when searchKey is non-empty, after
        // StringUtil.replaceSpecialChar has processed the key; results are ordered newest first by
        // F.CREATE_TIME.
        queryWrapper
                .like(!StrUtil.isEmpty(searchKey), "F.FILE_NAME", StringUtil.replaceSpecialChar(searchKey))
                .orderByDesc("F.CREATE_TIME");
        return Result.succeed(fileService.getFileList(pageDTO, queryWrapper));
    }

    @ApiOperation("获取文件详情")
    @GetMapping("/files/detail")
    public Result<ZoneZoneFileDTO> getFile(@RequestParam(required = false)
                                                 @ApiParam Long fileID) {
        QueryWrapper<ZoneZoneFileDTO> queryWrapper = new QueryWrapper<>();
        // The id condition is added only when fileID is present.
        queryWrapper.eq(fileID != null, "FILE_ID", fileID);
        return Result.succeed(fileService.getFile(queryWrapper));
    }
    @ApiOperation("文件删除")
    @PostMapping("/deleteFile")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<Boolean> deleteFile(@RequestBody @ApiParam("文件id") List<Long> ids) {
        // Protected only by @Permission; no ownership check is made on files.
        return Result.succeed(fileService.removeByIds(ids));
    }

    @ApiOperation("获取类型列表")
    @GetMapping("/types")
    public Result<PageDTO<TypeVO>> getTypeList(
            @RequestParam(defaultValue = "1") @ApiParam("页码") int pageNum,
            @RequestParam(defaultValue = "20") @ApiParam("页面大小") int pageSize,
            @RequestParam(required = false) @ApiParam("类型") String searchKey,
            @RequestParam(required = false) @ApiParam("部门id") String deptID) {
        // Department id stays a String here and is passed to the service as given.
        return Result.succeed(typeService.getTypeList(pageNum, pageSize, searchKey, deptID));
    }

    @ApiOperation("获取类型详情")
    @GetMapping("/types/{id}")
    public Result<TypeDO> getTypeInfo(@PathVariable("id") String typeID) {
        // Cast narrows the service's generic getById result to TypeDO.
        return Result.succeed((TypeDO) typeService.getById(typeID));
    }

    @ApiOperation("新增类型")
    @PostMapping("/saveType")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<Boolean> saveType(@RequestBody TypeDO typeDO,
                             @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        if (typeDO.getDeptID() == null) {
            // A type with no department is placed under the current tenant, and that department
            // scope also drives the order lookup below.
            typeDO.setDeptID(BaseSecurityUtil.getUser().getTenantId());
        }
        //查询同部门下最大顺序值
        QueryWrapper<TypeDO> queryWrapper = new QueryWrapper<>();
        // Orders types in the department by SHOW_ORDER descending and reads a one-row page, so the
        // single record holds the highest existing order.
        queryWrapper.eq("DEPT_ID", typeDO.getDeptID())
                .orderByDesc("SHOW_ORDER");
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageNum(1);
        pageDTO.setPageSize(1);
        IPage<TypeDO> iPage = typeService.page(pageDTO, queryWrapper);
        //如果有同部门下的类型则获取最大顺序值并+1
        if (CollUtil.isNotEmpty(iPage.getRecords())) {
            // For example, a highest existing order of 5 gives the new type 6; a department with
            // no types starts at 1.
            int value = iPage.getRecords().get(0).getShowOrder() + 1;
            typeDO.setShowOrder(value);
        } else {
            typeDO.setShowOrder(1);
        }
        // The id is assigned explicitly before save, as is done for posts.
        typeDO.setTypeID(IdWorker.getId(typeDO));
        return Result.succeed(typeService.save(typeDO));
    }

    @ApiOperation("删除类型")
    @PostMapping("/deleteTypes")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<Boolean> deleteTypes(@RequestBody List<Long> ids) {
        return Result.succeed(typeService.removeByIds(ids));
    }

    @ApiOperation("类型排序上移下移")
    @PostMapping("/types/updateTypeShowOrder")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<Boolean> updateTypeShowOrder(@RequestParam @ApiParam("类型ID") String typeID,
                                               @RequestParam @ApiParam("部门ID") String deptID,
                                               @RequestParam @ApiParam("上拉下拉的类型ID") String removeTypeID,
                                               @RequestParam @ApiParam("上移下移：0，1") int type){
        // Passes typeID, removeTypeID, the up/down flag (0 or 1) and the department to the service
        // in that order.
        return Result.succeed(typeService.updateTypeOrder(typeID, removeTypeID, type, deptID));
    }

    @ApiOperation("类型修改")
    @PostMapping("/types/change")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.ZONE_MANAGER_ROLE})
    public Result<Boolean> editType(@RequestBody TypeDO typeDO){
        if (typeDO.getDeptID() == null) {
            // Same tenant-id fallback as saveType, applied before the update.
            typeDO.setDeptID(BaseSecurityUtil.getUser().getTenantId());
        }
        return Result.succeed(typeService.updateById(typeDO));
    }

}
