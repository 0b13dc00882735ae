/*
 * MyBatis-Plus mapper over RosterDO, which inherits the standard CRUD methods from BaseMapper,
 * plus lookups from char1 account values to user ids and a roster query scoped by group and
 * organisation-unit ids; each @Param name is what the mapped SQL binds.
 */
package com.garnedor.mp.im.dao.group;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.RosterDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 查询联系人相关信息
 *
 */
public interface Contact2Mapper extends BaseMapper<RosterDO> {

    public List<RosterDO> getAllOrgUserNotInGroup(Long groupId, @Param("struIdList") List<Long> struIdList);

    /**
    * Description   根据账号char1 得到用户id
    */
    public Long getUserIdByChar1(@Param("char1") String char1);

    /**
    * Description  根据一堆char1得到所有的用户id
    */
    public List<Long> getUserIdsByChar1(@Param("char1List") List<String> char1List);

    /**
     * Description   根据一堆用户char1得到id和账号的映射MAP
     */
    public List<Map<String, String>> getChar1ToUserIdMap(@Param("userIdList") List<String> userIdList);
}
