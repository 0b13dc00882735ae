// Stand-in for the platform framework's organisation table service (sys_stru).
package com.garnedor.hussar.authorization.organ.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.authorization.organ.model.SysStru;

public interface ISysStruService extends IService<SysStru> {
}
