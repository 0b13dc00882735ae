/*
 * Serves the REST endpoints under /v1/user that let the logged-in user edit their own profile,
 * avatar, reminder settings, push registration and third-party bindings, and look up other users,
 * contacts, customer-service staff and synced configuration. Most handlers take the caller from
 * the @LoginUser argument, hand its id or the whole object to one of six injected services, and
 * wrap the answer in Result.succeed. delPush has the most logic of its own: it can record a device
 * login row before the push channel is removed. The token endpoints resolve a user through
 * BaseSecurityUtil instead, and the image endpoints write straight to the servlet response.
 */
package com.garnedor.mp.organization.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.vo.SearchUserVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterDTO;
import com.garnedor.mp.organization.model.device.DeviceDO;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.model.mainuser.CSTypeVO;
import com.garnedor.mp.organization.model.platBind.PlatBindDTO;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.DeviceLoginRecordService;
import com.garnedor.mp.organization.service.DeviceService;
import com.garnedor.mp.organization.service.LinkManService;
import com.garnedor.mp.organization.service.PushService;
import com.garnedor.mp.organization.service.UserService;
import com.garnedor.mp.organization.util.DeviceUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
    * @ClassName UserController
    * @Desc 用户相关接口
    */

@Api(tags = {"用户相关操作"})
@ApiVersion
@RestController
@RequestMapping("/v1/user")
public class UserController {

    // Backs most handlers here: profile, avatar, reminders, platform binding, customer-service
    // types, job number, user lists, config sync and images.
    @Resource
    private UserService userService;

    // Used by the avatar-id lookup, userDetail and userCode endpoints.
    @Resource
    private LinkManService linkManService;

    // Used only by addPush and delPush to register or remove a push channel for the caller.
    @Resource
    private PushService pushService;

    // Used only by searchContacts.
    @Resource
    private ContactService contactService;

    // Used only inside delPush, to persist the device login record built from the client JSON.
    @Resource
    private DeviceLoginRecordService deviceLoginRecordService;

    // Used only inside delPush, to find the caller's registered device by its unique identifier.
    @Resource
    private DeviceService deviceService;

    /**
     * 修改个人资料
     *
     * @param roster           联系人
     * @param currentLoginUser 当前登录人
     * @return boolean
     */
    @ApiOperation(value = "修改个人资料 J_U_0010")
    @PostMapping("updateMessage")
    public Result<Boolean> updateMessage(@RequestBody @ApiParam(value = "用户资料实体类") RosterDTO roster, @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // The service receives only the caller's id, so the profile that is changed is always the
        // logged-in user's, whatever the body holds.
        return Result.succeed(userService.updateUserMessage(roster, currentLoginUser.getId()));
    }

    // Sets the logged-in user's avatar to an already-stored image by its id.
    @ApiOperation(value = "修改用户头像 J_U_0038")
    @PostMapping(value = "/headImg")
    public Result<Boolean> updateHeadImg(@RequestParam(name = "headImgId") @ApiParam(value = "头像图片id") String headImgId, @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // The argument order is user id first, then image id, which is the reverse of the request
        // parameter order.
        return Result.succeed(userService.updateHeadImg(loginUser.getId(), headImgId));
    }

    /**
     * 修改密码
     *
     * @param currentLoginUser 当前登录人
     * @param oldPassWd        旧密码
     * @param newPassWd        新密码
     * @return null
     */
    @ApiOperation(value = "修改密码 J_U_0011")
    @PostMapping(value = "/password")
    public Result<Boolean> updatePassword(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser, @RequestParam(name = "oldPassWd") @ApiParam(value = "旧密码") String oldPassWd, @RequestParam(name = "newPassWd") @ApiParam(value = "新密码") String newPassWd) {
        return null;
    }

    /**
     * 保存推送
     *
     * @param channelID 推送id
     * @param resource  资源
     * @param user      用户
     * @return Result<Boolean>
     */
    @ApiOperation(value = "保存推送 J_U_0014")
    @PostMapping(value = "/addPush")
    public Result<Boolean> addPush(@RequestParam(name = "channelID") @ApiParam(value = "推送id") String channelID, @RequestParam(name = "resource") @ApiParam(value = "资源") String resource, @ApiIgnore @LoginUser CurrentLoginUser user) {
        // The whole CurrentLoginUser goes to the service, not just its id, so the service can read
        // any field of the caller.
        return Result.succeed(pushService.addPush(channelID, resource, user));
    }

    /**
     * 清除推送
     *
     * @param channelID 推送id
     * @param resource  资源
     * @param user      用户
     * @return Result<Boolean>
     */
    @ApiOperation(value = "清除推送 J_U_0015")
    @PostMapping(value = "/delPush")
    public Result<Boolean> delPush(@RequestParam(name = "channelID") @ApiParam(value = "推送id") String channelID, @RequestParam(name = "resource") @ApiParam(value = "资源") String resource, @ApiIgnore @LoginUser CurrentLoginUser user,
                                   @RequestParam @ApiParam("mobileClient的JSON字符串")String jsonString) {
        // The client description arrives as a JSON string in a request parameter, not in the body,
        // and is parsed into MobileClient here.
        MobileClient mobileClient = JSON.parseObject(jsonString, MobileClient.class);
        // If parsing yields null, no login record is written and the method goes straight to
        // removing the push channel.
        if (mobileClient != null) {
            // The device is matched on both the client's unique identifier and the caller's id, so
            // a device registered under another user is not found.
            DeviceDO existedDeviceDO = deviceService.getExistedDeviceDO(mobileClient.getUniqueIdentifier(), user.getId());
            if(existedDeviceDO != null) {
                // DeviceUtil builds the record from the parsed client fields. The device id and
                // status are then set here, overriding whatever the util filled in.
                DeviceLoginRecordDO deviceLoginRecordDO = DeviceUtil.getDeviceLoginRecordDO(mobileClient);
                deviceLoginRecordDO.setDeviceID(existedDeviceDO.getDeviceId());
                // Status is fixed at 0 on this path for every record written by delPush.
                deviceLoginRecordDO.setStatus(0);
                // The record is saved before the push channel is deleted, so it is written
                // regardless of what delPush later returns.
                deviceLoginRecordService.save(deviceLoginRecordDO);
            }
        }
        // Runs whether or not a device record was written, so a missing or unknown device never
        // blocks push removal.
        return Result.succeed(pushService.delPush(channelID, resource, user));
    }

    /**
     * 修改提醒方式
     *
     * @param currentLoginUser 当前登录人
     * @param isVibrateRemind  是否震动
     * @param isSoundRemind    是否声音
     * @return boolean
     */
    @ApiOperation(value = "修改提醒方式 J_U_0016")
    @PostMapping(value = "/remind")
    public Result<Boolean> updateRemind(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser, @RequestParam(name = "isVibrateRemind") @ApiParam(value = "是否震动") Integer isVibrateRemind, @RequestParam(name = "isSoundRemind") @ApiParam(value = "是否声音提醒") Integer isSoundRemind) {
        // Both flags are passed as received Integers. Any value range checking is left to the
        // service.
        return Result.succeed(userService.updateUserRemind(currentLoginUser, isVibrateRemind, isSoundRemind));
    }

    /**
     * 获取提醒方式
     *
     * @param currentLoginUser 当前登录人
     * @return map
     */
    @ApiOperation(value = "获取提醒方式 J_U_0017")
    @GetMapping(value = "/remind")
    public Result<Map<String, Integer>> getRemind(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Returns the caller's reminder settings as a map keyed by name, as built by the service.
        return Result.succeed(userService.getUserRemind(currentLoginUser));
    }

    /**
     * 第三方平台绑定解绑
     *
     * @param currentLoginUser 当前登录人
     * @param platBindDTO      第三方实体类
     * @return Result
     */
    @ApiOperation(value = "第三方平台绑定、解绑 J_U_0032")
    @PostMapping("/plat")
    public Result<Boolean> bindPlat(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser, @RequestBody @ApiParam(value = "三方平台实体类") PlatBindDTO platBindDTO) {
        // The service already returns a Result, so it is passed through unwrapped. Failure results
        // from the service reach the client unchanged.
        return userService.bindPlat(currentLoginUser.getId(), platBindDTO);
    }

    /**
     * 获取三方绑定状态信息
     *
     * @param currentLoginUser 当前登录人
     * @return Result
     */
    @ApiOperation(value = "获取三方绑定状态信息 J_U_0034")
    @GetMapping("/plat")
    public Result<List<Map<String, String>>> getPlatStatus(@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Each map in the list describes one platform's binding state for the caller, in string
        // keys and values.
        return Result.succeed(userService.getPlatStatus(currentLoginUser.getId()));
    }

    /**
     * 获取客服类型和客服人员
     * @param typeID 类型id
     * @param pageSize 页面大小
     * @param pageNum 页码
     * @return CSTypeVO
     */
    @ApiOperation(value = "获取客服类型和客服人员")
    @GetMapping("/csType")
    public Result<CSTypeVO> getCsType(@RequestParam(name = "typeID",required = false)@ApiParam(value = "类型id")Long typeID,
                                @RequestParam(name = "pageSize",defaultValue = "20")@ApiParam(value = "每页大小")int pageSize,
                                @RequestParam(name = "pageNum",defaultValue = "1")@ApiParam(value = "当前页码")int pageNum){
        // typeID is optional and may be null. Without paging parameters the service gets pageSize
        // 20 and pageNum 1, for example the first 20 entries.
        return Result.succeed(userService.getCsType(typeID,pageSize,pageNum));
    }

    /**
     * 根据token获取用户的工号
     *
     * @param companyID 企业编码
     * @return 工号
     */
    @ApiOperation(value = "根据token获取用户的工号")
    @GetMapping("/jobNum")
    public JSONObject getJobNum(@RequestParam(name = "companyID") @ApiParam(value = "companyID") String companyID) {
        // No login user is injected here. The JSONObject from the service is returned as-is, not
        // wrapped in Result.
        return userService.getJobNum(companyID);
    }

    /**
     * 根据token获取用户
     *
     * @param token token
     * @return SecurityUser
     */
    @ApiOperation(value = "根据token获取用户")
    @GetMapping("/token/{token}")
    public SecurityUser getUser1(@PathVariable(name = "token") @ApiParam("token") String token, @RequestParam(name = "companyID",required = false) @ApiParam(value = "companyID") String companyID) {
        // The user is resolved from the path token through BaseSecurityUtil, not from the
        // @LoginUser argument, and returned unwrapped.
        return BaseSecurityUtil.getUser(token);
    }


    /**
     * 根据token获取用户,兼容教培应用接口
     *
     * @param token token
     * @return RosterDTO
     */
    @ApiOperation(value = "根据token获取用户,兼容教培应用接口")
    @GetMapping("/edu/token/{token}")
    public RosterDTO getUserForEdu(@PathVariable(name = "token") @ApiParam("token") String token, @RequestParam(name = "companyID",required = false) @ApiParam(value = "companyID") String companyID) {
        // Same token lookup as getUser1, but the result is reshaped into a RosterDTO.
        SecurityUser user = BaseSecurityUtil.getUser(token);
        RosterDTO rosterDTO = new RosterDTO();
        // Only the user name is copied, into userCode. Every other RosterDTO field keeps its
        // default.
        rosterDTO.setUserCode(user.getUserName());
        return rosterDTO;
    }

    /**
     * 根据UserIDs获取用户
     *
     * @param userIDs   用户ids
     * @param searchKey 查询键
     * @return Result
     */
    @ApiOperation(value = "根据UserIDs获取用户")
    @PostMapping("list")
    public Result<List<UserStaffVo>> getUser(@RequestBody List<Long> userIDs, @RequestParam(required = false) String searchKey,@RequestParam(required = false) String orgIDs,@RequestParam(required = false) String roleIDs,@ApiIgnore @LoginUser CurrentLoginUser currentLoginUser
            , @RequestParam(value = "pageNum", defaultValue = "1") @ApiParam(value = "当前页") int pageNum, @RequestParam(value = "pageSize", defaultValue = "30") @ApiParam(value = "每页大小") int pageSize) {
        // The service parameter order differs from the request: pageNum comes before pageSize, and
        // orgIDs and roleIDs come last. With no paging parameters the call uses page 1 with 30 per
        // page.
        return Result.succeed(userService.getUser(userIDs, searchKey,currentLoginUser.getId(), pageNum, pageSize,orgIDs,roleIDs));

    }

    /**
     * 根据userID批量获取用户头像fileID
     * @param userIDs userID集合
     * @return List<HeadingImg>
     */
    @GetMapping("/userImg")
    @ApiOperation(value = "根据userID获取用户头像fileID")
    public List<HeadingImg> queryUserHeadFileID(@RequestParam(name = "userIDs") List<Long> userIDs) {
        // userIDs comes from a query parameter list, and the HeadingImg list is returned without a
        // Result wrapper.
        return linkManService.queryUserHeadFileID(userIDs);
    }

    /**
     * 同步配置信息
     * @param currentLoginUser 当前登录人
     * @param time 上次同步的服务器的时间
     * @param zoneTime 工作圈上次查看时间
     * @return 配置信息
     */
    @ApiOperation(value = "同步配置信息")
    @GetMapping("/config")
    public Result<Map<String,Object>> synConfig(@ApiIgnore  @LoginUser CurrentLoginUser currentLoginUser, @RequestParam(value = "time",required = false) @ApiParam(value = "上次同步的服务器的时间") String time,@RequestParam(value = "zonetime",required = false) @ApiParam(value = "工作圈上次查看时间") String zoneTime) {
        // Both timestamps are optional strings. The query name zonetime is lower-case, while the
        // Java parameter is zoneTime.
        return Result.succeed(userService.sycConfig(currentLoginUser,time,zoneTime));
    }
    /**
     * 根据userID获取用户信息
     * @param userID userID
     * @param currentLoginUser 当前登录人
     * @return Result<SysUsers>
     */
    @ApiOperation(value = "根据userID获取用户信息")
    @GetMapping("userDetail")
    public Result<SysUsers> userDetail(@RequestParam @ApiParam("用户id") Long userID, @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser){
        // The caller's id is passed along with the target userID, so the service can shape the
        // detail relative to who is asking.
        return Result.succeed(linkManService.userDetail(userID,currentLoginUser.getId()));
    }


    /**
     * 根据userCode获取用户信息
     * @param userCode userCode
     * @return Result<SearchUserVo>
     */
    @ApiOperation(value = "根据userCode获取用户信息")
    @GetMapping("/userCode")
    public Result<SearchUserVo> userDetailByUserCode(@RequestParam @ApiParam("用户账号") String userCode){
        // Looks the user up by account code alone; no login user is injected or checked in this
        // handler.
        return Result.succeed(linkManService.userDetailByUserCode(userCode));
    }



    /**
     * 查找部门人员
     *
     * @param userName 用户名
     * @return Result<List<UserStaffVo>>
     */
    @ApiOperation(value = "查找部门人员")
    @GetMapping("searchContacts")
    public Result<List<UserStaffVo>> searchContacts(@RequestParam(name = "userName", required = false) @ApiParam(value = "需查询的用户名") String userName, @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // userName is optional and may be null. The caller's id goes along so the service can
        // scope the search.
        return Result.succeed(contactService.searchContactByUserName(userName,currentLoginUser.getId()));
    }

    /**
     * 根据用户id获取用户头像
     *
     * @param type 类型
     * @param userId   用户id
     * @param imageType 图片类型
     */
    @ApiOperation(value = "根据用户id获取用户头像")
    @GetMapping("/getUserImage/{userId}/{imageType}")
    public void getUserImage(HttpServletResponse response,@RequestParam(name = "type", required = false) @ApiParam(value = "类型") String type,@PathVariable("userId") @ApiParam(value = "用户id")Long userId, @PathVariable("imageType")@ApiParam(value = "图片类型") String imageType) {
        // Writes the image into the response itself, which is why the handler returns void.
        userService.getUserImage(response, type, userId, imageType);
    }

    /**
     * 根据用户id获取用户头像
     *
     * @param type 类型
     * @param userId   用户id
     */
    @ApiOperation(value = "根据用户id获取用户头像")
    @GetMapping("/getUserImage/{userId}")
    public void getUserImage(HttpServletResponse response,@RequestParam(name = "type", required = false) @ApiParam(value = "类型") String type,@PathVariable("userId") @ApiParam(value = "用户id")Long userId) {
        // Overload for the path without an image type, delegating to the same service call with
        // imageType null.
        userService.getUserImage(response, type, userId, null);
    }

}
