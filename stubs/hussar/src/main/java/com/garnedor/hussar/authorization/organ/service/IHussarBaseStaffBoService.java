// Stand-in for the platform framework's staff service: a user's person record (sys_staff through
// sys_users.EMPLOYEE_ID) with its organisation.
package com.garnedor.hussar.authorization.organ.service;

import com.garnedor.hussar.authorization.organ.vo.StaffBo;

import java.util.List;

public interface IHussarBaseStaffBoService {

    StaffBo findStaffByStaffId(Long staffId);

    StaffBo findStaffByUserId(Long userId);

    List<StaffBo> findStaffsByUserIds(List<Long> userIds);
}
