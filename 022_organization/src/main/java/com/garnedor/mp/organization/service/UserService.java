package com.garnedor.mp.organization.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.model.mainuser.CSTypeVO;
import com.garnedor.mp.organization.model.mobileclient.MobileAppVO;
import com.garnedor.mp.organization.model.mobileuser.UserVO;
import com.garnedor.mp.organization.model.platBind.PlatBindDTO;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户 服务类
 * </p>
 *
 */
public interface UserService extends IService<RosterDO> {

    /**
     * 更新用户提醒
     * @param operator 操作者
     * @return true/false
     */
    boolean updateUserRemind(CurrentLoginUser operator,Integer isVibrateRemind,Integer isSoundRemind);

    /**
     * 获取用户提醒状态
     * @param operator 操作者
     * @return Map<String,Integer> 返回状态的Map
     */
    Map<String,Integer> getUserRemind(CurrentLoginUser operator);

    /**
     * 绑定第三方
     * @param id 用户id
     * @param dto 信息
     * @return 绑定结果
     */
    Result<Boolean> bindPlat(Long id, PlatBindDTO dto);

    /**
     * 登录
     * @param platBindDTO 第三方平台信息
     * @return 登录结果
     */
    Result platLogin(PlatBindDTO platBindDTO);

    /**
     * 获取用户绑定平台状态
     * @param userId 用户id
     * @return 绑定状态列表
     */
    List<Map<String,String>> getPlatStatus(Long userId);


    Result<MobileAppVO>getMobileApp(MobileClient mobileClient);

    /**
     * 用户工号
     * @param companyID 公司ID
     * @return 工号信息
     */
    JSONObject getJobNum(String companyID);

    /**
     * 获取同步配置
     * @param loginUser 当前登录用户
     * @param time 最新开群活动消息同步时间
     * @param zoneTime 最新空间通知同步时间
     * @return Map<String,Object> 返回值
     */
    Map<String, Object> sycConfig(CurrentLoginUser loginUser, String time, String zoneTime);

    /**
     * 更新用户信息
     * @param roster 用户信息
     * @param userId 用户id
     * @return boolean true:成功；false:失败
     */
    boolean updateUserMessage(RosterDTO roster,Long userId);

    /**
     * 更新用户头像
     * @param userId 用户id
     * @param headImgId 头像图片id
     * @return boolean true:成功；false:失败
     */
    boolean updateHeadImg(Long userId, String headImgId);

    /**
     * pageSize and pageNum are primitive ints and cannot be null, unlike the boxed Long type id.
     */
    CSTypeVO getCsType(Long typeID,int pageSize,int pageNum);

    /**
     * pageNum and pageSize are primitive ints, so callers must always pass values; the String search
     * key, org ID and role ID arguments may be passed through as given.
     */
    List<UserStaffVo> getUser(List<Long> userIds, String searchKey, Long currentUserID, int pageNum, int pageSize, String orgIDs, String roleIDs);

    /**
     * Returns nothing, so any image output goes through the supplied response. The caller should
     * not write to or commit that response before calling.
     */
    void getUserImage(HttpServletResponse response, String type, Long id, String thumbType);
    /**
     * 获取用户详细信息
     * @param userList 用户id列表
     * @return 用户详细信息列表
     */
    List<RosterVO> getUserDetailList(List<Long> userList);
    UserVO getUserInfo(@Param("userID") Long userId);

    CurrentLoginUser getCurrentLoginUser(@Param("userID") Long userId);
}
