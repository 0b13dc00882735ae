// Stand-in for the platform framework's base mapper: the MyBatis-Plus BaseMapper.
package com.garnedor.hussar.support.mp.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface HussarMapper<T> extends BaseMapper<T> {
}
