/*
 * Declares IM operations on groups, members, receipts, read times and unread messages. Each
 * parameter carries a Spring web annotation naming its source in a request: the body, a path
 * segment such as "userID", or a query parameter such as "time". Renaming one of these value
 * strings changes the request shape expected wherever the annotations are read.
 */
package com.garnedor.mp.im.service;

import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.single.TimeDO;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @ClassName：IIMService
 */
public interface IIMService {

    /**
     * 修改群成员消息回执
     */
    Boolean updateGroupUserReceipt(@RequestBody EventMsgBean eventMsg);

    //清除缓存方法
    Boolean cleanGroupCache(@PathVariable("userID") Long userID);

    List<GroupVO> getGroupStatus(@LoginUser CurrentLoginUser loginUser,@RequestParam("time") String time);

    List<GroupDO> selectGroup(@PathVariable("organiseID") Long organiseID);
    //获取机构ID
    List<Long> getParentIDList(@RequestBody List<Long> organiseIDList);

    List<GroupUserDO> getGroupUserList(@PathVariable("userID") Long userID);
    /**
     * 根据群组清除群成员
     */
    Integer deleteMember(@RequestParam("objID") Long groupID,@RequestBody List<Long> userIDList);
    /**
     * 删除离职人员
     */
    Boolean deleteQuitUser(@RequestBody List<Long> quitUserIDList);

    /**
     * pageSize and pageNum are primitive ints bound as request parameters, which Spring treats as
     * required by default, so a request missing either cannot be bound. This differs from
     * GroupService.findGroup, which takes a user ID and name without paging.
     */
    PageDTO<GroupVO> findGroup(@RequestParam("searchKey") String searchKey,@RequestParam("pageSize") int pageSize, @RequestParam("pageNum")int pageNum,@RequestParam("userID")Long userID);
    /**
     * 根据群组获取时间缓存
     */
    List<TimeDO> getTime(@RequestParam("objID") String objID, @RequestParam("userIDS")List<Long> allAmount);

    /**
     * 获取所有未读消息
     */
    List<String> getUnreadMsg(@RequestParam("userId") String userId);
}
