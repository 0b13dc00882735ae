// Stand-in for the platform framework's base service: the MyBatis-Plus ServiceImpl over a HussarMapper.
package com.garnedor.hussar.support.mp.base.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

public class HussarServiceImpl<M extends HussarMapper<T>, T> extends ServiceImpl<M, T> {
}
