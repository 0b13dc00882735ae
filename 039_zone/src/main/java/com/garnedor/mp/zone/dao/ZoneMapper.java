package com.garnedor.mp.zone.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.search.CommentVO;
import com.garnedor.mp.common.model.zone.PraiseUserVO;
import com.garnedor.mp.common.model.zone.ZoneVO;
import com.garnedor.mp.zone.model.zone.ZoneDO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 信息表·Mapper 接口
 */
@Mapper
public interface ZoneMapper extends BaseMapper<ZoneDO> {

    /**
     * 查询空间ID
     *
     * @param page
     * @param ew
     * @return
     */
    PageDTO<Long> pageZoneIds(PageDTO page, @Param(value = "ew") Wrapper ew);

    /**
     * 查询空间列表
     *
     * @param page
     * @param ew
     * @return
     */
    PageDTO<ZoneVO> getManageZoneList(PageDTO page, @Param(value = "ew") QueryWrapper ew);
    /**
     * 获取评论
     *
     * @return
     */
    List<CommentVO> getComment(@Param(value = "msgID") Long zoneId);

    /**
     * 获取文件
     *
     * @return
     */
    List<FileVO> getFile(@Param(value = "msgID") Long zoneId);

    /**
     * 获取全部文件
     *
     * @return
     */
    List<FileVO> getAllFile();

    /**
     * 查询所有空间信息
     *
     * @return List<ZoneVO>
     */
    List<ZoneVO> listAllZones();

    /**
     * 查询点赞用户
     *
     * @param id
     * @return
     */
    List<PraiseUserVO> listPraiseUserByZoneId(@Param("id") Long id);

    /**
     * 查询评论
     *
     * @param id
     * @return
     */
    List<CommentVO> listCommentByZoneId(@Param("id") Long id);

    /**
     * 查询评论
     *
     * @param id
     * @return
     */
    CommentVO getCommentById(@Param("id") Long id);

    /**
     * 查询点赞用户信息
     *
     * @param userId 用户ID
     * @param zoneId 空间ID
     * @return
     */
    PraiseUserVO getPraiseUserVO(@Param(value = "userId") Long userId, @Param(value = "zoneId") Long zoneId);

    /**
     * 获取空间信息
     *
     * @param id 空间ID
     * @return ZoneVO
     */
    ZoneVO getZoneVO(@Param(value = "id") Long id);

    /**
     * 用户收藏的空间IDs
     *
     * @param userId 用户ID
     * @return
     */
    List<String> collectedZoneIds(@Param(value = "id") Long userId);

    /**
     * 获取类别名称
     *
     * @param id 类别ID
     * @return
     */
    String getTypeName(@Param(value = "id") Long id);
}
