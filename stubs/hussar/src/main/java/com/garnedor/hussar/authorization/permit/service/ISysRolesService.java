// Stand-in for the platform framework's role table service (sys_roles).
package com.garnedor.hussar.authorization.permit.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.authorization.permit.model.SysRoles;

public interface ISysRolesService extends IService<SysRoles> {
}
