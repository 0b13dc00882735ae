/*
 * Reads a user's contacts as pages, single details or full friend lists. It also fetches
 * head-image records for a batch of users, on top of BaseMapper CRUD for LinkManDO.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.linkman.LinkManDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 联系人 Mapper 接口
 * </p>
 *
 */
public interface LinkManMapper extends BaseMapper<LinkManDO> {


    /**
     * <p>
     * 获取联系人列表
     * </p>
     */
    PageDTO<RosterVO> getLinkManList(PageDTO<RosterVO> pageDTO, @Param("userID") Long userID);

    /**
     * <p>
     * 获取联系人详情
     * </p>
     */
    RosterVO getLinkManInfo(@Param("userID") Long userID, @Param("friendID") Long friendID);

    /**
     * <p>
     * 获取联系人（好友）详情名称
     * </p>
     */
    RosterDTO getLinkManInfoByUserID(Long userID);

    /**
     * Each friend comes back as a string-to-string map rather than a typed object.
     */
    List<Map<String, String>> getAllFriendList(@Param("userID") Long userID);

    List<HeadingImg> queryUserHeadFileID(List<Long> userIDs);

}
