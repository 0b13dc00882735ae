package com.garnedor.mp.im.feign;

import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.single.TimeDO;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * feign接口 定义IM服务提供
 */
public interface RemoteIMService {
    /**
     * 批量更新群组回执
     *
     * @param eventMsgBean 消息对象
     * @return
     */
    @PostMapping("/v1/remoteim/message/receipt/group")
    Boolean updateGroupUserReceipt(@RequestBody EventMsgBean eventMsgBean);

    /**
     * 清除用户与群的关系缓存
     *
     * @param userID
     * @return
     */

    @DeleteMapping("/v1/remoteim/groups/cache/{userID}")
    Boolean cleanGroupCache(@PathVariable("userID") Long userID);


    /**
     * 外部接口，获取群组信息是否在存续时间后有过更新
     *
     * @param date
     * @return List<GroupVO>
     */
    @PostMapping("/v1/remoteim/groups/status")
    List<GroupVO> getGroupStatus(@LoginUser CurrentLoginUser currentLoginUser, @RequestParam("time") String date);

    /**
     * 外部接口，查询群信息
     *
     * @param organiseID 被查询群组ID
     * @return
     */
    @GetMapping("/v1/remoteim/groups/organise/{organiseID}")
    List<GroupDO> selectGroup(@PathVariable("organiseID") Long organiseID);


    /**
     * 外部接口，获取父级组织ID列表
     *
     * @param organiseID 组织ID列表
     * @return
     */
    @PostMapping("/v1/remoteim/groups/parentOrg")
    List<Long> getParentIDList(@RequestBody List<Long> organiseID);

    /**
     * 外部接口，群组加人
     *
     * @param list 群用户关系表
     * @return 是否成功
     */
    @PutMapping("/v1/remoteim/v1/groups/user")
    Boolean addMember(@RequestBody List<GroupUserDO> list);

    /**
     * 查询用户所在群列表
     *
     * @param userID 用户ID
     * @return 群列表
     */
    @GetMapping("/v1/remoteim/groups/currentUser/{userID}")
    List<GroupUserDO> getGroupUserList(@PathVariable("userID") Long userID);

    /**
     * 外部接口，群成员删
     *
     * @param userIDList 需删除群成员
     * @return 是否成功
     */
    @DeleteMapping("/v1/remoteim/groups/user")
    Integer deleteMember(@RequestParam("groupId") Long groupID, @RequestBody List<Long> userIDList);

    /**
     * 外部接口，群成员退群
     *
     * @param groupDO 退群成员群组关系信息
     * @return 是否成功
     */
    @DeleteMapping("/v1/remoteim/groups/quitedUser")
    Boolean deleteQuitUser(@RequestBody List<Long> groupDO);

    /**
     * 外部接口，分页搜索群组
     *
     * @param searchKey 群搜索条件
     * @param pageSize  单页显示数量
     * @param pageNum   搜索页数
     * @param userID    用户ID
     * @return 返回群列表
     */
    @GetMapping("/v1/remoteim/groups/page")
    PageDTO<GroupVO> findGroup(@RequestParam("searchKey") String searchKey,
                               @RequestParam("pageSize") int pageSize,
                               @RequestParam("pageNum") int pageNum,
                               @RequestParam("userID") Long userID);

    /**
     * 获取远程用户当前阅读时间
     *
     * @param objID  消息ID
     * @param userID 用户ID
     * @return 当前阅读时间
     */
    @GetMapping("/v1/remoteim/message/receipt/readRemote")
    List<TimeDO> getTime(@RequestParam("objID") String objID, @RequestParam("userIDS") List<Long> userID);


}
