/*
 * MyBatis-Plus mapper for PubMsgLogDO rows, adding Wrapper-based roster lookups, user ID lists per
 * message, and group-name lookups.
 */
package com.garnedor.mp.im.dao.single;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.im.model.single.PubMsgLogDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 服务号表 Mapper 接口
 * </p>
 *
 */
public interface PubMsgLogMapper extends BaseMapper<PubMsgLogDO> {
    /**
     * 获得服务号关注用户
     * @param servicePersonDTO
     * @return
     */
    List<RosterVO> getRosterList(@Param("ew") Wrapper<RosterDO> servicePersonDTO);

    /**
     * userIDS holds Strings while msgID is a Long, so the mixed ID types must match the columns.
     */
    Integer addArticlePerson(@Param("userIDS") List<String> userIDS, @Param("msgID") Long msgID);

    /**
     * Message IDs are bound as msgIDS, and the result comes back boxed as an Integer.
     */
    Integer deleteArticle(@Param("msgIDS") List<Long> msgIDS);

    /**
     * User IDs come back as Strings, matching the String list that addArticlePerson accepts.
     */
    List<String> getPubUserIDs(@Param("msgID") Long msgID);

    /**
     * 通过servicePersonID查询是不是默认的
     * @param appId
     * @param publicRoleId
     * @return
     */
    Integer getIsDefault(@Param("appId") Long appId, @Param("publicRoleId") Long publicRoleId);

    /**
     * Each result row comes back as its own Map from column label to String value.
     */
    List<Map<String, String>> getAppGroupName(@Param("groupIdList") List<Long> groupIdList);
}
