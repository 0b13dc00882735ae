// Stand-in for the platform framework's staff service: a user's person record (sys_staff through
// sys_users.EMPLOYEE_ID) with its organisation (the user's department, else the staff row's STRU_ID).
package com.garnedor.hussar.authorization.organ.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.authorization.organ.dao.SysStaffMapper;
import com.garnedor.hussar.authorization.organ.dao.SysStruMapper;
import com.garnedor.hussar.authorization.organ.model.SysStaff;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.dao.SysUsersMapper;
import com.garnedor.hussar.authorization.permit.model.SysUsers;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HussarBaseStaffBoServiceImpl implements IHussarBaseStaffBoService {

    @Resource
    private SysStaffMapper sysStaffMapper;

    @Resource
    private SysStruMapper sysStruMapper;

    @Resource
    private SysUsersMapper sysUsersMapper;

    @Override
    public StaffBo findStaffByStaffId(Long staffId) {
        if (staffId == null) {
            return null;
        }
        SysStaff staff = sysStaffMapper.selectById(staffId);
        if (staff == null) {
            return null;
        }
        SysUsers user = sysUsersMapper.selectOne(new LambdaQueryWrapper<SysUsers>()
                .eq(SysUsers::getEmployeeId, staffId).last("limit 1"));
        return toBo(staff, user);
    }

    @Override
    public StaffBo findStaffByUserId(Long userId) {
        SysUsers user = userId == null ? null : sysUsersMapper.selectById(userId);
        if (user == null || user.getEmployeeId() == null) {
            return null;
        }
        SysStaff staff = sysStaffMapper.selectById(user.getEmployeeId());
        return staff == null ? null : toBo(staff, user);
    }

    @Override
    public List<StaffBo> findStaffsByUserIds(List<Long> userIds) {
        List<StaffBo> result = new ArrayList<>();
        if (CollUtil.isEmpty(userIds)) {
            return result;
        }
        for (SysUsers user : sysUsersMapper.selectBatchIds(userIds)) {
            SysStaff staff = user.getEmployeeId() == null ? null : sysStaffMapper.selectById(user.getEmployeeId());
            if (staff != null) {
                result.add(toBo(staff, user));
            }
        }
        return result;
    }

    private StaffBo toBo(SysStaff staff, SysUsers user) {
        StaffBo bo = new StaffBo();
        bo.setId(staff.getId());
        bo.setStaffName(staff.getName());
        bo.setWorkId(staff.getWorkId());
        bo.setStaffPosition(staff.getStaffPosition());
        bo.setOrganList(new ArrayList<>());
        Long struId = user != null && user.getDepartmentId() != null ? user.getDepartmentId() : staff.getStruId();
        SysStru stru = struId == null ? null : sysStruMapper.selectById(struId);
        if (stru != null) {
            bo.getOrganList().add(HussarBaseOrganizationBoServiceImpl.toOrganVo(stru));
        }
        return bo;
    }
}
