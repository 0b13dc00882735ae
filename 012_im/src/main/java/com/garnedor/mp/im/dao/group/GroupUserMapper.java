/*
 * MyBatis-Plus mapper for GroupUserDO rows, adding per-user room queries, Wrapper-driven user
 * searches and a batch insert to the CRUD from BaseMapper.
 */
package com.garnedor.mp.im.dao.group;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.group.GroupUserVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 聊天室人员关系表 Mapper 接口
 * </p>
 *
 */
public interface GroupUserMapper extends BaseMapper<GroupUserDO> {

    /**
     * 获得用户所有群组的拉取消息状态
     * @param userID
     * @param time 根据此时间和群mtime，判断是否拉取群消息
     * @return
     */
    List<GroupVO> getAllRoomStatusByUserId(@Param("userID") Long userID, @Param("time") String time);

    /**
     * Returns one GroupUserVO per row for the user bound as userID.
     */
    List<GroupUserVO> getAllRoomId(@Param("userID") Long userID);

    /**
     * 查询可以搜索的用户
     * @param ew
     * @return
     */
    List<RosterVO> findUser(@Param("ew") Wrapper ew);

    /**
     * As in findUser, the caller's Wrapper conditions reach the statement under the name ew, with
     * the page passed first.
     */
    PageDTO<RosterVO> getMessageReceiptUser(PageDTO<RosterVO> page, @Param("ew") Wrapper ew);


    void insertGroupUser(List<GroupUserDO> groupUserDOList);
}
