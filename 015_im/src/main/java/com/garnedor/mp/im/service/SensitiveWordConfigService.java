/*
 * Declares reading and saving the sensitive-word configuration over the MyBatis-Plus generic
 * service for its rows, with the saving user passed in alongside the settings.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.sensitive.SensitiveWordConfigDO;

/**
 * <p>
 * 敏感词配置 服务类
 * </p>
 */
public interface SensitiveWordConfigService extends IService<SensitiveWordConfigDO> {

    Result<SensitiveWordConfigDO> queryConfig();

    Result<Boolean> saveConfig(SensitiveWordConfigDO sensitiveWordConfigDO, CurrentLoginUser currentLoginUser);
}
