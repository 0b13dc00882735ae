package com.garnedor.mp.ad.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.ad.model.position.AdPositionInfoDO;

import java.util.List;

/**
 * <p>
 * 广告位信息 服务类
 * </p>
 *
 */
public interface AdPositionService extends IService<AdPositionInfoDO> {

    /**
     * 根据位置ID获取广告位名称
     * @param positionId
     * @return
     */
    String getAdPositionName(String positionId);

    /**
     * 获取广告位地址
     * @return
     */
    List getAdPositionAddress();
}
