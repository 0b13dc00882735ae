package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.HeadingImg;

/**
 * @description: 头像相关Service
 */
public interface IHeadImgService extends IService<HeadingImg> {

}
