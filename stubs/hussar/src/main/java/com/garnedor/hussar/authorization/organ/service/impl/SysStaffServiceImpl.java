// Stand-in for the platform framework's staff table service (sys_staff).
package com.garnedor.hussar.authorization.organ.service.impl;

import com.garnedor.hussar.authorization.organ.dao.SysStaffMapper;
import com.garnedor.hussar.authorization.organ.model.SysStaff;
import com.garnedor.hussar.authorization.organ.service.ISysStaffService;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class SysStaffServiceImpl extends HussarServiceImpl<SysStaffMapper, SysStaff> implements ISysStaffService {
}
