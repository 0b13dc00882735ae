/*
 * Extends BaseMapper over SysUsers and adds a batch lookup returning combined user and staff
 * views.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.vo.UserStaffVo;

import java.util.List;

/**
 * <p>
 * 用户表 Mapper 接口
 * </p>
 *
 */
public interface SysUserJqxMapper extends BaseMapper<SysUsers> {
    /**
     * The unannotated list is reachable in the SQL under MyBatis's default name list.
     */
    List<UserStaffVo> getUserAndStaffInfo(List<Long> userIds);
}
