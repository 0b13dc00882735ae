// Stand-in for the platform framework's workstation application entries (sys_workstation_app_extend).
package com.garnedor.hussar.workstation.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;

public interface ISysWorkstationAppService extends IService<SysWorkstationAppExtend> {
}
