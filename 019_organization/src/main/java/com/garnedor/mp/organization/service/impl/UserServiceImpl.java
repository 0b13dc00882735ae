/*
 * Backs the contact-book user service on the "master" data source. It covers the user's reminder
 * flags, binding and logging in through a third-party platform, and app update checks. It also
 * assembles the client sync payload and applies user and staff change notifications to the
 * platform's user and staff tables. The rest covers setting and serving avatars or application
 * icons, and filtered, in-memory-paged user lists. Writes go to the database first, and the
 * affected caches are dropped afterwards: the user cache, the "soundRemind:" key in Redis, or the
 * per-user cache through ClearCacheService. The sync call reads the client info cached under
 * "mobileClient:" plus the token, and may reset the "badgecache:" entry in "eim_cache".
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.PageUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.authorization.organ.model.SysStaff;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.service.ISysStaffService;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.iam.data.change.notify.core.enums.DataChangeType;
import com.garnedor.hussar.iam.data.change.notify.core.enums.NotifyType;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.platform.core.utils.StringUtil;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarDs;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.hussar.support.oss.core.support.dto.ThumbnailDto;
import com.garnedor.hussar.support.oss.core.support.entity.AttachmentManagerModel;
import com.garnedor.hussar.support.oss.core.support.service.AttachmentManagerService;
import com.garnedor.mp.common.config.OrganizationProperties;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.service.IIMService;
import com.garnedor.mp.organization.dao.IHeadImgMapper;
import com.garnedor.mp.organization.dao.PlatBindMapper;
import com.garnedor.mp.organization.dao.SysUserJqxMapper;
import com.garnedor.mp.organization.dao.UserMapperJqx;
import com.garnedor.mp.organization.dao.UserMessageMapper;
import com.garnedor.mp.organization.feign.EimPubPlatService2;
import com.garnedor.mp.organization.model.device.DeviceType;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.model.mainuser.CSTypeVO;
import com.garnedor.mp.organization.model.mobileclient.MobileAppVO;
import com.garnedor.mp.organization.model.mobileuser.MobileUserVO;
import com.garnedor.mp.organization.model.mobileuser.UserVO;
import com.garnedor.mp.organization.model.platBind.PlatBindDO;
import com.garnedor.mp.organization.model.platBind.PlatBindDTO;
import com.garnedor.mp.organization.service.ClearCacheService;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.DeviceService;
import com.garnedor.mp.organization.service.LinkManService;
import com.garnedor.mp.organization.service.UserCacheService;
import com.garnedor.mp.organization.service.UserService;
import com.garnedor.mp.organization.util.DeviceUtil;
import com.garnedor.mp.organization.util.SvgUtil;
import com.garnedor.mp.zone.service.IZoneBoService;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通讯录-当前用户
 *
 */
@Service
@HussarDs("master")
public class UserServiceImpl extends ServiceImpl<UserMapperJqx, RosterDO> implements UserService {

    @Resource
    private UserMapperJqx userMapperJqx;
    @Resource
    private PlatBindMapper platBindMapper;
    @Resource
    private UserCacheService userCacheService;
    @Resource
    private IZoneBoService zoneBoService;
    @Resource
    private EimPubPlatService2 eimPubPlatService2;

    @Resource
    private IIMService imService;

    /**
     * Raw-typed template, used here only to drop the "soundRemind:" key after the reminder flags
     * change.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private DeviceService deviceService;

    /**
     * Supplies the departing-staff organisation id: platform login refuses users in it, and the
     * full user list excludes it.
     */
    @Resource
    private OrganizationProperties organizationProperties;
    @Resource
    private UserMessageMapper userMessageMapper;

    /**
     * Head image rows keyed by user id: updateHeadImg writes them and getUserImage reads their
     * file id.
     */
    @Autowired
    private IHeadImgMapper headImgMapper;

    @Resource
    private ContactService contactService;

    @Resource
    private IHussarBaseUserBoService userBoService;

    @Resource
    private SysUserJqxMapper sysUserJqxMapper;

    @Resource
    private IHussarBaseStaffBoService staffBoService;

    @Resource
    private ISysUsersService sysUsersService;

    @Resource
    private ISysStaffService sysStaffService;

    @Resource
    private ClearCacheService clearCacheService;

    @Resource
    private AttachmentManagerService attachmentManagerService;

    @Resource
    private ISysApplicationService sysApplicationService;

    @Resource
    private SvgUtil svgUtil;

    @Resource
    private LinkManService linkManService;

    @Override
    public boolean updateUserRemind(CurrentLoginUser currentLoginUser, Integer isVibrateRemind, Integer isSoundRemind) {
        // Only the user id and the two reminder flags are set, and saveOrUpdate chooses between
        // insert and update from the entity's key.
        RosterDO eimUser = new RosterDO();
        eimUser.setUserID(currentLoginUser.getId());
        eimUser.setIsVibrateRemind(isVibrateRemind);
        eimUser.setIsSoundRemind(isSoundRemind);
        this.saveOrUpdate(eimUser);
        // The cache is cleared after the write, so a later read reloads the new flags rather than
        // keeping the old ones.
        userCacheService.clearUserAll();
        redisTemplate.delete("soundRemind:"+currentLoginUser.getId());
        // The boolean from saveOrUpdate is not checked, so the result is true whenever no
        // exception is thrown.
        return true;
    }

    /**
     * 获取用户消息提醒的信息
     * @param currentLoginUser 登录用户
     * @return 消息提醒的信息
     */
    @Override
    public Map<String, Integer> getUserRemind(CurrentLoginUser currentLoginUser) {
        return userMapperJqx.getUserRemind(currentLoginUser.getId());
    }

    /**
     * 三方平台绑定
     * @param userID 用户id
     * @param platBindDTO 绑定信息参数实体类
     * @return
     */
    @Override
    public Result<Boolean> bindPlat(Long userID, PlatBindDTO platBindDTO) {
        // One timestamp string serves as both create and modify time, so a new binding starts with
        // the two equal.
        String time = DateUtil.now();
        PlatBindDO platBindDO = new PlatBindDO();
        // Only "1" binds; any other operate type, null included, takes the unbind branch.
        if ("1".equals(platBindDTO.getOperateType())) {
            //新增 一个平台对应一个用户，一个用户对应一个平台
            Integer bindingCount = userMapperJqx.getBingingCount(platBindDTO.getPlatType(), platBindDTO.getPlatID());
            // An existing binding for this platform type and id makes the call succeed with false,
            // so no platform account is bound to two users.
            if (bindingCount > 0) {
                return Result.succeed(false);
            } else {
                // The copy from the DTO runs after these setters, so any same-named DTO property
                // would overwrite the id, user id or times set here.
                platBindDO.setObjID(IdWorker.getId(platBindDO));
                platBindDO.setUserID(userID);
                platBindDO.setCreateTime(time);
                platBindDO.setModifyTime(time);
                BeanUtil.copyProperties(platBindDTO, platBindDO);
                return Result.succeed(platBindMapper.insert(platBindDO) > 0);
            }
        } else {
            //删除
            LambdaQueryWrapper<PlatBindDO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(PlatBindDO::getUserID, userID).eq(PlatBindDO::getPlatID, platBindDTO.getPlatID()).eq(PlatBindDO::getPlatType,platBindDTO.getPlatType());
            return Result.succeed(platBindMapper.delete(queryWrapper) > 0);
        }
    }

    /**
     * 三方平台登录
     * @param platBindDTO 三方平台参数实体类
     * @return 用户数据
     */
    @HussarTokenDs
    @Override
    public Result platLogin(PlatBindDTO platBindDTO) {
        // No user found for the platform type and id means the account was never bound, and the
        // login fails.
        MobileUserVO mobileUserVO = userMapperJqx.platLogin(platBindDTO.getPlatType(), platBindDTO.getPlatID());
        if (mobileUserVO == null) {
            return Result.failed(false, "未绑定三方平台");
        } else {
            String pwd = mobileUserVO.getPassword();
            // Each login refreshes only the stored third-party name, avatar URL and modify time on
            // the matching binding row.
            PlatBindDO platBindDO = new PlatBindDO();
            platBindDO.setPlatHeadUrl(platBindDTO.getPlatHeadUrl());
            platBindDO.setPlatName(platBindDTO.getPlatName());
            platBindDO.setModifyTime(DateUtil.now());
            LambdaQueryWrapper<PlatBindDO> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(PlatBindDO::getUserID, mobileUserVO.getUid()).eq(PlatBindDO::getPlatID,platBindDTO.getPlatID()).eq(PlatBindDO::getPlatType,platBindDTO.getPlatType());
            platBindMapper.update(platBindDO, wrapper);
            //更新完将密码置回原样
            mobileUserVO.setPassword(pwd);
            // This check comes after the binding update, so a departed user's binding is still
            // refreshed before the login is refused.
            if (mobileUserVO.getDeptId().equals(organizationProperties.getDepartingOrgId())) {
                return Result.failed(false, "人员已离职，拒绝登录");
            }
            //todo 如果人员信息发生变化，要及时更新

            if (platBindDTO.getMobileUser() != null) {
                MobileUser mobileUser = platBindDTO.getMobileUser();
                if (DeviceUtil.needDeviceManagement(mobileUser)) {
                    mobileUser.setUsername(mobileUserVO.getName());
                    mobileUser.setUserID(mobileUserVO.getUid());
                    if (!deviceService.manageDevice(mobileUser)) {
                        return Result.failed("该设备首次登录需要认证！");
                    }
                }
            }

            return Result.succeed(mobileUserVO);
        }
    }

    /**
     * 查询用户所有平台绑定的状态
     * @param userID
     * @return
     */
    @Override
    public List<Map<String, String>> getPlatStatus(Long userID) {
        List<Map<String, String>> list = userMapperJqx.getPlatStatus(userID);
        // A non-empty mapper result is returned as is; otherwise a fresh empty list comes back.
        if (!list.isEmpty()) {
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * 获取手机端APP版本
     * @param mobileClient 设备信息
     *
     * @return 获取手机端APP版本
     */
    @Override
    public Result<MobileAppVO> getMobileApp(MobileClient mobileClient) {
        String clientDevice = mobileClient.getDeviceType();
        // A null client version becomes "", so the equals checks below cannot throw and a client
        // with no version always differs.
        String version = mobileClient.getAppVersion() == null ? "" : mobileClient.getAppVersion();
        // Device type is lower-cased and matched against "iphone" or "ipad" (iOS), "android" and
        // "pc". Any version that differs from the server's, newer or older, counts as an update.
        // For example, client "3.1.0" against server "3.2.0" returns the app record, while equal
        // versions fall through to null.
        if (!StrUtil.isEmpty(clientDevice)) {
            clientDevice = clientDevice.toLowerCase();
            if ("iphone".equals(clientDevice) || "ipad".equals(clientDevice)) {
                MobileAppVO mobileAppVO = userMapperJqx.getIosApp();
                if (mobileAppVO != null && !version.equals(mobileAppVO.getVersionCode())) {
                    return Result.succeed(mobileAppVO);
                }
            }
            if ("android".equals(clientDevice)) {
                MobileAppVO mobileAppVO = userMapperJqx.getAndroidApp();
                if (mobileAppVO != null && !version.equals(mobileAppVO.getVersionCode())) {
                    return Result.succeed(mobileAppVO);
                }
            }
            if ("pc".equals(clientDevice)) {
                MobileAppVO mobileAppVO = userMapperJqx.getPcApp();
                if (mobileAppVO != null && !version.equals(mobileAppVO.getVersionCode())) {
                    return Result.succeed(mobileAppVO);
                }
            }
        }
        // Null data means no update is needed, the device type is empty or unknown, or no app
        // record exists.
        return Result.succeed(null);
    }

    /**
     * 获取用户工号
     * @param companyID 公司ID
     * @return 用户数据
     */
    @Override
    public JSONObject getJobNum(String companyID) {
        JSONObject jsonObject = new JSONObject();
        // The staff record comes from the user id in the security context, and error code 100
        // marks a missing work id.
        StaffBo staff = staffBoService.findStaffByUserId(BaseSecurityUtil.getUser().getUserId());
        if (StrUtil.isEmpty(staff.getWorkId())){
            jsonObject.put("success",false);
            jsonObject.put("errorcode",100);
        }else{
            jsonObject.put("success",true);
            jsonObject.put("jobnum",staff.getWorkId());
        }
        return jsonObject;
    }

    /**
     * App获取用户配置
     * @param currentLoginUser 当前登录用户
     * @param time 最新开群活动消息同步时间，
     * @param zoneTime 最新空间通知同步时间
     * @return 同步数据
     */
    @Override
    public Map<String, Object> sycConfig(CurrentLoginUser currentLoginUser, String time, String zoneTime) {
        Map<String, Object> resultMap = new HashMap<>();
        //系统当前时间，客户端使用这个时间
        String newTime = DateUtil.now();
        // Starts at 1 and stays 1 when zoneTime is empty. Otherwise a null count from the zone
        // service gives 0 and a numeric string is parsed, so "3" gives 3. A non-numeric string
        // would throw NumberFormatException.
        int unReadZoneMsg = 1;
        //同步空间通知条数
        if (!StrUtil.isEmpty(zoneTime)) {
            //空间未读数
            String unReadCount = zoneBoService.getUnreadMessage(zoneTime, currentLoginUser);
            unReadZoneMsg = unReadCount != null ? Integer.valueOf(unReadCount) : 0;
        }
        Long userId = currentLoginUser.getId();
        //同步群
        List<GroupVO> groupVOList = imService.getGroupStatus(currentLoginUser, time);
        //同步公共号
        List<Map<String, Object>> data = eimPubPlatService2.getPubStatus(currentLoginUser, time).getData();
        //同步用户配置
        Map<String, Integer> remindMap = userMapperJqx.getUserRemind(userId);
        //同步单聊
        List<RosterVO> rosterVOList = linkManService.getTopFriend(userId, time);
        resultMap.put("room", groupVOList);
        resultMap.put("pubplat", data);
        resultMap.put("userconfig", remindMap);
        resultMap.put("time", newTime);
        resultMap.put("zoneunread", unReadZoneMsg);
        resultMap.put("user", rosterVOList);
        // The client info is cached per token. An Android app below 3.2.9 or an iOS app below
        // 3.2.0 gets its badge cache set to "0", and the device names are compared
        // case-insensitively. For example, Android "3.2.10" compares as 10 > 9 and is left alone,
        // while "3.2.8" is reset.
        MobileClient mobileClient = (MobileClient)HussarCacheUtil.get("eim_cache", "mobileClient:" + BaseSecurityUtil.getTokenValue());
        if (mobileClient != null) {
            String appVersion = mobileClient.getAppVersion();
            String deviceType = mobileClient.getDeviceType();
            if (!StrUtil.isEmpty(appVersion) && !StrUtil.isEmpty(deviceType) && ((DeviceType.ANDROID.name().equalsIgnoreCase(deviceType) && compareVersions(appVersion, "3.2.9") < 0) || (DeviceType.IOS.name().equalsIgnoreCase(deviceType) && compareVersions(appVersion, "3.2.0") < 0))) {
                HussarCacheUtil.put("eim_cache", "badgecache:" + currentLoginUser.getId(), "0");
            }
        }
        return resultMap;
    }

    /**
     * Compares dot-separated numeric segments left to right and returns -1, 0 or 1 at the first
     * difference. Missing segments count as 0, so "3.2" equals "3.2.0", and "3.10" is greater than
     * "3.9". A non-numeric segment such as "0-beta" throws NumberFormatException.
     */
    public static int compareVersions(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int maxLength = Math.max(v1.length, v2.length);
        for (int i = 0; i < maxLength; i++) {
            int num1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int num2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
            if (num1 < num2) {
                return -1;
            } else if (num1 > num2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 監聽用戶通知，修改用戶資料和人員資料
     * @param rosterDTO 监听用户信息
     * @param userID 用户id
     * @return 是否修改成功
     */
    @Override
    public boolean updateUserMessage(RosterDTO rosterDTO, Long userID) {
        // Only user-change and staff-change notifications do anything; any other notify type falls
        // through and still returns true.
        if (NotifyType.USER_CHANGE.getCode().equals(rosterDTO.getNotifyType())) {
            //用户变更
            SysUsers sysUsers = new SysUsers();
            //属性拷贝
            BeanUtil.copyProperties(rosterDTO, sysUsers);
            // The user id arrives as a string; a non-numeric value throws NumberFormatException
            // before any write.
            sysUsers.setId(Long.parseLong(rosterDTO.getUserID()));
            sysUsers.setUserAccount(rosterDTO.getUserCode());
            sysUsers.setPassword(rosterDTO.getEncryptedPassword());
            sysUsers.setAccountStatus(String.valueOf(rosterDTO.getDataStatus()));
            sysUsers.setUserNamePinyinFull(rosterDTO.getCharIndex());
            sysUsers.setCorporationId(rosterDTO.getCompanyID());
            sysUsers.setDepartmentId(rosterDTO.getOrganiseID());
            sysUsers.setMobile(rosterDTO.getPhoneNum());
            sysUsers.setTelephone(rosterDTO.getOfficePhoneNum());
            // 平台用户的邮箱属性名为 eMail，按名拷贝拷不到 email
            sysUsers.seteMail(rosterDTO.getEmail());
            sysUsers.setUserOrder(rosterDTO.getShowOrder());
            // Insert and update both map to saveOrUpdate and delete removes by the entity. A
            // relate change writes nothing, and neither does any other change type.
            if (rosterDTO.getChangeType() == DataChangeType.INSERT.getCode() || rosterDTO.getChangeType() == DataChangeType.UPDATE.getCode()) {
                //新增或修改
                sysUsersService.saveOrUpdate(sysUsers);

            } else if (rosterDTO.getChangeType() == DataChangeType.DELETE.getCode()) {
                //删除
                sysUsersService.removeById(sysUsers);
            } else if (rosterDTO.getChangeType() == DataChangeType.RELATE.getCode()) {
                //关联 直接覆盖不写

            }
            // Logged at error level for every user notification, whatever branch ran.
            log.error("用户变更通知");
        } else if (NotifyType.STAFF_CHANGE.getCode().equals(rosterDTO.getNotifyType())) {
            //人员变更
            SysStaff sysStaff = new SysStaff();
            //属性拷贝
            BeanUtil.copyProperties(rosterDTO, sysStaff);
            // Staff id, work id and position are set explicitly after the copy, with the position
            // id turned into a string.
            sysStaff.setId(rosterDTO.getStaffId());
            sysStaff.setWorkId(rosterDTO.getJobNum());
            sysStaff.setStaffPosition(String.valueOf(rosterDTO.getPositionID()));
            if (rosterDTO.getChangeType() == DataChangeType.INSERT.getCode() || rosterDTO.getChangeType() == DataChangeType.UPDATE.getCode()) {
                //新增或修改
                sysStaff.setDelFlag("0");
                sysStaffService.saveOrUpdate(sysStaff);
            } else if (rosterDTO.getChangeType() == DataChangeType.DELETE.getCode()) {
                //删除
                sysStaffService.removeById(sysStaff);
            } else if (rosterDTO.getChangeType() == DataChangeType.RELATE.getCode()) {
                //关联 直接覆盖不写

            }
            log.error("人员变更通知");
        }
        // Always true; failures show up only as exceptions from the save or remove calls.
        return true;
    }

    /**
     * 设置头像
     * @param userID
     * @param headImgId
     * @return
     */
    @Override
    @Transactional
    public boolean updateHeadImg(Long userID, String headImgId) {
        // The avatar row is keyed by the user id and holds only the attachment file id. File name
        // and path are blank and the size is 0, because getUserImage reads nothing but the file
        // id.
        HeadingImg head = new HeadingImg();
        head.setHeadimgId(userID);
        head.setFileName("");
        //fileId
        head.setFileId(Long.parseLong(headImgId));
        head.setFilePath("");
        head.setFileSize(BigDecimal.valueOf(0));
        // Select, then update or insert, works as an upsert. Under @Transactional it rolls back
        // together with the roster update if a runtime exception occurs.
        HeadingImg headingImg = headImgMapper.selectById(userID);
        if (null != headingImg) {
            headImgMapper.updateById(head);
        } else {
            headImgMapper.insert(head);
        }

        // Touches lastTime on the user's roster row, then clears that user's cache after both
        // writes.
        RosterDO rosterDO = new RosterDO();
        rosterDO.setUserID(userID);
        rosterDO.setLastTime(LocalDateTime.now());
        userMessageMapper.updateById(rosterDO);
        clearCacheService.clearCacheByUserID(userID);
        return true;
    }

    /**
     * 根据分组id查询成员或子分组
     * @param typeID 分组id
     * @param pageSize 页长
     * @param pageNum 页数
     * @return
     */
    @Override
    public CSTypeVO getCsType(Long typeID, int pageSize, int pageNum) {
        CSTypeVO csTypeVO = new CSTypeVO();
        PageVO<RosterVO> pageVO = new PageVO<>();
        // With a null typeID a blank CSTypeVO is used, and the child-group, member and count
        // queries still run with null.
        if (typeID != null) {
            csTypeVO = userMessageMapper.getCustomTypeByTypeID(typeID);
        }
        csTypeVO.setCsTypes(userMessageMapper.getCustomTypeUserByTypeID(typeID));
        List<RosterVO> rosterVOList = userMessageMapper.getCustomUserByTypeID(typeID);
        // Start is inclusive and end exclusive, with end - start = pageSize. For example, with 25
        // members a slice of start 20 and end 30 yields subList(20, 25), five members, and a start
        // of 30 yields an empty list.
        int start = PageUtil.transToStartEnd(pageNum, pageSize)[0];
        int end = PageUtil.transToStartEnd(pageNum, pageSize)[1];
        if (start >= rosterVOList.size()) {
            rosterVOList = new ArrayList<>();
        } else if (end >= rosterVOList.size()) {
            rosterVOList = rosterVOList.subList(start, rosterVOList.size());
        } else {
            rosterVOList = rosterVOList.subList(start, end);
        }
        pageVO.setList(rosterVOList);
        // pageCount holds the member total from a separate count query, and membersCount copies
        // the same number.
        pageVO.setPageCount(userMessageMapper.getCustomUserNumByTypeID(typeID));
        csTypeVO.setMembersCount(pageVO.getPageCount());
        csTypeVO.setUsers(pageVO);
        //TODO 需完善分页
        return csTypeVO;
    }

    /**
     * 批量获取用户信息
     *
     * @param userIDs       用户ID
     * @param searchKey     查询的关键字
     * @param currentUserID 账户ID
     * @param pageNum       页码
     * @param pageSize      页数
     * @param orgIDs        人员信息所在部门ID
     * @param roleIDs       人员信息所扮相的角色
     * @return 返回人员信息的集合
     */
    @Override
    public List<UserStaffVo> getUser(List<Long> userIDs, String searchKey, Long currentUserID, int pageNum, int pageSize,String orgIDs,String roleIDs) {
        //离职部门
        Long departOrganiseId = Long.valueOf(String.valueOf(organizationProperties.getDepartingOrgId()));
        List<SysUsers> sysUsers = new ArrayList<>();
        // With explicit ids the users come from the values of the returned map, without the
        // departing-organisation filter. With no ids, every user outside the departing
        // organisation is loaded.
        if (HussarUtils.isNotEmpty(userIDs)) {
            Map<Long, SysUsers> userInfo = userBoService.getUserInfo(userIDs);
            Iterator<Long> iterator = userInfo.keySet().iterator();
            while(iterator.hasNext()) {
                sysUsers.add(userInfo.get(iterator.next()));
            }
        } else {
            //检索全部用户
            sysUsers = sysUserJqxMapper.selectList(new LambdaQueryWrapper<SysUsers>().ne(SysUsers::getDepartmentId, departOrganiseId));
        }
        //根据部门Id查询人员
        if(!HussarUtils.isEmpty(orgIDs)){
            // orgIDs is comma-separated, and each org is expanded with its child list minus
            // itself. The loop bound is re-read each pass, so appended ids are expanded in turn.
            // Repeats in the list only feed the contains check.
            List<Long> orgIDList = Arrays.stream(orgIDs.split(",")).mapToLong(Long::parseLong).boxed().collect(Collectors.toList());
            for(int i=0;i<orgIDList.size();i++){
                List<Long> childList = contactService.getAllChildList(orgIDList.get(i));
                int finalI = i;
                childList.removeIf(n -> n.equals(orgIDList.get(finalI)));
                orgIDList.addAll(childList);
            }
            sysUsers = sysUsers.stream().filter(f -> orgIDList.contains(f.getDepartmentId())).collect(Collectors.toList());
        }
        //根据角色Id查询人员
        if(!HussarUtils.isEmpty(roleIDs)) {
            // Keeps users who hold any of the given roles; roleIDs is comma-separated, and a
            // non-numeric entry throws.
            List<Long> roleIds = Arrays.stream(roleIDs.split(",")).map(Long::valueOf).collect(Collectors.toList());
            List<UserVo> roleUserDOS = userBoService.getUserInfoByRoleId(roleIds);
            List<Long> userid = roleUserDOS.stream().map(UserVo::getId).collect(Collectors.toList());
            sysUsers = sysUsers.stream().filter(f -> userid.contains(f.getId())).collect(Collectors.toList());
        }
        List<Long> userId = sysUsers.stream().map(SysUsers::getId).collect(Collectors.toList());
        //userId获取员工信息
        List<com.garnedor.hussar.authorization.permit.vo.UserStaffVo> userAndStaffInfo = sysUserJqxMapper.getUserAndStaffInfo(userId);
        List<Long> collect;
        //根据searchKey查询人员信息
        if(HussarUtils.isNotEmpty(searchKey)){
            // The search is a case-sensitive substring match on user name or work id, and records
            // with empty values are skipped.
            List<com.garnedor.hussar.authorization.permit.vo.UserStaffVo> userStaffVoList = userAndStaffInfo.stream().filter(f->(ToolUtil.isNotEmpty(f.getUserName())&&f.getUserName().contains(searchKey))||(ToolUtil.isNotEmpty(f.getWorkId())&&f.getWorkId().contains(searchKey))).collect(Collectors.toList());
            collect = userStaffVoList.stream().map(com.garnedor.hussar.authorization.permit.vo.UserStaffVo::getUserId).collect(Collectors.toList());
        } else{
            collect = userAndStaffInfo.stream().map(com.garnedor.hussar.authorization.permit.vo.UserStaffVo::getUserId).collect(Collectors.toList());
        }
        if(HussarUtils.isEmpty(collect)){
            return new ArrayList<>();
        }
        // Paging runs over the filtered user ids, and staff details are fetched only for the page.
        // For example, with 45 ids and a page starting at 40, subList(40, 45) keeps 5, and a start
        // at or past 45 returns an empty list.
        int[] startEnd = PageUtil.transToStartEnd(pageNum, pageSize);
        if (startEnd[0] >= collect.size()) {
            return new ArrayList<>();
        }
        collect = collect.subList(startEnd[0], Math.min(startEnd[1], collect.size()));
        return contactService.getUserStaff(collect);
    }

    /**
     * 根据用户id获取用户头像或应用图标
     * @param response 返回用户头像的响应
     * @param type 0：用户头像列表， 1：用户头像，2：应用图标
     * @param userId
     * @param imageType 图片尺寸类型(100*100)
     */
    @Override
    public void getUserImage(HttpServletResponse response, String type, Long userId, String imageType) {
        Long fileId = null;
        // Type null, "0" or "1" reads the avatar table by user id. Type "2" treats userId as an
        // application id. Any other type writes nothing to the response.
        if (type == null || type.equals("0") || type.equals("1")) {
            //从头像管理中获取
            HeadingImg headingImg = headImgMapper.selectById(userId);
            if (headingImg != null && StringUtil.isNotEmpty(headingImg.getFileId())) {
                fileId = headingImg.getFileId();

            }
        } else if (type.equals("2")) {
            // 从应用获取
            ApiResponse<SysApplicationVo> sysApplicationVoApiResponse = sysApplicationService.getNoAuthAppDetail(userId);
            SysApplicationVo sysApplicationVo = sysApplicationVoApiResponse.getData();
            if (sysApplicationVo != null && StringUtil.isNotEmpty(sysApplicationVo.getAppIcon())) {
                // For any icon type but "2", the icon string and colour are rendered to a PNG path
                // and streamed, and the method returns whether or not a path came back. Type "2"
                // means the icon string is an attachment id.
                if (!sysApplicationVo.getAppIconType().equals("2")) {
                    String pngPath = svgUtil.svg2Png(sysApplicationVo.getAppIcon(), sysApplicationVo.getAppIconColor());
                    if (StrUtil.isNotEmpty(pngPath)) {
                        try {
                            FileUtil.writeToStream(pngPath, response.getOutputStream());
                        } catch (IOException e) {
                            // A stream failure becomes an unchecked exception with a fixed
                            // message.
                            throw new RuntimeException("读取svg图标失败");
                        }
                    }
                    return;
                } else {
                    fileId = Long.parseLong(sysApplicationVo.getAppIcon());
                }
            }
        }
        // Without a file id the response is left untouched.
        if (fileId != null) {
            //设置了图标
            AttachmentManagerModel modelById = attachmentManagerService.getModelById(fileId);
            log.warn("获取到头像的文件信息：" + modelById);
            // A missing model, null id or id 0 all count as no stored file.
            if (modelById != null && modelById.getId()!=null && modelById.getId() != 0) {
                //如果存在该id的文件信息，则返回文件
                ThumbnailDto thumbnailDto = new ThumbnailDto();
                // Only "100*100" sets a thumbnail size; any other imageType leaves the size unset.
                if (imageType != null && imageType.equals("100*100") ) {
                    thumbnailDto.setHeight(100);
                    thumbnailDto.setWidth(100);
                }
                try {
                    attachmentManagerService.fileDownload(response, fileId, thumbnailDto);
                } catch (Exception e) {
                    log.warn("获取用户头像失败:" + e.getMessage());
                }
            }
        }
    }

    public List<RosterVO> getUserDetailList(List<Long> userIdList) {
        return userMapperJqx.getUserDetailList(userIdList);
    }

    public UserVO getUserInfo(Long userId) {
        UserVO userVO = new UserVO();
        StaffBo staff = staffBoService.findStaffByUserId(userId);
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(userId);
        userBoService.getUserInfo(ids);
        // Fields are copied from the staff record by matching property names.
        BeanUtil.copyProperties(staff, userVO);
        return userVO;
    }

    public CurrentLoginUser getCurrentLoginUser(Long userId) {
        StaffBo staff = staffBoService.findStaffByUserId(userId);
        CurrentLoginUser currentLoginUser = new CurrentLoginUser();
        BeanUtil.copyProperties(staff, currentLoginUser);
        // The id is set after the copy, so the user id wins over any id copied from the staff
        // record, and both name fields take the staff name.
        currentLoginUser.setId(userId);
        currentLoginUser.setName(staff.getStaffName());
        currentLoginUser.setUserName(staff.getStaffName());
        return currentLoginUser;
    }

}
