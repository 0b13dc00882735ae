package com.garnedor.mp.im.dao.library;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.library.LibraryPermissionDO;

/**
 * 文件关联表Mapper对象
 */
public interface LibraryPermissionMapper extends BaseMapper<LibraryPermissionDO> {

}
