package com.garnedor.mp.organization.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.organization.dao.LinkManMapper;
import com.garnedor.mp.organization.model.linkman.LinkManDO;
import com.garnedor.mp.organization.service.LinkManForMybatisService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 联系人存储多数据源隔离方案 mybatis-plus 实现类
 * </p>
 *
 * @see ServiceImpl
 */
@Service
@HussarTokenDs
public class LinkManForMybatisServiceImpl extends ServiceImpl<LinkManMapper, LinkManDO> implements LinkManForMybatisService {

}
