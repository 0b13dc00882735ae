package com.garnedor.mp.ad.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.ad.model.ad.AdInfoDO;
import com.garnedor.mp.ad.model.ad.AdVO;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.material.ArticleVO;

import java.util.List;

/**
 * <p>
 * 广告信息 服务类
 * </p>
 *
 */
public interface AdService extends IService<AdInfoDO> {

    /**
     * 获取位置图片
     * @param objId
     * @return
     */
    List<AdVO> getAdInfoByPositionId(String objId);

    ArticleVO getAdInfoByObjId(String objId);

    List<AdVO> getAdInfo();

    String getAdFilePathById(String adId);

    AdVO getAdInfoByadId(String adId,String outUrl);
    /**
     * Search key, link type and position are all passed as text to filter the page.
     */
    PageDTO<AdVO> getAdInfoPage (PageDTO page,String searchKey,String linkType,String positionId);

    /**
     * The outcome of moving adId relative to targetAdId comes back wrapped in a Result.
     */
    Result<Boolean> moveAD(String adId,String flag,String targetAdId);
}
