package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.single.VideoUserDO;

/**
 * <p>
 * 群聊音视频通话人员 服务类
 * </p>
 */
public interface VideoUserService extends IService<VideoUserDO> {
}
