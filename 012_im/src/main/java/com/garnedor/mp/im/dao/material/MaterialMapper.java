/*
 * MyBatis-Plus mapper for MaterialDO rows, adding lookups by material ID, image and file helpers,
 * and paged news queries.
 */
package com.garnedor.mp.im.dao.material;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.news.NewsVO;
import com.garnedor.mp.im.model.material.FileDTO;
import com.garnedor.mp.im.model.material.MaterialArticleVO;
import com.garnedor.mp.im.model.material.MaterialDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 素材信息表 Mapper 接口
 * </p>
 *
 */
public interface MaterialMapper extends BaseMapper<MaterialDO> {

    /**
     * 根据素材ID获取使用人员名称
     * @param materialID 素材ID
     * @return 人员名称列表
     */
    List<String> getUserNameList(@Param("materialID") Long materialID);

    /**
     * Returns one FileDTO, so the statement must give at most one row per materialID.
     */
    FileDTO getFileMaterial(@Param("materialID") Long materialID);

    /**
     * Returns a list, unlike getFileMaterial, so one materialID can map to several
     * MaterialArticleVO rows.
     */
    List<MaterialArticleVO> getImgTextMaterial(@Param("materialID") Long materialID);

    /**
     * Takes object IDs bound as objIDList and returns Long values.
     */
    List<Long> selectOldImg(@Param("objIDList") List<Long> objIDList);

    /**
     * The int result is the affected-row count, and fileIDList is bound under that name next to
     * msgID.
     */
    int deleteMaterialFile(@Param("msgID") Long msgID, @Param("fileIDList")  List<Long> fileIDList);

    /**
     * 获取文章管理列表
     * @param page
     * @param ew
     * @return
     */
    PageDTO<NewsVO> getNewsListManage(PageDTO page, @Param("ew") Wrapper ew);

    /**
     * 获取一篇文章的内容
     * @param newsID
     * @return
     */
    NewsVO getNewsInfo(@Param("newsID") Long newsID);

}
