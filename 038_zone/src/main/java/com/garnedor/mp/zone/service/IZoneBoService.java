package com.garnedor.mp.zone.service;

import com.garnedor.mp.common.model.CurrentLoginUser;

/**
 * 工作圈·对外服务类
 */
public interface IZoneBoService {

    /**
     * 未读工作圈数量, as text
     */
    String getUnreadMessage(String lastTime, CurrentLoginUser currentLoginUser);
}
