/*
 * Extends the MyBatis-Plus IService for GroupUserDO and carries @HussarTokenDs. It adds per-user
 * lookups of group membership and a cache clean, organisation-based group queries, and bulk member
 * removal and insertion that report an int rather than a boolean.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.group.GroupUserVO;

import java.util.List;

/**
 * @description: 群聊人员相关Service
 */
@HussarTokenDs
public interface GroupUserService extends IService<GroupUserDO> {
    /**
     * @description 根据ID查询个人群聊信息
     * @return java.util.List<com.garnedor.mp.im.model.group.GroupUserVO>
     */
    List<GroupUserVO> getAllRoomId(Long userID);

    boolean cleanGroupCache(Long userID);

    List<GroupDO> selectGroup(Long organiseID);

    List<Long> getOrgGroupIDList(List<Long> organiseIDList);

    List<GroupUserDO> getGroupUserList(Long userID);

    int deleteMember(Long groupID, List<Long> userIDList);

    int insertGroupUser(List<GroupUserDO> groupUserDOList);
}
