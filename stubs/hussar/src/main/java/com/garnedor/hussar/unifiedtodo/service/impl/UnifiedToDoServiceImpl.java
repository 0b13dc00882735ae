// Stand-in for the platform framework's unified to-do service: tasks (SYS_UNIFIED_TASK_INFO), their executors
// and followers (SYS_UNIFIED_TASK_USER; USER_TYPE 1 executor, 0 follower; EXECUTE_STATUS 0 open, 1 done) and
// started processes (SYS_UNIFIED_START_PROCESS). A task is found by its TASK_ID within its SYSTEM_ID.
package com.garnedor.hussar.unifiedtodo.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.dao.UnifiedStartProcessMapper;
import com.garnedor.hussar.unifiedtodo.dao.UnifiedSystemInfoMapper;
import com.garnedor.hussar.unifiedtodo.dao.UnifiedTaskInfoMapper;
import com.garnedor.hussar.unifiedtodo.dao.UnifiedTaskUserMapper;
import com.garnedor.hussar.unifiedtodo.dto.CountQueryDto;
import com.garnedor.hussar.unifiedtodo.dto.QueryToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.SaveProcessDto;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.hussar.unifiedtodo.dto.TransferTaskDto;
import com.garnedor.hussar.unifiedtodo.model.UnifiedStartProcess;
import com.garnedor.hussar.unifiedtodo.model.UnifiedSystemInfo;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskInfo;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;
import com.garnedor.hussar.unifiedtodo.service.IUnifiedToDoService;
import com.garnedor.hussar.unifiedtodo.vo.ToDoVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UnifiedToDoServiceImpl implements IUnifiedToDoService {

    private static final String EXECUTOR = "1";

    private static final String FOLLOWER = "0";

    private static final String OPEN = "0";

    private static final String DONE = "1";

    @Resource
    private UnifiedTaskInfoMapper unifiedTaskInfoMapper;

    @Resource
    private UnifiedTaskUserMapper unifiedTaskUserMapper;

    @Resource
    private UnifiedSystemInfoMapper unifiedSystemInfoMapper;

    @Resource
    private UnifiedStartProcessMapper unifiedStartProcessMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> saveTask(SaveToDoDto saveToDoDto) {
        if (StrUtil.isEmpty(saveToDoDto.getTaskId())) {
            return ApiResponse.fail("待办ID不能为空");
        }
        if (findTask(saveToDoDto.getTaskId(), saveToDoDto.getSystemId()) != null) {
            return ApiResponse.fail("待办已存在");
        }
        UnifiedTaskInfo task = taskOf(saveToDoDto);
        Date now = new Date();
        task.setTodoId(null);
        task.setCreateTime(task.getCreateTime() == null ? now : task.getCreateTime());
        task.setLastTime(task.getLastTime() == null ? now : task.getLastTime());
        task.setTaskStatus(StrUtil.blankToDefault(task.getTaskStatus(), OPEN));
        unifiedTaskInfoMapper.insert(task);
        insertUsers(task, saveToDoDto.getExecutors(), EXECUTOR);
        insertUsers(task, saveToDoDto.getFollowers(), FOLLOWER);
        return ApiResponse.success(String.valueOf(task.getTodoId()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> updateTask(SaveToDoDto saveToDoDto) {
        UnifiedTaskInfo task = findTask(saveToDoDto.getTaskId(), saveToDoDto.getSystemId());
        if (task == null) {
            return ApiResponse.fail("待办不存在");
        }
        updateFields(task, saveToDoDto);
        if (saveToDoDto.getExecutors() != null) {
            replaceUsers(task, saveToDoDto.getExecutors(), EXECUTOR);
        }
        if (saveToDoDto.getFollowers() != null) {
            replaceUsers(task, saveToDoDto.getFollowers(), FOLLOWER);
        }
        return ApiResponse.success(String.valueOf(task.getTodoId()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> deleteTask(String taskIds, String systemId, String processInstId) {
        List<UnifiedTaskInfo> tasks = findTasks(taskIds, systemId, processInstId);
        if (tasks.isEmpty()) {
            return ApiResponse.fail("待办不存在");
        }
        List<Long> todoIds = tasks.stream().map(UnifiedTaskInfo::getTodoId).collect(Collectors.toList());
        unifiedTaskUserMapper.delete(new LambdaQueryWrapper<UnifiedTaskUser>().in(UnifiedTaskUser::getTodoId, todoIds));
        unifiedTaskInfoMapper.deleteBatchIds(todoIds);
        return ApiResponse.success(String.valueOf(todoIds.size()));
    }

    @Override
    public ApiResponse<String> updateTaskStatus(String taskId, String systemId, String processInstId, String taskStatus,
                                                String webLinkurl, String mobileLinkurl, String lastTime) {
        return updateStatus(taskId, systemId, processInstId, taskStatus, webLinkurl, mobileLinkurl, lastTime, null, true);
    }

    @Override
    public ApiResponse<String> updateTaskStatusWithOutFollowers(String taskId, String systemId, String processInstId,
                                                                String taskStatus, String webLinkurl, String mobileLinkurl,
                                                                String lastTime, String formId) {
        return updateStatus(taskId, systemId, processInstId, taskStatus, webLinkurl, mobileLinkurl, lastTime, formId, false);
    }

    @Override
    public ApiResponse<String> updateUserStatus(UnifiedTaskUser unifiedTaskUser) {
        UnifiedTaskUser row = findUser(unifiedTaskUser.getTaskId(), unifiedTaskUser.getSystemId(),
                unifiedTaskUser.getUserId(), unifiedTaskUser.getUserType());
        if (row == null) {
            return ApiResponse.fail("人员不存在");
        }
        row.setExecuteStatus(unifiedTaskUser.getExecuteStatus());
        row.setCompleteTime(DONE.equals(unifiedTaskUser.getExecuteStatus()) ? new Date() : null);
        unifiedTaskUserMapper.update(null, new LambdaUpdateWrapper<UnifiedTaskUser>()
                .set(UnifiedTaskUser::getExecuteStatus, row.getExecuteStatus())
                .set(UnifiedTaskUser::getCompleteTime, row.getCompleteTime())
                .eq(UnifiedTaskUser::getUnifiedId, row.getUnifiedId()));
        return ApiResponse.success(String.valueOf(row.getUnifiedId()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> updateTaskUser(String taskId, String systemId, String taskStatus,
                                              List<UnifiedTaskUser> executors, List<UnifiedTaskUser> followers) {
        UnifiedTaskInfo task = findTask(taskId, toLong(systemId));
        if (task == null) {
            return ApiResponse.fail("待办不存在");
        }
        if (StrUtil.isNotEmpty(taskStatus)) {
            UnifiedTaskInfo change = new UnifiedTaskInfo();
            change.setTodoId(task.getTodoId());
            change.setTaskStatus(taskStatus);
            change.setLastTime(new Date());
            unifiedTaskInfoMapper.updateById(change);
        }
        replaceUsers(task, executors == null ? new ArrayList<>() : executors, EXECUTOR);
        replaceUsers(task, followers == null ? new ArrayList<>() : followers, FOLLOWER);
        return ApiResponse.success(String.valueOf(task.getTodoId()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> addTaskUser(List<UnifiedTaskUser> unifiedTaskUsers) {
        int added = 0;
        for (UnifiedTaskUser user : unifiedTaskUsers) {
            UnifiedTaskInfo task = findTask(user.getTaskId(), user.getSystemId());
            if (task == null) {
                return ApiResponse.fail("待办不存在：" + user.getTaskId());
            }
            if (findUser(user.getTaskId(), user.getSystemId(), user.getUserId(), user.getUserType()) == null) {
                insertUsers(task, CollUtil.newArrayList(user), StrUtil.blankToDefault(user.getUserType(), EXECUTOR));
                added++;
            }
        }
        return ApiResponse.success(String.valueOf(added));
    }

    @Override
    public ApiResponse<String> deleteTaskUser(List<UnifiedTaskUser> unifiedTaskUsers) {
        int deleted = 0;
        for (UnifiedTaskUser user : unifiedTaskUsers) {
            deleted += unifiedTaskUserMapper.delete(userWrapper(user.getTaskId(), user.getSystemId(), user.getUserId(),
                    user.getUserType()));
        }
        return ApiResponse.success(String.valueOf(deleted));
    }

    @Override
    public ApiResponse<String> transferTaskDeleteTaskUser(List<UnifiedTaskUser> unifiedTaskUsers) {
        return deleteTaskUser(unifiedTaskUsers);
    }

    @Override
    public ApiResponse<Page<SaveToDoDto>> getListTask(Page<SaveToDoDto> page, QueryToDoDto queryToDoDto) {
        Page<SaveToDoDto> result = page == null ? new Page<>() : page;
        long current = Math.max(result.getCurrent(), 1);
        long size = result.getSize() < 1 ? 10 : result.getSize();
        QueryToDoDto query = queryToDoDto == null ? new QueryToDoDto() : queryToDoDto;
        LambdaQueryWrapper<UnifiedTaskInfo> wrapper = new LambdaQueryWrapper<UnifiedTaskInfo>()
                .eq(toLong(query.getSystemId()) != null, UnifiedTaskInfo::getSystemId, toLong(query.getSystemId()))
                .eq(StrUtil.isNotEmpty(query.getTaskStatus()), UnifiedTaskInfo::getTaskStatus, query.getTaskStatus())
                .like(StrUtil.isNotEmpty(query.getSubject()), UnifiedTaskInfo::getSubject, query.getSubject());
        if (StrUtil.isNotEmpty(query.getUserId())) {
            List<Long> todoIds = unifiedTaskUserMapper.selectList(new LambdaQueryWrapper<UnifiedTaskUser>()
                    .eq(UnifiedTaskUser::getUserId, query.getUserId())
                    .eq(StrUtil.isNotEmpty(query.getUserType()), UnifiedTaskUser::getUserType, query.getUserType())
                    .eq(StrUtil.isNotEmpty(query.getExecuteStatus()), UnifiedTaskUser::getExecuteStatus, query.getExecuteStatus()))
                    .stream().map(UnifiedTaskUser::getTodoId).distinct().collect(Collectors.toList());
            if (todoIds.isEmpty()) {
                result.setRecords(new ArrayList<>());
                result.setTotal(0);
                return ApiResponse.success(result);
            }
            wrapper.in(UnifiedTaskInfo::getTodoId, todoIds);
        }
        wrapper.orderByDesc(UnifiedTaskInfo::getCreateTime).orderByDesc(UnifiedTaskInfo::getTodoId);
        result.setCurrent(current);
        result.setSize(size);
        result.setTotal(unifiedTaskInfoMapper.selectCount(wrapper));
        List<SaveToDoDto> records = new ArrayList<>();
        for (UnifiedTaskInfo task : unifiedTaskInfoMapper.selectList(wrapper.last("limit " + (current - 1) * size + ", " + size))) {
            SaveToDoDto dto = new SaveToDoDto();
            BeanUtil.copyProperties(task, dto);
            dto.setExecutors(users(task.getTodoId(), EXECUTOR));
            dto.setFollowers(users(task.getTodoId(), FOLLOWER));
            records.add(dto);
        }
        result.setRecords(records);
        return ApiResponse.success(result);
    }

    @Override
    public ApiResponse<ToDoVo> getToDoByTaskId(String taskId) {
        UnifiedTaskInfo task = NumberUtil.isLong(taskId) ? unifiedTaskInfoMapper.selectById(Long.valueOf(taskId)) : null;
        if (task == null && StrUtil.isNotEmpty(taskId)) {
            task = unifiedTaskInfoMapper.selectOne(new LambdaQueryWrapper<UnifiedTaskInfo>()
                    .eq(UnifiedTaskInfo::getTaskId, taskId).last("limit 1"));
        }
        if (task == null) {
            return ApiResponse.fail("待办不存在");
        }
        ToDoVo vo = new ToDoVo();
        BeanUtil.copyProperties(task, vo);
        vo.setExecutors(users(task.getTodoId(), EXECUTOR));
        vo.setFollowers(users(task.getTodoId(), FOLLOWER));
        UnifiedSystemInfo system = task.getSystemId() == null ? null : unifiedSystemInfoMapper.selectById(task.getSystemId());
        vo.setSystemAddress(system == null ? null : system.getSystemAddress());
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<String> transferUserTask(TransferTaskDto transferTaskDto) {
        UnifiedTaskUser row = findUser(transferTaskDto.getTaskId(), transferTaskDto.getSystemId(),
                transferTaskDto.getConsignor(), EXECUTOR);
        if (row == null) {
            return ApiResponse.fail("原执行人不存在");
        }
        unifiedTaskUserMapper.update(null, new LambdaUpdateWrapper<UnifiedTaskUser>()
                .set(UnifiedTaskUser::getUserId, transferTaskDto.getUserId())
                .set(UnifiedTaskUser::getUserName, transferTaskDto.getUserName())
                .set(UnifiedTaskUser::getMandator, transferTaskDto.getConsignor())
                .set(UnifiedTaskUser::getMandatorName, StrUtil.blankToDefault(transferTaskDto.getConsignorName(), row.getUserName()))
                .set(UnifiedTaskUser::getReceiveTime, new Date())
                .eq(UnifiedTaskUser::getUnifiedId, row.getUnifiedId()));
        return ApiResponse.success(String.valueOf(row.getUnifiedId()));
    }

    @Override
    public ApiResponse<String> addUrgeTask(SaveToDoDto saveToDoDto) {
        UnifiedTaskInfo task = findTask(saveToDoDto.getTaskId(), saveToDoDto.getSystemId());
        if (task == null) {
            return ApiResponse.fail("待办不存在");
        }
        LambdaUpdateWrapper<UnifiedTaskUser> wrapper = new LambdaUpdateWrapper<UnifiedTaskUser>()
                .set(UnifiedTaskUser::getUrgeStatus, DONE)
                .set(UnifiedTaskUser::getUrgeTime, new Date())
                .eq(UnifiedTaskUser::getTodoId, task.getTodoId())
                .eq(UnifiedTaskUser::getUserType, EXECUTOR);
        if (CollUtil.isNotEmpty(saveToDoDto.getExecutors())) {
            wrapper.in(UnifiedTaskUser::getUserId, saveToDoDto.getExecutors().stream()
                    .map(UnifiedTaskUser::getUserId).collect(Collectors.toList()));
        } else {
            wrapper.eq(UnifiedTaskUser::getExecuteStatus, OPEN);
        }
        return ApiResponse.success(String.valueOf(unifiedTaskUserMapper.update(null, wrapper)));
    }

    @Override
    public ApiResponse<String> addStartProcess(SaveProcessDto saveProcessDto) {
        UnifiedStartProcess process = new UnifiedStartProcess();
        BeanUtil.copyProperties(saveProcessDto, process);
        Date now = new Date();
        process.setProcessId(null);
        process.setCreateTime(process.getCreateTime() == null ? now : process.getCreateTime());
        process.setLastTime(now);
        unifiedStartProcessMapper.insert(process);
        return ApiResponse.success(String.valueOf(process.getProcessId()));
    }

    @Override
    public ApiResponse<String> updateStartProcess(SaveProcessDto saveProcessDto) {
        UnifiedStartProcess change = new UnifiedStartProcess();
        BeanUtil.copyProperties(saveProcessDto, change, CopyOptions.create().setIgnoreNullValue(true));
        change.setProcessId(null);
        change.setLastTime(new Date());
        int updated = unifiedStartProcessMapper.update(change, processWrapper(saveProcessDto));
        return updated == 0 ? ApiResponse.fail("流程不存在") : ApiResponse.success(String.valueOf(updated));
    }

    @Override
    public ApiResponse<String> deleteStartProcess(SaveProcessDto saveProcessDto) {
        int deleted = unifiedStartProcessMapper.delete(processWrapper(saveProcessDto));
        return deleted == 0 ? ApiResponse.fail("流程不存在") : ApiResponse.success(String.valueOf(deleted));
    }

    @Override
    public ApiResponse<String> updateBusinessInfo(SaveToDoDto saveToDoDto) {
        UnifiedTaskInfo task = findTask(saveToDoDto.getTaskId(), saveToDoDto.getSystemId());
        if (task == null) {
            return ApiResponse.fail("待办不存在");
        }
        updateFields(task, saveToDoDto);
        return ApiResponse.success(String.valueOf(task.getTodoId()));
    }

    @Override
    public ApiResponse<JSONObject> countAllTotal(String systemId, String userId) {
        Long system = toLong(systemId);
        List<UnifiedTaskUser> rows = StrUtil.isEmpty(userId) ? new ArrayList<>()
                : unifiedTaskUserMapper.selectList(new LambdaQueryWrapper<UnifiedTaskUser>()
                .eq(UnifiedTaskUser::getUserId, userId).eq(system != null, UnifiedTaskUser::getSystemId, system));
        JSONObject counts = new JSONObject();
        counts.put("todoCount", rows.stream().filter(r -> EXECUTOR.equals(r.getUserType()) && !DONE.equals(r.getExecuteStatus())).count());
        counts.put("doneCount", rows.stream().filter(r -> EXECUTOR.equals(r.getUserType()) && DONE.equals(r.getExecuteStatus())).count());
        counts.put("urgeCount", rows.stream().filter(r -> EXECUTOR.equals(r.getUserType()) && DONE.equals(r.getUrgeStatus())
                && !DONE.equals(r.getExecuteStatus())).count());
        counts.put("circulateCount", rows.stream().filter(r -> FOLLOWER.equals(r.getUserType())).count());
        counts.put("startCount", StrUtil.isEmpty(userId) ? 0L : unifiedStartProcessMapper.selectCount(
                new LambdaQueryWrapper<UnifiedStartProcess>().eq(UnifiedStartProcess::getStartUserId, userId)
                        .eq(system != null, UnifiedStartProcess::getSystemId, system)));
        return ApiResponse.success(counts);
    }

    @Override
    public ApiResponse<JSONObject> countAllTotal(CountQueryDto countQueryDto) {
        return countAllTotal(countQueryDto.getSystemId(), countQueryDto.getUserId());
    }

    private ApiResponse<String> updateStatus(String taskIds, String systemId, String processInstId, String taskStatus,
                                             String webLinkurl, String mobileLinkurl, String lastTime, String formId,
                                             boolean withFollowers) {
        List<UnifiedTaskInfo> tasks = findTasks(taskIds, systemId, processInstId);
        if (tasks.isEmpty()) {
            return ApiResponse.fail("待办不存在");
        }
        Date time = StrUtil.isEmpty(lastTime) ? new Date() : DateUtil.parse(lastTime);
        List<Long> todoIds = tasks.stream().map(UnifiedTaskInfo::getTodoId).collect(Collectors.toList());
        for (Long todoId : todoIds) {
            UnifiedTaskInfo change = new UnifiedTaskInfo();
            change.setTodoId(todoId);
            change.setTaskStatus(taskStatus);
            change.setWebLinkurl(webLinkurl);
            change.setMobileLinkurl(mobileLinkurl);
            change.setLastTime(time);
            change.setFormId(formId);
            unifiedTaskInfoMapper.updateById(change);
        }
        unifiedTaskUserMapper.update(null, new LambdaUpdateWrapper<UnifiedTaskUser>()
                .set(UnifiedTaskUser::getExecuteStatus, taskStatus)
                .set(UnifiedTaskUser::getTaskState, taskStatus)
                .set(UnifiedTaskUser::getCompleteTime, DONE.equals(taskStatus) ? time : null)
                .in(UnifiedTaskUser::getTodoId, todoIds)
                .eq(!withFollowers, UnifiedTaskUser::getUserType, EXECUTOR));
        return ApiResponse.success(String.valueOf(todoIds.size()));
    }

    /** Tasks by comma-separated task ids (within the system when given), else by process instance. */
    private List<UnifiedTaskInfo> findTasks(String taskIds, String systemId, String processInstId) {
        List<String> ids = StrUtil.isEmpty(taskIds) ? new ArrayList<>() : Arrays.stream(taskIds.split(","))
                .map(String::trim).filter(StrUtil::isNotEmpty).collect(Collectors.toList());
        if (ids.isEmpty() && StrUtil.isEmpty(processInstId)) {
            return new ArrayList<>();
        }
        Long system = toLong(systemId);
        return unifiedTaskInfoMapper.selectList(new LambdaQueryWrapper<UnifiedTaskInfo>()
                .in(!ids.isEmpty(), UnifiedTaskInfo::getTaskId, ids)
                .eq(ids.isEmpty(), UnifiedTaskInfo::getProcessInstanceid, processInstId)
                .eq(system != null, UnifiedTaskInfo::getSystemId, system));
    }

    private UnifiedTaskInfo findTask(String taskId, Long systemId) {
        if (StrUtil.isEmpty(taskId)) {
            return null;
        }
        return unifiedTaskInfoMapper.selectOne(new LambdaQueryWrapper<UnifiedTaskInfo>()
                .eq(UnifiedTaskInfo::getTaskId, taskId)
                .eq(systemId != null, UnifiedTaskInfo::getSystemId, systemId)
                .last("limit 1"));
    }

    private UnifiedTaskUser findUser(String taskId, Long systemId, String userId, String userType) {
        return unifiedTaskUserMapper.selectOne(userWrapper(taskId, systemId, userId, userType).last("limit 1"));
    }

    private LambdaQueryWrapper<UnifiedTaskUser> userWrapper(String taskId, Long systemId, String userId, String userType) {
        return new LambdaQueryWrapper<UnifiedTaskUser>()
                .eq(UnifiedTaskUser::getTaskId, taskId)
                .eq(systemId != null, UnifiedTaskUser::getSystemId, systemId)
                .eq(UnifiedTaskUser::getUserId, userId)
                .eq(StrUtil.isNotEmpty(userType), UnifiedTaskUser::getUserType, userType);
    }

    private LambdaQueryWrapper<UnifiedStartProcess> processWrapper(SaveProcessDto dto) {
        return new LambdaQueryWrapper<UnifiedStartProcess>()
                .eq(UnifiedStartProcess::getProcessInstanceid, dto.getProcessInstanceid())
                .eq(dto.getSystemId() != null, UnifiedStartProcess::getSystemId, dto.getSystemId());
    }

    private List<UnifiedTaskUser> users(Long todoId, String userType) {
        return unifiedTaskUserMapper.selectList(new LambdaQueryWrapper<UnifiedTaskUser>()
                .eq(UnifiedTaskUser::getTodoId, todoId).eq(UnifiedTaskUser::getUserType, userType)
                .orderByAsc(UnifiedTaskUser::getReceiveTime));
    }

    private void insertUsers(UnifiedTaskInfo task, List<UnifiedTaskUser> users, String userType) {
        if (users == null) {
            return;
        }
        Date now = new Date();
        for (UnifiedTaskUser user : users) {
            user.setUnifiedId(null);
            user.setTodoId(task.getTodoId());
            user.setTaskId(task.getTaskId());
            user.setSystemId(task.getSystemId());
            user.setUserType(userType);
            user.setExecuteStatus(StrUtil.blankToDefault(user.getExecuteStatus(), OPEN));
            user.setReceiveTime(user.getReceiveTime() == null ? now : user.getReceiveTime());
            unifiedTaskUserMapper.insert(user);
        }
    }

    private void replaceUsers(UnifiedTaskInfo task, List<UnifiedTaskUser> users, String userType) {
        unifiedTaskUserMapper.delete(new LambdaQueryWrapper<UnifiedTaskUser>()
                .eq(UnifiedTaskUser::getTodoId, task.getTodoId()).eq(UnifiedTaskUser::getUserType, userType));
        insertUsers(task, users, userType);
    }

    /** Writes the non-null task columns of the request onto the stored task. */
    private void updateFields(UnifiedTaskInfo task, SaveToDoDto saveToDoDto) {
        UnifiedTaskInfo change = taskOf(saveToDoDto);
        change.setTodoId(task.getTodoId());
        change.setLastTime(change.getLastTime() == null ? new Date() : change.getLastTime());
        unifiedTaskInfoMapper.updateById(change);
    }

    private static UnifiedTaskInfo taskOf(SaveToDoDto saveToDoDto) {
        UnifiedTaskInfo task = new UnifiedTaskInfo();
        BeanUtil.copyProperties(saveToDoDto, task, CopyOptions.create().setIgnoreNullValue(true));
        return task;
    }

    private static Long toLong(String value) {
        return NumberUtil.isLong(value) ? Long.valueOf(value) : null;
    }
}
