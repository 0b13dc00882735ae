// Stand-in for the platform framework's workstation application entries (sys_workstation_app_extend).
package com.garnedor.hussar.workstation.application.service.impl;

import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;
import com.garnedor.hussar.workstation.application.dao.SysWorkstationAppExtendMapper;
import com.garnedor.hussar.workstation.application.model.SysWorkstationAppExtend;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;

import org.springframework.stereotype.Service;

@Service
public class SysWorkstationAppServiceImpl extends HussarServiceImpl<SysWorkstationAppExtendMapper, SysWorkstationAppExtend>
        implements ISysWorkstationAppService {
}
