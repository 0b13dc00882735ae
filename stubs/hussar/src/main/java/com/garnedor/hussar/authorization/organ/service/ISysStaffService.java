// Stand-in for the platform framework's staff table service (sys_staff).
package com.garnedor.hussar.authorization.organ.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.authorization.organ.model.SysStaff;

public interface ISysStaffService extends IService<SysStaff> {
}
