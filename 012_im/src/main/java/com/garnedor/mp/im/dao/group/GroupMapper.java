/*
 * MyBatis mapper for GroupDO rows, registered through @Mapper and extending HussarMapper, which
 * declares room and member queries on top of the inherited operations. The custom methods have no
 * Java body: MyBatis binds each one to a mapped statement at runtime, and arguments marked @Param
 * are referenced there by their quoted name. Paged methods take a PageDTO first and return a
 * PageDTO of rows.
 */
package com.garnedor.mp.im.dao.group;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 聊天室群组表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface GroupMapper extends HussarMapper<GroupDO> {

    /**
     * Returns a single GroupVO, so the statement must yield at most one row for the roomID, or
     * MyBatis throws.
     */
    GroupVO getGroupByRoomID(@Param("roomID") Long roomID);

    List<RosterVO> getAllDeptUserByRoomID(@Param("roomID") Long roomID);

    /**
     * The type and msgTime arguments are primitives, so callers cannot pass null for them.
     */
    PageDTO<RosterVO> getAllUserByRoomIDPage(PageDTO<RosterVO> page, @Param("roomID") Long roomID, @Param("type") int type, @Param("msgTime") long msgTime, @Param("userID") Long userID);

    /**
     * groupType is passed as a String alongside userID.
     */
    List<GroupVO> getRoomList(@Param("userID") Long userID, @Param("groupType") String groupType);

    /**
     * 获取群组所有用户的roster信息
     * @param roomID
     * @return
     */
    List<RosterVO> getAllUserByRoomID(Long roomID);

    PageDTO<GroupVO> findRoom(PageDTO<GroupVO> page, @Param("userID") Long userID, @Param("searchKey") String searchKey);

    /**
     * The int result is the affected-row count that MyBatis reports for a write statement.
     */
    int saveRoomHeadInfo(@Param("groupId") Long groupId, @Param("fileID") Long fileID, @Param("filePath") String filePath, @Param("fileSize") long fileSize);

    /**
     * time is passed as a String, not a date type, so its text format must match whatever the
     * statement compares it with.
     */
    int updateRomeModifyTime(@Param("roomID") Long roomID, @Param("time") String time);

    /**
     * Takes the same userID and String time pair as getAllRoomStatusByUserId in GroupUserMapper.
     */
    List<GroupVO> getGroupStatusByUserID(@Param("userID") Long userID, @Param("time") String time);

    /**
     * 分页查询所有group
     * @param page
     * @param ew
     * @return
     */
    PageDTO<GroupVO> getAllGroupPage(PageDTO page, @Param("ew") Wrapper ew);

    /**
     * 跟新群成员
     * @param roomID
     * @param newMembers 最新的群成员
     * @return
     */
    int deleteMember(@Param("groupId") Long roomID, @Param("orgIDList")  List<Long> newMembers);


    /**
     * The Java parameter is named newMembers, but it is bound as orgIDList, the same name
     * deleteMember uses for its list.
     */
    List<GroupVO> getOrgGroupList(@Param("orgIDList") List<Long> newMembers);

    /**
     * Returns raw GroupUserDO rows rather than view objects.
     */
    List<GroupUserDO> getGroupUserList(@Param("userID") Long userID);
    /**
     * 查询全部人员
     * @return
     */
    List<RosterVO> getAllUser();

}
