package com.garnedor.mp.im.dao.material;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.material.FileMaterialDO;

/**
 * <p>
 * 素材文件表 Mapper 接口
 * </p>
 *
 */
public interface MaterialFileMapper extends BaseMapper<FileMaterialDO> {

}
