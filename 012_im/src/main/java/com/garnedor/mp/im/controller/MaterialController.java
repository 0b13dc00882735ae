/*
 * Serves the material library REST endpoints under /v1/material for listing, reading, saving,
 * editing and deleting materials, each handing its work to MaterialService and wrapping the return
 * value in Result.succeed. The list endpoint builds a MyBatis-Plus query from the optional type
 * and title filters, then chooses what the caller may see. Super admins, holders of the role id
 * configured as mp.role.jqx_admin_role, and users with role code JS0000 see every matching row;
 * everyone else sees only rows whose CREATOR is their own id. Save and edit pass the logged-in
 * user and a fixed "urlSplicing" argument to the service.
 */
package com.garnedor.mp.im.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.mail.core.util.StrUtil;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.utils.JqxSpringUtil;
import com.garnedor.mp.im.model.material.MaterialDO;
import com.garnedor.mp.im.model.material.MaterialDTO;
import com.garnedor.mp.im.model.material.MaterialLibraryVO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.service.MaterialService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 素材库控制器
 */
@RestController
@Api(tags = "素材库")
@RequestMapping("/v1/material")
public class MaterialController {

    @Resource
    private MaterialService materialService;

    /**
     * Read on each list request to look up the configured admin role id, so the property is needed
     * only once a non-super-admin calls the list endpoint.
     */
    @Resource
    public Environment environment;

    /**
     * 通过素材id获得用户名称
     */
    @GetMapping("/{materialId}/name")
    @ApiOperation("获取用户名")
    public Result<List<String>> getUserNameList(@PathVariable("materialId") @ApiParam("消息id") Long materialID) {

        return Result.succeed(materialService.getUserNameList(materialID));
    }

    /**
     * 获取素材列表
     *
     * @param pageNum  当前页
     * @param pageSize 分页数据
     * @param type     素材类型
     */
    @GetMapping("/list")
    @ApiOperation("查询素材列表")
    public Result<PageVO<MaterialLibraryVO>> getMaterialLibraryList(
            @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam("当前页") int pageNum,
            @RequestParam(value = "pageSize", defaultValue = "20") @ApiParam("每页大小") int pageSize,
            @RequestParam(value = "type", required = false) @ApiParam("素材类型") String type,
            @RequestParam(required = false) @ApiParam("title") String title,
            @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        // Paging comes from the request parameters, which default to page 1 with 20 rows.
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        PageVO<MaterialLibraryVO> pageVO = new PageVO<>();

        QueryWrapper<MaterialDO> queryWrapper = new QueryWrapper<MaterialDO>();
        // The boolean first argument adds the MSG_TYPE clause only when type is non-empty, so a
        // null or "" type matches all types.
        queryWrapper.eq(!StrUtil.isEmpty(type), "MSG_TYPE", type);
        if (!StrUtil.isEmpty(title)) {
            // The title is passed through replaceSpecialChar before the LIKE clause, which
            // MyBatis-Plus wraps in % on both sides to match anywhere in TITLE.
            queryWrapper.like("TITLE", JqxSpringUtil.replaceSpecialChar(title));
        }
        SecurityUser user = BaseSecurityUtil.getUser();
        // Short-circuit evaluation reads the property only for non-super-admins. A missing
        // property makes requireNonNull throw, and a non-numeric one makes parseLong throw. For
        // example, a property of "5" and role ids [3, 5] take this branch.
        if (user.isSuperAdmin() || user.getRolesList().contains(Long.parseLong(Objects.requireNonNull(environment.getProperty("mp.role.jqx_admin_role"))))) {
            queryWrapper.orderByDesc("CREATE_TIME");

            // The page result's matching properties are copied into pageVO, which is what the
            // client receives.
            BeanUtils.copyProperties(materialService.page(pageDTO, queryWrapper), pageVO);
            return Result.succeed(pageVO);
        }
        // This second check uses role codes from the fully loaded login user (isFull = true), not
        // the numeric role ids checked above.
        List<String> roles = currentLoginUser.getRoles().stream().map(Role::getRoleCode).collect(Collectors.toList());
        if (roles.contains("JS0000")) {
            queryWrapper.orderByDesc("CREATE_TIME");

            BeanUtils.copyProperties(materialService.page(pageDTO, queryWrapper), pageVO);
            return Result.succeed(pageVO);
        }
        // 其他用户只能看到自己创建的素材
        queryWrapper.eq("CREATOR", currentLoginUser.getId());
        // Newest first, applied after the creator filter so non-admins get the same ordering.
        queryWrapper.orderByDesc("CREATE_TIME");

        BeanUtils.copyProperties(materialService.page(pageDTO, queryWrapper), pageVO);
        return Result.succeed(pageVO);
    }


    /**
     * 获得图片或文件素材的详情
     */
    @GetMapping("/detail")
    @ApiOperation("获取图片、文件、图文素材")
    public Result<PubMsgLogDTO> getFileMaterial(
            @RequestParam("materialId") @ApiParam("素材id") Long materialID) {
        // Returns whatever detail object the service builds for this id.
        return Result.succeed(materialService.getMaterial(materialID));
    }

    /**
     * 删除素材列表
     *
     * @param materialIds 多个素材的ID
     */
    @PostMapping("/delete")
    @ApiOperation("删除素材")
    public Result<Boolean> deleteMaterial(
            @RequestBody @ApiParam("素材id,多个之间,分隔") List<Long> materialIds) {
        // The whole id list goes to the service in one call, and the service's boolean is returned
        // as is.
        return Result.succeed(materialService.deleteMaterial(materialIds));
    }

    /**
     * 保存素材信息
     */
    @PostMapping("/save")
    @ApiOperation(value = "保存素材")
    public Result<Boolean> save(@RequestBody @ApiParam("素材") MaterialDTO materialDTO,
                                @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // Creator data comes from loginUser, which is resolved without the full role load.
        return Result.succeed(materialService.saveMaterial(materialDTO, loginUser, "urlSplicing"));
    }

    /**
     * 修改素材
     */
    @PostMapping(value = "/edit")
    @ApiOperation(value = "修改素材")
    public Result<Boolean> update(@RequestBody @ApiParam("素材") MaterialDTO materialDTO,
                                  @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // Mirrors save, with the same user and "urlSplicing" arguments passed to the update call.
        return Result.succeed(materialService.updateMaterial(materialDTO, loginUser, "urlSplicing"));
    }

}
