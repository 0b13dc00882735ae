/*
 * Declares MyBatis queries over RosterDO on top of the generic CRUD that BaseMapper provides. The
 * paged methods take a PageDTO first and return it filled. Filters arrive either as a MyBatis-Plus
 * Wrapper bound as "ew" or as plain named values.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 联系人 Mapper 接口
 * </p>
 *
 */
public interface ContactMapper extends BaseMapper<RosterDO> {
    /**
     * The wrapper is bound as "ew", the name MyBatis-Plus uses when the SQL inserts wrapper
     * conditions.
     */
    PageDTO<RosterVO> searchUser(PageDTO pageDTO, @Param(value = "ew") Wrapper wrapper);

    /**
     * Takes a plain search key instead of a wrapper.
     */
    PageDTO<RosterVO> searchUser2(PageDTO pageDTO, @Param("searchKey") String searchKey);

    Integer getUserTopManager(Long userID);

    PageDTO<RosterVO> getReceiver(PageDTO<RosterVO> pageDTO, @Param("msgID") Long msgID, @Param("ew") Wrapper<RosterDO> wrapper);

    List<Long> getOrgIDList(@Param("pubPlatID") Long pubPlatID);

    PageDTO<RosterVO> getUserIDList(PageDTO<RosterVO> pageDTO, @Param("ew") Wrapper wrapper);

    /**
     * 根据用户id查询
     *
     * @param userId
     * @return
     */
    String getWorkIdByUserId(@Param("userId") Long userId);

    /**
     * Takes two id lists, bound as userIdList and struIdList, which the SQL must use by those
     * names.
     */
    List<Long> getDropUsersInUserIds(@Param("userIdList") List<Long> userIdList,@Param("struIdList") List<Long> struIdList);

    /**
     * 获取在校的同学数量
     * @return
     */
    int getPersonInSchool();

    /**
     * 获取人员总数
     * @return
     */
    int getTotalCount();

    /**
     * 查询不在群内部门的员工信息
     * @param userId
     * @param struIdList
     * @return
     */
    List<RosterDO> getAllOrgUserNotInGroup(Long userId, @Param("struIdList") List<Long> struIdList);
}
