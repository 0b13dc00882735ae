package com.garnedor.mp.im.dao.group;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.im.model.single.VideoUserDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface VideoUserMapper extends BaseMapper<VideoUserDO> {

    /**
     * 批量更新视频用户状态
     * @param videoId
     * @param dataStatus
     * @param modifyTime
     * @param userList
     */
    void updateVideoUser(@Param("videoId") Long videoId, @Param("dataStatus") int dataStatus, @Param("modifyTime") String modifyTime, @Param("userList") List<Long> userList);

}
