/*
 * Serves REST endpoints under /problem for feedback: common questions, problem types, problem
 * modules, and problems submitted by users together with their attached files. Every
 * common-question call, plus the creation of types, goes through ProblemCommonService. The other
 * type, module, problem and file reads and writes call the MyBatis-Plus service methods
 * updateById, removeByIds, page, list and getById directly. Before a service is called, the
 * controller stamps IDs, timestamps and user fields onto the incoming object, so callers send only
 * business fields. A problem's files carry the problem's ID in BUSINESSID, and getProblem relies
 * on that link to build the detail view.
 */
package com.garnedor.mp.organization.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDO;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDTO;
import com.garnedor.mp.organization.model.feedback.ProblemDO;
import com.garnedor.mp.organization.model.feedback.ProblemDTO;
import com.garnedor.mp.organization.model.feedback.ProblemFileDO;
import com.garnedor.mp.organization.model.feedback.ProblemModuleDO;
import com.garnedor.mp.organization.model.feedback.ProblemTypeDO;
import com.garnedor.mp.organization.service.ProblemCommonService;
import com.garnedor.mp.organization.service.ProblemFileService;
import com.garnedor.mp.organization.service.ProblemModuleService;
import com.garnedor.mp.organization.service.ProblemService;
import com.garnedor.mp.organization.service.ProblemTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "问题反馈")
@RestController
@ApiVersion
@RequestMapping("/problem")
public class FeedBackController {

    /**
     * Handles the common-question endpoints and the creation of problem types.
     */
    @Resource
    private ProblemCommonService problemCommonService;
    @Resource
    private ProblemFileService problemFileService;
    @Resource
    private ProblemTypeService problemTypeService;
    @Resource
    private ProblemModuleService problemModuleService;
    @Resource
    private ProblemService problemService;

    /**
     * 新增常见问题
     */
    @PostMapping("common")
    @ApiOperation("新增常见问题")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> saveCommonProblem(@RequestBody ProblemCommonDTO commonProblemDTO) {
        return Result.succeed(problemCommonService.saveCommonProblem(commonProblemDTO));
    }

    /**
     * 修改常见问题
     */
    @PostMapping("updateCommonProblem")
    @ApiOperation("修改常见问题")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> updateCommonProblem(@RequestBody ProblemCommonDTO commonProblemDTO) {
        return Result.succeed(problemCommonService.updateCommonProblem(commonProblemDTO));
    }

    /**
     * 删除常见问题
     */
    @GetMapping("removeCommonProblem")
    @ApiOperation("删除常见问题")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> removeCommonProblem(@RequestParam String problemId) {
        return Result.succeed(problemCommonService.removeCommonProblem(problemId));
    }

    /**
     * 获取常见问题列表
     */
    @GetMapping("getCommonProblemList")
    @ApiOperation("获取常见问题列表")
    public Result<PageDTO<ProblemCommonDO>> getCommonProblemList(@ApiParam("分页参数") PageDTO<ProblemCommonDO> pageDTO,
                                                          @RequestParam @ApiParam("搜索条件") String searchKey) {
        // searchKey is a required request parameter, so Spring rejects a request without it before
        // the service runs; pageDTO is bound from the query string.
        return Result.succeed(problemCommonService.getCommonProblemList(pageDTO, searchKey));
    }

    /**
     * 获取常见问题详情
     */
    @GetMapping("getCommonProblem")
    @ApiOperation("获取常见问题详情")
    public Result<ProblemCommonDTO> getCommonProblem(@RequestParam String problemId) {
        return Result.succeed(problemCommonService.getCommonProblem(problemId));
    }


    /**
     * 新增问题类型
     */
    @PostMapping("type")
    @ApiOperation("新增问题类型")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> saveType(@RequestBody ProblemTypeDO problemTypeDO) {
        // Creating a type goes through ProblemCommonService, while updating, deleting and listing
        // types below call ProblemTypeService directly.
        return Result.succeed(problemCommonService.saveType(problemTypeDO));
    }

    /**
     * 修改问题类型
     */
    @PatchMapping("type")
    @ApiOperation("修改问题类型")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> updateType(@RequestBody ProblemTypeDO problemTypeDO) {
        // Only the modify time is refreshed here. DateUtil.now() yields the current time as a
        // formatted string, the same form used for every timestamp set in this class.
        problemTypeDO.setModifyTime(DateUtil.now());
        return Result.succeed(problemTypeService.updateById(problemTypeDO));
    }

    /**
     * 删除问题类型
     */
    @DeleteMapping("type/{id}")
    @ApiOperation("删除问题类型")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> removeType(@PathVariable String id) {
        // The path segment may hold several IDs separated by commas. For example, DELETE type/3,7
        // splits into ["3", "7"] and removes both rows in one call.
        return Result.succeed(problemTypeService.removeByIds(Arrays.asList(id.split(","))));
    }

    /**
     * 获取问题类型列表
     */
    @GetMapping("type")
    @ApiOperation("获取问题类型列表")
    public Result<PageDTO<ProblemTypeDO>> getTypeList(@RequestParam(defaultValue = "1") int pageNum, @RequestParam(defaultValue = "20") int pageSize) {
        // Paging comes from the two query parameters, which default to page 1 with 20 rows; types
        // are listed oldest first by creation time.
        PageDTO<ProblemTypeDO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setSize(pageSize);

        QueryWrapper<ProblemTypeDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.orderByAsc("CREATE_TIME");

        return Result.succeed(problemTypeService.page(pageDTO,queryWrapper));
    }


    /**
     * 新增问题模块
     */
    @PostMapping("module")
    @ApiOperation("新增问题模块")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> saveModule(@RequestBody ProblemModuleDO problemModuleDO) {
        // The ID is generated here rather than taken from the request, so any moduleID the client
        // sends is overwritten; create and modify times both start at the current time.
        problemModuleDO.setModuleID(IdWorker.getId(problemModuleDO));
        problemModuleDO.setCreateTime(DateUtil.now());
        problemModuleDO.setModifyTime(DateUtil.now());
        return Result.succeed(problemModuleService.save(problemModuleDO));
    }

    /**
     * 修改问题模块
     */
    @PatchMapping("module")
    @ApiOperation("修改问题模块")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> updateModule(@RequestBody ProblemModuleDO problemModuleDO) {
        problemModuleDO.setModifyTime(DateUtil.now());
        return Result.succeed(problemModuleService.updateById(problemModuleDO));
    }

    /**
     * 删除问题模块
     */
    @DeleteMapping("module/{id}")
    @ApiOperation("删除问题模块")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> removeModule(@PathVariable String id) {
        // Same comma-separated multi-delete as removeType, e.g. module/4,8 removes two modules.
        return Result.succeed(problemModuleService.removeByIds(Arrays.asList(id.split(","))));
    }

    /**
     * 获取问题模块列表
     */
    @GetMapping("module")
    @ApiOperation("获取问题模块列表")
    public Result<PageDTO<ProblemModuleDO>> getModuleList(@RequestParam(defaultValue = "1") int pageNum, @RequestParam(defaultValue = "20") int pageSize) {
        // Modules are paged like types: page 1 and 20 rows by default, oldest first.
        PageDTO<ProblemModuleDO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setSize(pageSize);

        QueryWrapper<ProblemModuleDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.orderByAsc("CREATE_TIME");

        return Result.succeed(problemModuleService.page(pageDTO,queryWrapper));
    }

    /**
     * 新增问题反馈
     */
    @PostMapping
    @ApiOperation("新增问题反馈")
    public Result<Boolean> saveProblem(@RequestBody ProblemDTO problemDTO,
                                        @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Submitting requires a logged-in user, because the questioner fields below come from that
        // user and not from the request body.
        if(currentLoginUser == null){
            return Result.failed("非登录用户无法提交问题反馈！");
        }
        problemDTO.setQuestioner(currentLoginUser.getUserName());
        problemDTO.setQuestionerID(currentLoginUser.getId());
        problemDTO.setCreateTime(DateUtil.now());
        problemDTO.setModifyTime(DateUtil.now());
        // The problem ID is generated on the server. getProblem later uses the same ID both to
        // load the problem and as the BUSINESSID for finding its files.
        problemDTO.setProblemID(IdWorker.getId(problemDTO));
        return Result.succeed(problemService.saveProblem(problemDTO));
    }

    /**
     * 修改问题反馈
     */
    @PatchMapping
    @ApiOperation("修改问题反馈")
    @Permission(manage = AdminEnum.JQX_ADMIN_ROLE)
    public Result<Boolean> updateProblem(@RequestBody ProblemDO problemDO,
                                        @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // The responder name, responder ID and respond time are filled from the logged-in user and
        // the clock, so each update here records who answered and when; all other fields come from
        // the body as sent.
        problemDO.setResponder(currentLoginUser.getUserName());
        problemDO.setResponderID(currentLoginUser.getId());
        problemDO.setRespondTime(DateUtil.now());
        return Result.succeed(problemService.updateById(problemDO));
    }

    /**
     * 获取问题反馈列表
     */
    @GetMapping
    @ApiOperation("获取问题反馈列表")
    public Result<PageDTO<ProblemDO>> getProblemList(@RequestParam(defaultValue = "1") int pageNum,
                                                     @RequestParam(defaultValue = "20") int pageSize,
                                                    @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser,
                                                    @RequestParam(required = false) @ApiParam("查看自己传数字 查看所有不传参") Integer isMine,
                                                    @RequestParam(required = false) @ApiParam("类型id") String typeID,
                                                    @RequestParam(required = false) @ApiParam("模块名") String moduleName,
                                                    @RequestParam(required = false) @ApiParam("状态") Integer status) {
        // Each filter is added only when its parameter is present, and the QueryWrapper joins all
        // eq conditions with AND.
        PageDTO<ProblemDO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setSize(pageSize);

        QueryWrapper<ProblemDO> queryWrapper = new QueryWrapper<>();
        // isMine works as a flag: any value, even 0, limits the results to the caller's own
        // problems, while leaving it out returns everyone's.
        if (isMine != null) {
            if(currentLoginUser == null){
                return Result.failed("非登录用户无法查看问题反馈记录！");
            }
            // The caller's ID is converted to a string before being compared with QUESTIONERID.
            queryWrapper.eq("QUESTIONERID",String.valueOf(currentLoginUser.getId()));
        }
        if (StrUtil.isNotEmpty(typeID)) {
            queryWrapper.eq("TYPEID",typeID);
        }
        if (StrUtil.isNotEmpty(moduleName)) {
            queryWrapper.eq("MODULENAME",moduleName);
        }
        if (status != null) {
            queryWrapper.eq("DATASTATUS",status);
        }
        // Newest problems come first here, unlike the type and module lists, which run oldest
        // first.
        queryWrapper.orderByDesc("CREATE_TIME");

        return Result.succeed(problemService.page(pageDTO,queryWrapper));
    }

    /**
     * 获取问题反馈详情
     */
    @GetMapping("/{id}")
    @ApiOperation("获取问题反馈详情")
    public Result<ProblemDTO> getProblem(@PathVariable String id) {
        ProblemDTO problemDTO = new ProblemDTO();
        // Files are matched on BUSINESSID equal to the problem ID and returned oldest first by
        // CREATE_TIME.
        QueryWrapper<ProblemFileDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("BUSINESSID",id).orderByAsc("CREATE_TIME");
        // The stored problem entity is copied property by property into a fresh ProblemDTO, and
        // the file list is then attached, so one response combines both reads.
        BeanUtil.copyProperties(problemService.getById(id),problemDTO);
        problemDTO.setFiles(problemFileService.list(queryWrapper));
        return Result.succeed(problemDTO);
    }
}
