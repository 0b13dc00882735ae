package com.garnedor.mp.im.dao.sensitive;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.sensitive.SensitiveWordConfigDO;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface SensitiveWordConfigMapper  extends BaseMapper<SensitiveWordConfigDO> {

}
