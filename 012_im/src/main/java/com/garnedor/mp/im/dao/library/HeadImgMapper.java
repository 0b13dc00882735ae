package com.garnedor.mp.im.dao.library;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.HeadingImg;

import org.apache.ibatis.type.Alias;

/**
 * 头像库mapper对象
 */
@Alias("IHeadImgMapperInIm")
public interface HeadImgMapper extends BaseMapper<HeadingImg>{
}
