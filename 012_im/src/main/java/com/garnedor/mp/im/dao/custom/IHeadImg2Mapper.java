package com.garnedor.mp.im.dao.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.HeadingImg;

/**
 * <p>
 *  机器人头像历史记录
 * </p>
 *
 */
public interface IHeadImg2Mapper extends BaseMapper<HeadingImg> {

}
