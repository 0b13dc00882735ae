/*
 * Backs an admin console for a catalogue of typed entries: create, read, update, delete and paging
 * over entry types, paging over entries, and granting access to a type. Queries are built as
 * MyBatis-Plus QueryWrapper conditions that apply only when their parameter is non-empty, and
 * paging uses a PageDTO carrying the page number and size. Each type's heading image is stored
 * through IHeadImgService under the type's own id, so detail and edit read and write both records.
 * Granting replaces a type's permission rows outright: it deletes every row for the type, then
 * inserts one row per listed person, role or department, each id drawn from one static
 * DefaultIdentifierGenerator.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.core.util.SpringContextHolder;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.model.library.LibraryPermissionDO;
import com.garnedor.mp.im.model.library.LibraryTypeDO;
import com.garnedor.mp.im.model.library.LibraryTypeDTO;
import com.garnedor.mp.im.model.library.LibraryTypeVO;
import com.garnedor.mp.im.model.library.LibraryVO;
import com.garnedor.mp.im.service.IHeadImgService;
import com.garnedor.mp.im.service.LibraryPermissionService;
import com.garnedor.mp.im.service.LibraryService;
import com.garnedor.mp.im.service.LibraryTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "百年现代后台管理")
@ApiVersion
@RequestMapping("v1/management/libraries")
public class LibraryManageController {

    @Resource
    private LibraryService libraryService;
    @Resource
    private LibraryTypeService libraryTypeService;
    @Resource
    private LibraryPermissionService libraryPermissionService;
    @Autowired
    private IHeadImgService headImgService;

    // 构造器创建
    private static final DefaultIdentifierGenerator defaultIdentifierGenerator = new DefaultIdentifierGenerator();



    @GetMapping("/getTypeList")
    @ApiOperation("获取百年现代类型列表")
    public Result<PageDTO<LibraryTypeVO>> getTypeList(@RequestParam(required = false) @ApiParam("创建人姓名") String createUserName,
                                                      @RequestParam(required = false) @ApiParam("类型名称") String typeName,
                                                      @RequestParam(defaultValue = "1") @ApiParam("页码") Integer pageNum,
                                                      @RequestParam(defaultValue = "20") @ApiParam("页面大小") Integer pageSize) {
        QueryWrapper<LibraryTypeDO> queryWrapper = new QueryWrapper();
        // Each like filter is added only when its parameter is non-empty, and the value goes
        // through StringUtil.replaceSpecialChar first. Results are ordered by SHOW_ORDER
        // ascending, so with no filters this pages every type.
        queryWrapper.like(!StrUtil.isEmpty(typeName),"TYPE_NAME",StringUtil.replaceSpecialChar(typeName))
                .like(!StrUtil.isEmpty(createUserName),"CREATOR_NAME",StringUtil.replaceSpecialChar(createUserName))
        .orderByAsc("SHOW_ORDER");
        PageDTO pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // The page call returns the MyBatis-Plus page object, which is cast back to the raw
        // PageDTO type for the response.
        return Result.succeed((PageDTO) libraryTypeService.page(pageDTO, queryWrapper));
    }

    @PostMapping("/types/save")
    @ApiOperation("新增百年现代类型")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> saveType(@RequestBody @ApiParam("类型实体类") LibraryTypeDTO libraryTypeDTO,
                                    @LoginUser CurrentLoginUser currentLoginUser) {
        // Create time, last-modified time and the creator are set on the server, overriding any
        // values in the request body.
        libraryTypeDTO.setCreateTime(LocalDateTime.now());
        libraryTypeDTO.setLastTime(LocalDateTime.now());
        libraryTypeDTO.setCreator(currentLoginUser.getId());
        libraryTypeDTO.setCreatorName(currentLoginUser.getUserName());

        return Result.succeed(libraryTypeService.saveType(libraryTypeDTO));
    }

    @PostMapping("/types/delete")
    @ApiOperation("批量删除百年现代类型")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> deleteTypes(@RequestBody @ApiParam("类型ids") List<Long> ids) {
        // All listed ids are deleted in one removeByIds call, and its boolean is returned as the
        // payload.
        return Result.succeed(libraryTypeService.removeByIds(ids));
    }

    @GetMapping("/types/detail")
    @ApiOperation("获取百年现代类型详情")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<LibraryTypeDTO> getTypeInfo(@RequestParam("id") String typeID){
        LibraryTypeDTO libraryTypeDTO = new LibraryTypeDTO();
        LibraryTypeDO libraryTypeDO = libraryTypeService.getById(typeID);
        // Matching properties of the DO are copied into the DTO. A typeID with no row gives a null
        // source, which Spring's BeanUtils.copyProperties rejects with an exception.
        BeanUtils.copyProperties(libraryTypeDO,libraryTypeDTO);
        // The heading image is fetched with the type's id, so a type and its image share one key.
        HeadingImg headingImg = headImgService.getById(typeID);
        libraryTypeDTO.setHeadingImg(headingImg);

        return Result.succeed(libraryTypeDTO);
    }

    @PostMapping("types/edit")
    @ApiOperation("修改百年现代类型")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> updateType(@RequestBody @ApiParam("类型实体类") LibraryTypeDTO libraryTypeDTO){
        // The last editor comes from the security context, since this endpoint takes no @LoginUser
        // parameter.
        SecurityUser user = BaseSecurityUtil.getUser();
        LibraryTypeDO libraryTypeDO = new LibraryTypeDO();

        // These are set on the DTO before copying, so the new time and editor travel into the DO
        // along with the other fields.
        libraryTypeDTO.setLastTime(LocalDateTime.now());
        libraryTypeDTO.setLastEditor(user.getUserId());
        BeanUtils.copyProperties(libraryTypeDTO,libraryTypeDO);

        // 类型与题图都需保存, 不短路
        return Result.succeed(libraryTypeService.updateById(libraryTypeDO) | headImgService.saveOrUpdate(libraryTypeDTO.getHeadingImg()));
    }

    @GetMapping("/list")
    @ApiOperation("获取百年现代列表")
    public Result<PageDTO<LibraryVO>> getLibraryList(@RequestParam(required = false) @ApiParam("百年现代类型") String typeID,
                                                 @RequestParam(required = false) @ApiParam("百年现代标题") String title,
                                                 @RequestParam(required = false) @ApiParam("内容") String content,
                                                 @RequestParam(defaultValue = "1") @ApiParam("页码") Integer pageNum,
                                                 @RequestParam(defaultValue = "20") @ApiParam("页面大小") Integer pageSize,
                                                 @LoginUser(isFull = true) CurrentLoginUser currentLoginUser,
                                                 // 1为使用会议纪要配置,0位使用百年现代配置
                                                 @RequestParam @ApiParam("是否是会议纪要")int judge) {
        PageDTO<LibraryVO> pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        QueryWrapper<LibraryVO> queryWrapper = new QueryWrapper();
        // With judge 1, any typeID from the request is replaced by the mp.multi-tenant.hyjyId
        // property. With judge 0, the request's typeID, if any, is kept.
        if(judge == 1){
            typeID = SpringContextHolder.environment.getProperty("mp.multi-tenant.hyjyId");
        }
        // Column names carry the T. and Z. aliases of the query run by getBackLibraryList. With
        // judge 1, results are also limited to rows whose sender is the current user, so judge=1
        // returns only that user's entries of the configured type, newest LAST_TIME first.
        queryWrapper.eq(!StrUtil.isEmpty(typeID),"T.TYPE_ID",typeID)
                .eq( 1 == judge, "Z.SENDER_CODE", currentLoginUser.getId())
                .like(!StrUtil.isEmpty(title),"Z.MSG_TITLE",StringUtil.replaceSpecialChar(title))
                .like(!StrUtil.isEmpty(content),"Z.BODY",StringUtil.replaceSpecialChar(content))
        .orderByDesc("Z.LAST_TIME");
        // The return value is not used; the rows are read back from pageDTO, so this call is
        // relied on to fill the page in place.
        libraryService.getBackLibraryList(pageDTO,queryWrapper);
        List<LibraryVO> libraryVOList = pageDTO.getList();
        // The manager flag depends only on the user's roles, so every row on the page gets the
        // same value. For example, role ids [5, 9] with mp.role.sysAdmin set to "9" give "1",
        // while a null role list or an unset property gives "0".
        libraryVOList.forEach(n -> {
            //判断是否为当前用户具有管理权限
            if(null != currentLoginUser.getRoles() && currentLoginUser.getRoles().stream().map(role -> String.valueOf(role.getRoleId())).collect(Collectors.toList()).contains(SpringContextHolder.environment.getProperty("mp.role.sysAdmin"))){
                n.setManager("1");
            }else{
                n.setManager("0");
            }

        });
        pageDTO.setList(libraryVOList);

        return Result.succeed(pageDTO);
    }



    /**
     * Replaces rather than adds: all permission rows for typeID are removed first, so calling with
     * all three lists empty clears the type's grants.
     */
    @GetMapping("/types/grant")
    @ApiOperation("百年现代类型授权")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> grant(@RequestParam @ApiParam("需要授权的人员") String peopleList,
           @RequestParam @ApiParam("需要授权的角色") String roleList,
           @RequestParam @ApiParam("需要授权的部门") String deptList,
           @RequestParam @ApiParam("百年现代类型ID") String typeID){
        List<LibraryPermissionDO> permissionList = new ArrayList<>();
        // 先删除
        QueryWrapper<LibraryPermissionDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("B_ID",typeID);
        libraryPermissionService.remove(queryWrapper);
        // 如果不为空
        if(StrUtil.isNotEmpty(peopleList)){
            // 加入权限表对象表中
            List<Long> list = Arrays.stream(peopleList.split(",")).map(Long::parseLong).collect(Collectors.toList());
            // Ids are split on commas without trimming, so "11,12" yields two person rows while
            // "11, 12" fails with NumberFormatException.
            list.forEach(n -> {
                permissionList.add(getLibraryPermissionDO(n,Long.parseLong(typeID),1));
            });
        }
        if(StrUtil.isNotEmpty(roleList)){
            // 加入权限表对象表中
            List<Long> list = Arrays.stream(roleList.split(",")).map(Long::parseLong).collect(Collectors.toList());
            list.forEach(n -> {
                // Roles are stored with permission type 3 and departments below with 2. For
                // example, peopleList "11", roleList "7" and deptList "4" give three rows typed 1,
                // 3 and 2.
                permissionList.add(getLibraryPermissionDO(n,Long.parseLong(typeID),3));
            });
        }
        if(StrUtil.isNotEmpty(deptList)){
            // 加入权限表对象表中
            List<Long> list = Arrays.stream(deptList.split(",")).map(Long::parseLong).collect(Collectors.toList());
            list.forEach(n -> {
                permissionList.add(getLibraryPermissionDO(n,Long.parseLong(typeID),2));
            });
        }
        // All new rows go to the service in one saveBatch call, and its boolean is the response
        // payload.
        return Result.succeed(libraryPermissionService.saveBatch(permissionList));
    }

    /**
     * Builds one unsaved permission row linking objID to type bID. It is public and static, and
     * each call draws a new permitID from the shared static generator.
     */
    public static LibraryPermissionDO getLibraryPermissionDO(Long objID,Long bID, int permitType){
        LibraryPermissionDO libraryPermissionDO = new LibraryPermissionDO();
        libraryPermissionDO.setObjID(objID);
        // 1为人员，2为部门，3为角色
        libraryPermissionDO.setPermiType(permitType);
        libraryPermissionDO.setBID(bID);
        // 生成权限ID
        libraryPermissionDO.setPermitID(defaultIdentifierGenerator.nextId(libraryPermissionDO));
        libraryPermissionDO.setCreateTime(LocalDateTime.now());
        libraryPermissionDO.setLastTime(LocalDateTime.now());

        return libraryPermissionDO;
    }

    @GetMapping("/grant/list")
    @ApiOperation("百年现代类型授权列表")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<HashMap> getGrantList(@RequestParam @ApiParam("百年现代类型id") String typeID){
        // The service's HashMap is returned as is, with its raw type.
        return Result.succeed(libraryPermissionService.getPermissionList(typeID));
    }
    
}
