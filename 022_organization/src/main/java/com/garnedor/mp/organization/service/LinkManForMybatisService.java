package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.organization.model.linkman.LinkManDO;

/**
 * 常用联系人批量读写 服务类
 */
public interface LinkManForMybatisService extends IService<LinkManDO> {
}
