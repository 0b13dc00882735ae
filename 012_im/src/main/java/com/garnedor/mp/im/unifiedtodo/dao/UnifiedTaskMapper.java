/*
 * MyBatis-Plus mapper for UnifiedTaskInfo: BaseMapper supplies the generic CRUD methods, and
 * getToDoByRealTaskId returns one SaveToDoDto, binding its argument as taskId.
 */
package com.garnedor.mp.im.unifiedtodo.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 统一待办数据Mapper
 */
@Mapper
public interface UnifiedTaskMapper extends BaseMapper<UnifiedTaskInfo> {
    SaveToDoDto getToDoByRealTaskId(@Param("taskId") String taskId);
}
