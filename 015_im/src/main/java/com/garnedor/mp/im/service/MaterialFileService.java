/*
 * MyBatis-Plus IService for FileMaterialDO, adding nothing to the inherited operations.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.material.FileMaterialDO;

public interface MaterialFileService extends IService<FileMaterialDO> {
}
