/*
 * MyBatis-Plus mapper over RosterDO that also declares getAppSecretKeyByAppId, a single-string
 * lookup bound to the appId parameter.
 */
package com.garnedor.mp.push.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.RosterDO;

import org.apache.ibatis.annotations.Param;

public interface Contact3Mapper extends BaseMapper<RosterDO> {
    String getAppSecretKeyByAppId(@Param("appId") String appId);
}
