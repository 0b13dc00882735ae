// Stand-in for the platform framework's unified to-do external REST interface (delegates to IUnifiedToDoService).
package com.garnedor.hussar.unifiedtodo.controller;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.audit.core.annotations.AuditLog;
import com.garnedor.hussar.support.audit.core.enums.AuditEventGrade;
import com.garnedor.hussar.support.audit.core.enums.AuditEventType;
import com.garnedor.hussar.unifiedtodo.dto.CountQueryDto;
import com.garnedor.hussar.unifiedtodo.dto.QueryToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.RemoteTaskQueryDto;
import com.garnedor.hussar.unifiedtodo.dto.SaveProcessDto;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.TransferTaskDto;
import com.garnedor.hussar.unifiedtodo.dto.UpdateTaskStatusDto;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;
import com.garnedor.hussar.unifiedtodo.service.IUnifiedToDoService;
import com.garnedor.hussar.unifiedtodo.vo.ToDoVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 统一待办外部接口
 * </p>
 */
@RestController
@Api(tags = {"统一待办外部接口"})
@RequestMapping("/unified/unifiedtodo")
public class UnifiedToDoExternalController {

    // Every endpoint delegates to this service and returns its ApiResponse unchanged. The
    // controller does no validation of its own.
    @Autowired
    private IUnifiedToDoService unifiedToDoServiceImpl;

    /**
     * 保存任务
     */
    @PostMapping("/saveTask")
    @ApiOperation(value = "保存待办", notes = "保存待办")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "saveToDoDto", value = "保存数据", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "保存待办", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> saveTask(@RequestBody SaveToDoDto saveToDoDto) {
        return unifiedToDoServiceImpl.saveTask(saveToDoDto);
    }

    /**
     * 更新任务
     */
    @PostMapping("/updateTask")
    @ApiOperation(value = "更新待办", notes = "更新待办")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "saveToDoDto", value = "更新数据", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "更新待办", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> updateTask(@RequestBody SaveToDoDto saveToDoDto) {
        // This takes the same DTO as saveTask, and which fields an update actually reads is
        // decided by the service.
        return unifiedToDoServiceImpl.updateTask(saveToDoDto);
    }

    /**
     * 删除任务 (批量、单个)
     */
    @PostMapping("/deleteTask")
    @ApiOperation(value = "删除待办(批量/单个)", notes = "删除待办(批量/单个)")
    @ApiImplicitParams({
            // These Swagger annotations only shape the API documentation. The request is still
            // bound from the JSON body by @RequestBody below.
            @ApiImplicitParam(name = "body", value = "请求参数", required = true,
                    paramType = "query"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "删除待办", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<String> deleteTask(@RequestBody Map<String,String> body) {
        // The three values are read from the JSON body under these exact keys, each as a String. A
        // missing key reaches the service as null. taskIds carries one or several ids in one
        // string, in line with the batch/single description.
        return unifiedToDoServiceImpl.deleteTask(body.get("taskIds"), body.get("systemId"),body.get("processInstId"));
    }

    /**
     * 更新任务状态
     */
    @PostMapping("/updateTaskStatus")
    @ApiOperation(value = "更新待办状态", notes = "更新待办状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "updateTaskStatusDto", value = "更新任务状态Dto", required = true),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "更新待办状态", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> updateTaskStatus(@RequestBody UpdateTaskStatusDto updateTaskStatusDto) {
        // The DTO is unpacked into positional String arguments. The order must match the service
        // signature exactly, because swapping two of them would still compile.
        return unifiedToDoServiceImpl.updateTaskStatus(updateTaskStatusDto.getTaskId(),
                updateTaskStatusDto.getSystemId(),
                updateTaskStatusDto.getProcessInstId(),
                updateTaskStatusDto.getTaskStatus(),
                updateTaskStatusDto.getWebLinkurl(),
                updateTaskStatusDto.getMobileLinkurl(),
                updateTaskStatusDto.getLastTime());
    }

    /**
     * 更新执行者/抄送人待办状态
     */
    @PostMapping("/updateUserStatus")
    @ApiOperation(value = "更新执行者/抄送人待办状态", notes = "更新执行者/抄送人待办状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "unifiedTaskUser", value = "人员信息", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "更新执行者/抄送人待办状态", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> updateUserStatus(@RequestBody UnifiedTaskUser unifiedTaskUser) {
        return unifiedToDoServiceImpl.updateUserStatus(unifiedTaskUser);
    }

    /**
     * 变更执行人关注人 (全量变更)
     */
    @PostMapping("/updateTaskUser")
    @ApiOperation(value = "变更执行人/关注人(全量变更)", notes = "变更执行人/关注人(全量变更)")
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "变更执行人/关注人(全量变更)", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> updateTaskUser(@RequestBody SaveToDoDto saveToDoDto) {
        // systemId must be present in the body, because calling toString on a null systemId throws
        // NullPointerException before the service is reached. Executors and followers are handed
        // over as whole lists, in line with the full-replacement description.
        return unifiedToDoServiceImpl.updateTaskUser(saveToDoDto.getTaskId(),saveToDoDto.getSystemId().toString(),saveToDoDto.getTaskStatus(), saveToDoDto.getExecutors(), saveToDoDto.getFollowers());
    }

    /**
     * 添加执行人抄送人
     */
    @PostMapping("/addTaskUser")
    @ApiOperation(value = "添加执行人/抄送人", notes = "添加执行人/抄送人")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "unifiedTaskUsers", value = "人员信息", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "添加执行人/抄送人", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> addTaskUser(@RequestBody List<UnifiedTaskUser> unifiedTaskUsers) {
        // The whole list is passed in one call, and an empty list is forwarded as it is.
        return unifiedToDoServiceImpl.addTaskUser(unifiedTaskUsers);
    }

    /**
     * 删除执行人抄送人
     */
    @PostMapping("/deleteTaskUser")
    @ApiOperation(value = "删除执行人/抄送人", notes = "删除执行人/抄送人")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "unifiedTaskUsers", value = "人员信息", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "删除执行人/抄送人", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<String> deleteTaskUser(@RequestBody List<UnifiedTaskUser> unifiedTaskUsers) {
        // As with adding, the list goes through unchanged, including when it is empty.
        return unifiedToDoServiceImpl.deleteTaskUser(unifiedTaskUsers);
    }

    /**
     * 更新任务状态
     */
    @PostMapping("/updateTaskStatusWithOutFollowers")
    @ApiOperation(value = "更新待办状态 (只修改任务及所有执行人的状态 不会修改关注人的状态)", notes = "更新待办状态 (只修改任务及所有执行人的状态 不会修改关注人的状态)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "todoId", value = "任务表id", required = true,
                    paramType = "query")
    })
    @AuditLog(moduleName = "统一待办内部接口", eventDesc = "查询待办(通用类待办)", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<String> updateTaskStatusWithOutFollowers(@RequestBody UpdateTaskStatusDto updateTaskStatusDto) {
        // Every field is read as a String and passed on unchanged, so a field absent from the body
        // arrives at the service as null.
        String taskId = updateTaskStatusDto.getTaskId();
        String systemId = updateTaskStatusDto.getSystemId();
        String processInstId = updateTaskStatusDto.getProcessInstId();
        String taskStatus = updateTaskStatusDto.getTaskStatus();
        String webLinkurl = updateTaskStatusDto.getWebLinkurl();
        String mobileLinkurl = updateTaskStatusDto.getMobileLinkurl();
        String lastTime = updateTaskStatusDto.getLastTime();
        String formId = updateTaskStatusDto.getFormId();
        // This variant also forwards formId, which updateTaskStatus does not. Per its description,
        // only the task and its executors change status, and followers keep theirs.
        return unifiedToDoServiceImpl.updateTaskStatusWithOutFollowers(taskId,systemId,processInstId,taskStatus,webLinkurl,mobileLinkurl,lastTime,formId);
    }

    /**
     * 移交代办删除执行人抄送人
     */
    @PostMapping("/transferTaskDeleteTaskUser")
    @ApiOperation(value = "移交代办删除执行人/抄送人", notes = "移交代办删除执行人/抄送人")
    @AuditLog(moduleName = "统一待办内部接口", eventDesc = "移交代办删除执行人/抄送人", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<String> transferTaskDeleteTaskUser(@RequestBody List<UnifiedTaskUser> unifiedTaskUsers) {
        // The users to drop when a task is handed over are passed together in a single call.
        return unifiedToDoServiceImpl.transferTaskDeleteTaskUser(unifiedTaskUsers);
    }

    /**
     * 查询任务列表(分页)
     */
    @GetMapping("/queryTaskList")
    @ApiOperation(value = "查询待办", notes = "查询待办")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "queryToDoDto", value = "查询条件", required = true,
                    paramType = "query"),
    })
    @AuditLog(moduleName = "统一待办内部接口", eventDesc = "查询任务列表", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<Page<SaveToDoDto>> getListTask(Page<SaveToDoDto> page, QueryToDoDto queryToDoDto){
        // Neither argument carries @RequestBody, so Spring binds both the Page and the filter
        // object from query parameters. GET and POST on this path are separate handlers.
        return unifiedToDoServiceImpl.getListTask(page, queryToDoDto);
    }

    /**
     * 查询任务列表(分页)
     */
    @PostMapping("/queryTaskList")
    @ApiOperation(value = "查询待办", notes = "查询待办")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "remoteTaskQueryDto", value = "查询条件", required = true,
                    paramType = "query"),
    })
    @AuditLog(moduleName = "统一待办内部接口", eventDesc = "查询任务列表", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<Page<SaveToDoDto>> getListTask(@RequestBody RemoteTaskQueryDto remoteTaskQueryDto){
        // Unlike the GET handler on the same path, paging travels inside the JSON body here. It is
        // read from the DTO instead of being bound from query parameters.
        return unifiedToDoServiceImpl.getListTask(remoteTaskQueryDto.getPage(), remoteTaskQueryDto);
    }

    /**
     * 通过id 查询任务详情
     */
    @GetMapping("/queryTask")
    @ApiOperation(value = "查询待办(通用类待办)", notes = "查询待办(通用类待办)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "todoId", value = "任务表id", required = true,
                    paramType = "query")
    })
    @AuditLog(moduleName = "统一待办内部接口", eventDesc = "查询待办(通用类待办)", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<ToDoVo> getTaskDetail(String todoId){
        return unifiedToDoServiceImpl.getToDoByTaskId(todoId);
    }

    /**
     * 任务转办
     */
    @PostMapping("/transferUserTask")
    @ApiOperation(value = "任务转办", notes = "任务转办)")
    @AuditLog(moduleName = "任务转办", eventDesc = "任务转办", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<String> transferUserTask(@RequestBody TransferTaskDto transferTaskDto){
        // The transfer request is forwarded whole, and its fields are interpreted by the service.
        return unifiedToDoServiceImpl.transferUserTask(transferTaskDto);
    }

    /**
     * 新增催办任务
     */
    @PostMapping("/addUrgeTask")
    @ApiOperation(value = "新增催办任务 ", notes = "新增催办接任务")
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "新增催办任务", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> addUrgeTask(@RequestBody SaveToDoDto saveToDoDto){
        return unifiedToDoServiceImpl.addUrgeTask(saveToDoDto);
    }

    /**
     * 新增我的发起流程
     */
    @PostMapping("/addStartProcess")
    @ApiOperation(value = "新增我的发起流程", notes = "新增我的发起流程")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "saveProcessDto", value = "流程信息", required = true, paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "新增我的发起流程", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> addStartProcess(@RequestBody SaveProcessDto saveProcessDto) {
        return unifiedToDoServiceImpl.addStartProcess(saveProcessDto);
    }

    /**
     * 修改我的发起流程
     */
    @PostMapping("/updateStartProcess")
    @ApiOperation(value = "修改我的发起流程", notes = "修改我的发起流程")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "saveProcessDto", value = "流程信息", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "修改我的发起流程", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> updateStartProcess(@RequestBody SaveProcessDto saveProcessDto) {
        return unifiedToDoServiceImpl.updateStartProcess(saveProcessDto);
    }

    /**
     * 删除我的发起流程
     */
    @PostMapping("/deleteStartProcess")
    @ApiOperation(value = "删除我的发起流程", notes = "删除我的发起流程")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "saveProcessDto", value = "流程信息", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "删除我的发起流程", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<String> deleteStartProcess(@RequestBody SaveProcessDto saveProcessDto) {
        // Deletion takes the full process DTO rather than an id, so the service picks which fields
        // identify the record.
        return unifiedToDoServiceImpl.deleteStartProcess(saveProcessDto);
    }

    /**
     * 修改任务表中字段
     */
    @PostMapping("/updateBusinessInfo")
    @ApiOperation(value = "修改任务表中字段", notes = "修改任务表中字段")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "saveToDoDto", value = "任务信息", required = true,
                    paramType = "body"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "修改任务表中字段", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<String> updateBusinessInfo(@RequestBody SaveToDoDto saveToDoDto) {
        // The DTO is forwarded whole, and which task columns change is decided by the service.
        return unifiedToDoServiceImpl.updateBusinessInfo(saveToDoDto);
    }

    /**
     * 根据人员ID、应用ID、状态查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量
     */
    @GetMapping("/countAllTotal")
    @ApiOperation(value = "根据人员ID、应用ID查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量", notes = "根据人员ID、应用ID、状态查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "systemId", value = "应用id", required = false, paramType = "query"),
            @ApiImplicitParam(name = "userId ", value = "用户id", required = true, paramType = "query")
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "根据人员ID、应用ID、状态查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<JSONObject> countAllTotal(String systemId, String userId){
        // Both values come from query parameters. systemId is optional, so null may reach the
        // service, and nothing here checks that userId is present.
        return unifiedToDoServiceImpl.countAllTotal(systemId, userId);
    }
    /**
     * 根据人员ID、应用ID、状态查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量
     */
    @PostMapping("/countAllTotal")
    @ApiOperation(value = "根据人员ID、应用ID查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量", notes = "根据人员ID、应用ID、状态查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "countQueryDto", value = "查询条件", required = false,
                    paramType = "query"),
    })
    @AuditLog(moduleName = "统一待办外部接口", eventDesc = "根据人员ID、应用ID、状态查询当前应用下或者当前人员的待办、已办、催办、传阅、发起数量", eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<JSONObject> countAllTotal(@RequestBody CountQueryDto countQueryDto){
        // This uses the same path as the GET variant but takes its criteria from a JSON body.
        return unifiedToDoServiceImpl.countAllTotal(countQueryDto);
    }
}
