package com.garnedor.mp.ad.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.ad.model.ad.AdInfoDO;
import com.garnedor.mp.ad.model.ad.AdVO;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.im.model.material.ArticleDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 广告信息 Mapper 接口
 * </p>
 *
 */
public interface AdMapper extends BaseMapper<AdInfoDO> {

    /**
     * 按条件查询广告（广告位、投放状态、投放时间）
     */
    List<AdVO> getAdInfoByPositionId(@Param("ew") Wrapper<AdInfoDO> wrapper);

    /**
     * 根据文章ID查询图文
     */
    ArticleDO getAdInfoByObjId(@Param("ew") Wrapper<ArticleDO> wrapper);

    /**
     * 根据广告ID获取图文广告文件路径
     */
    String getAdFilePath(@Param("adID") String adID);

    /**
     * 根据广告ID获取广告详情
     */
    AdVO getAdInfoByadId(@Param("adID") String adID);

    /**
     * 根据资源ID获取资源名称
     */
    String getResourceName(@Param("objId") String objId);

    /**
     * 根据公众号ID获取公众号名称
     */
    String getPubplatName(@Param("pubPlatId") String pubPlatId);

    /**
     * 分页查询广告列表
     */
    PageDTO<AdVO> getAdInfoPage(PageDTO pageDTO, @Param("title") String title, @Param("linkType") String linkType,
                                @Param("positionIdList") List<String> positionIdList);
}
