/*
 * Declares the MyBatis-Plus data access for roster records. BaseMapper<RosterDO> supplies the
 * generic CRUD calls, and each method added here is bound by name to a mapped SQL statement. That
 * statement reads the arguments under their @Param names, so getTopInfo's user ID arrives as
 * "userID", not "userId".
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.mainuser.CSTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserMessageMapper extends BaseMapper<RosterDO> {

    /**
     * 获取置顶联系人
     *
     * @param userId  用户ID
     * @param time    时间
     * @return 置顶联系人列表
     */
    List<RosterVO> getTopInfo(@Param("userID") Long userId, @Param("time") String time);


    /**
     * 获取最大值
     *
     * @return 最大值
     */
    String selectMaxJobNumBut();

    /**
     * Like selectMaxJobNumBut, the maximum comes back as a String, so any numeric use is left to
     * the caller.
     */
    String selectMaxJobNum();


    /**
     * Paging values and the caller-built QueryWrapper conditions reach the SQL under the keys
     * "pageDTO" and "rosterDOQueryWrapper".
     */
    List<RosterDO> selectPageUserInfo(@Param("pageDTO") PageDTO pageDTO,
                                      @Param("rosterDOQueryWrapper") QueryWrapper<RosterDO> rosterDOQueryWrapper);



    /**
     * MyBatis maps a single-object return to one row, so a query matching several rows for the
     * type ID raises an error instead of picking one.
     */
    CSTypeVO getCustomTypeByTypeID(@Param("typeID") Long typeID);
    /**
     * 根据分类ID获取分类下特定人员
     *
     * @param typeID 分类ID
     * @return 结果
     */
    List<RosterVO> getCustomUserByTypeID(@Param("typeID") Long typeID);


    /**
     * Same type ID as getCustomTypeByTypeID, but every matching row is returned as a list.
     */
    List<CSTypeVO> getCustomTypeUserByTypeID(@Param("typeID") Long typeID);

    /**
     * 根据分类ID获取分类下用户的数量
     *
     * @param typeID 分类ID
     * @return 结果
     */
    int getCustomUserNumByTypeID(@Param("typeID") Long typeID);
}
