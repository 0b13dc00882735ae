/*
 * Gathers per-user queries over RosterDO, covering notification settings, platform bindings and
 * logins, client app records, and user details. Most of these queries look users up by id.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.mobileclient.MobileAppVO;
import com.garnedor.mp.organization.model.mobileuser.MobileUserVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户联系人 Mapper 接口
 * </p>
 */
public interface UserMapperJqx extends BaseMapper<RosterDO> {

    /**
     * 获取到设置了非免打扰的用户id
     *
     * @param userIDList
     * @return
     */
    List<String> getChannelUserIds(@Param("userIDList") List<Long> userIDList);

    /**
     * 获取用户提醒的微应用信息
     *
     * @param userID
     * @return
     */
    Map<String, Integer> getUserRemind(Long userID);

    /**
     * The single unannotated Long can be referenced in the SQL under any name.
     */
    String getCompName(Long userID);

    /**
     * Both arguments are bound by name, and the boxed Integer comes back null if the SQL yields no
     * row.
     */
    Integer getBingingCount(@Param("platType") String platType, @Param("platID") Long platID);

    MobileUserVO platLogin(@Param("platType") String platType, @Param("platID") Long platID);

    List<Map<String, String>> getPlatStatus(Long userID);

    /**
     * Takes no arguments, so the SQL alone selects which app record is returned.
     */
    MobileAppVO getIosApp();

    MobileAppVO getAndroidApp();

    MobileAppVO getPcApp();

    RosterVO userDetail(@Param("userID") Long userID);

    /**
     * userIDs is one String, whereas getUserDetailList takes a List of Longs.
     */
    List<RosterVO> getUserDetail(@Param("userIDs") String userIDs);

    /**
     * The Java parameter userIdList is bound as "userIdList".
     */
    List<RosterVO> getUserDetailList(@Param("userIdList") List<Long> userIdList);
}
