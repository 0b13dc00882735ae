// Stand-in for the platform framework's role table service (sys_roles).
package com.garnedor.hussar.authorization.permit.service.impl;

import com.garnedor.hussar.authorization.permit.dao.SysRolesMapper;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.service.ISysRolesService;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class SysRolesServiceImpl extends HussarServiceImpl<SysRolesMapper, SysRoles> implements ISysRolesService {
}
