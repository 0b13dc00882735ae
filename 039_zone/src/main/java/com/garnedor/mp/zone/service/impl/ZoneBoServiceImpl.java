package com.garnedor.mp.zone.service.impl;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.zone.service.IZoneBoService;
import com.garnedor.mp.zone.service.ZoneService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ZoneBoServiceImpl implements IZoneBoService {

    @Resource
    ZoneService zoneService;

    @Override
    public String getUnreadMessage(String lastTime, CurrentLoginUser currentLoginUser) {
        return String.valueOf(zoneService.getUnreadMessage(lastTime, currentLoginUser));
    }

}
