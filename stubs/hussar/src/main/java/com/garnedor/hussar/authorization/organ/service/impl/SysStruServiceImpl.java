// Stand-in for the platform framework's organisation table service (sys_stru).
package com.garnedor.hussar.authorization.organ.service.impl;

import com.garnedor.hussar.authorization.organ.dao.SysStruMapper;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.service.ISysStruService;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class SysStruServiceImpl extends HussarServiceImpl<SysStruMapper, SysStru> implements ISysStruService {
}
