/*
 * Stores user head-image records through MyBatis-Plus, with saveOrUpdate passing straight to the
 * base ServiceImpl, which inserts or updates depending on whether the entity's ID is set and
 * already present.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.im.dao.library.HeadImgMapper;
import com.garnedor.mp.im.service.IHeadImgService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户头像表实现类
 * </p>
 *
 */
@Service
public class HeadImgServiceImpl extends ServiceImpl<HeadImgMapper, HeadingImg> implements IHeadImgService {

    @Override
    public boolean saveOrUpdate(HeadingImg entity) {
        return super.saveOrUpdate(entity);
    }
}
