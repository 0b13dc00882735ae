/*
 * Keeps a registry of mobile devices and their login records in the master data source.
 * manageDevice is the entry point at login. When the mp.device.controlled property is true and the
 * client is iOS or Android, a device must already have AUDITED status before a login record is
 * written. Otherwise any device that is not soft-deleted is reused, or a new one is created as
 * AUDITED. Listing, auditing and removal combine an ownership test (the device's user id equals
 * the caller's id) with isAdmin, which matches the caller's roles against two role ids read from
 * the environment.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.common.utils.HussarPageUtils;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarDs;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.organization.dao.DeviceLoginRecordMapper;
import com.garnedor.mp.organization.dao.DeviceMapper;
import com.garnedor.mp.organization.model.device.DeviceDO;
import com.garnedor.mp.organization.model.device.DeviceDataStatus;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;
import com.garnedor.mp.organization.model.device.DeviceType;
import com.garnedor.mp.organization.service.DeviceLoginRecordService;
import com.garnedor.mp.organization.service.DeviceService;
import com.garnedor.mp.organization.util.DeviceUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *         <p>
 *         服务实现类
 *         </p>
 * @see ServiceImpl
 * @see DeviceService
 */
@Service
@HussarDs("master")
public class DeviceServiceImpl extends ServiceImpl<DeviceMapper, DeviceDO> implements DeviceService {

    /**
     * Used for direct inserts and bulk deletes of login records, while deviceLoginRecordService is
     * used only for the paged read in getDeviceLoginRecordList.
     */
    @Resource
    private DeviceLoginRecordMapper deviceLoginRecordMapper;

    /**
     * Supplies mp.device.controlled and both admin role ids; they are read again on every call
     * rather than cached.
     */
    @Resource
    private Environment environment;

    @Resource
    private DeviceLoginRecordService deviceLoginRecordService;

    /**
     * Pages devices newest first. Admins see every user's devices, and non-admins see only rows
     * whose user id equals theirs.
     */
    @Override
    public Result<PageDTO<DeviceDO>> getAllDeviceList(PageInfo pageInfo, String searchKey, Integer dataStatus,
                                                      CurrentLoginUser currentLoginUser) {
        // currentLoginUser must be non-null here, because getId is called before isAdmin's null
        // check. The id is turned into a string for the eq filter below.
        String userId = String.valueOf(currentLoginUser.getId());
        LambdaQueryWrapper<DeviceDO> queryWrapper = new LambdaQueryWrapper<>();
        Page<DeviceDO> page = HussarPageUtils.convert(pageInfo);
        // The name filter is added only when searchKey is non-empty, and the key first passes
        // through StringUtil.replaceSpecialChar.
        queryWrapper.like(StrUtil.isNotEmpty(searchKey), DeviceDO::getUserName, StringUtil.replaceSpecialChar(searchKey));
        boolean isNotAdmin = !isAdmin(currentLoginUser);
        if (isNotAdmin) {
            queryWrapper.eq(DeviceDO::getUserID, userId);
        }
        // An explicit dataStatus is matched exactly, so passing the DELETED ordinal lists
        // soft-deleted devices. With null, every status except DELETED is returned.
        if (dataStatus != null) {
            queryWrapper.eq(DeviceDO::getDataStatus, dataStatus);
        } else {
            queryWrapper.ne(DeviceDO::getDataStatus, DeviceDataStatus.DELETED.ordinal());
        }
        queryWrapper.orderByDesc(DeviceDO::getCreateTime);
        Page<DeviceDO> deviceDOPage = page(page, queryWrapper);
        PageDTO<DeviceDO> pageDTO = new PageDTO<>();
        // Long values are converted through their string form, so a value beyond the int range
        // makes parseInt throw NumberFormatException. pageCount receives the total row count, e.g.
        // 45 matching rows give pageCount 45 whatever the page size.
        pageDTO.setPageNum(Integer.parseInt(String.valueOf(page.getCurrent())));
        pageDTO.setPageSize(Integer.parseInt(String.valueOf(page.getSize())));
        pageDTO.setPageCount(Integer.parseInt(String.valueOf(deviceDOPage.getTotal())));
        pageDTO.setList(deviceDOPage.getRecords());
        return Result.succeed(pageDTO);
    }

    /**
     * Pages one device's login records, newest first.
     */
    @Override
    public Result<PageDTO<DeviceLoginRecordDO>> getDeviceLoginRecordList(PageInfo pageInfo, Long deviceId,
                                                                         CurrentLoginUser currentLoginUser) {
        // isMine loads the device by id. For an unknown deviceId, only an admin gets past this
        // check, and the result is an empty page.
        if (!isMine(currentLoginUser, deviceId) && !isAdmin(currentLoginUser)) {
            return Result.failed("您没有权限进行该操作!");
        }
        LambdaQueryWrapper<DeviceLoginRecordDO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DeviceLoginRecordDO::getDeviceID, deviceId).orderByDesc(DeviceLoginRecordDO::getCreateTime);
        Page<DeviceLoginRecordDO> page = HussarPageUtils.convert(pageInfo);
        // The returned Page replaces the request page, so the current page, size and total all
        // come from the query result.
        page = deviceLoginRecordService.page(page, queryWrapper);
        PageDTO<DeviceLoginRecordDO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(Integer.parseInt(String.valueOf(page.getCurrent())));
        pageDTO.setPageSize(Integer.parseInt(String.valueOf(page.getSize())));
        pageDTO.setPageCount(Integer.parseInt(String.valueOf(page.getTotal())));
        pageDTO.setList(page.getRecords());
        return Result.succeed(pageDTO);
    }

    /**
     * Soft-deletes the listed devices inside one Spring transaction. On a denial it returns false
     * without touching anything.
     */
    @Override
    @Transactional
    public boolean removeDevice(List<Long> deviceId, CurrentLoginUser currentLoginUser) {
        boolean flag = false;
        if (this.isLogin(currentLoginUser)) {
            List<DeviceDO> deviceDO = this.listByIds(deviceId);
            // flag is true only when at least one device is found and every found device belongs
            // to the caller; a null caller leaves it false.
            flag = HussarUtils.isNotEmpty(deviceDO) && deviceDO.stream()
                    .allMatch(device -> currentLoginUser.getId().equals(device.getUserID()));
        }
        // Admins proceed even when they do not own the devices.
        if (!flag && !this.isAdmin(currentLoginUser)) {
            return false;
        }
        LambdaUpdateWrapper<DeviceDO> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(DeviceDO::getDataStatus, DeviceDataStatus.DELETED.ordinal());
        updateWrapper.in(DeviceDO::getDeviceId, deviceId);
        LambdaQueryWrapper<DeviceLoginRecordDO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(DeviceLoginRecordDO::getDeviceID, deviceId);
        // Login records of these devices are hard-deleted before the status update. Under
        // @Transactional, a runtime exception thrown by the update also rolls this deletion back.
        deviceLoginRecordMapper
                .delete(new LambdaQueryWrapper<DeviceLoginRecordDO>().in(DeviceLoginRecordDO::getDeviceID, deviceId));
        // The result is the update's boolean alone and says nothing about how many login records
        // were deleted.
        return this.update(updateWrapper);
    }

    @Override
    public Result<Boolean> updateDevice(List<Long> deviceId, CurrentLoginUser currentLoginUser) {
        boolean flag = false;
        if (this.isLogin(currentLoginUser)) {
            List<DeviceDO> deviceDO = this.listByIds(deviceId);
            flag = HussarUtils.isNotEmpty(deviceDO) && deviceDO.stream()
                    .allMatch(device -> currentLoginUser.getId().equals(device.getUserID()));
        }
        if (!flag && !this.isAdmin(currentLoginUser)) {
            return Result.failed("您没有权限进行该操作!");
        }
        LambdaUpdateWrapper<DeviceDO> updateWrapper = new LambdaUpdateWrapper<>();
        // Approval sets the AUDITED ordinal on every listed id in a single update.
        updateWrapper.set(DeviceDO::getDataStatus, DeviceDataStatus.AUDITED.ordinal()).in(DeviceDO::getDeviceId,
                deviceId);
        return Result.succeed(this.update(updateWrapper));
    }

    /**
     * 得到设备实体
     *
     * @param identifier 设备唯一标识
     * @param userID     用户id
     * @param dataStatus 数据状态
     * @return {@link DeviceDO}
     */
    public DeviceDO getDeviceDO(String identifier, Long userID, int dataStatus) {
        // All three conditions are ANDed. With MyBatis-Plus's default getOne, more than one
        // matching row throws rather than picking one.
        LambdaQueryWrapper<DeviceDO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DeviceDO::getIdentifier, identifier)
                .eq(DeviceDO::getUserID, userID)
                .eq(DeviceDO::getDataStatus, dataStatus);
        return this.getOne(queryWrapper);
    }

    /**
     * 得到设备实体
     *
     * @param identifier 设备唯一标识
     * @param userID     用户id
     * @return {@link DeviceDO}
     */
    @Override
    public DeviceDO getExistedDeviceDO(String identifier, Long userID) {
        // Raw column names are used here, so they must match the table's columns. Any status other
        // than DELETED matches, so an unaudited device is returned as well.
        QueryWrapper<DeviceDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("IDENTIFIER", identifier).eq("USER_ID", userID)
                .ne("DATA_STATUS", DeviceDataStatus.DELETED.ordinal());
        return this.getOne(queryWrapper);
    }

    /**
     * Returns false only on the controlled iOS or Android path when no AUDITED row exists for this
     * identifier and user. The first such login saves a pending row; later logins find it and save
     * nothing. No login record is written in either case.
     */
    @Override
    public boolean manageDevice(MobileUser mobileUser) {
        MobileClient mobileClient = mobileUser.getMobileClient();
        // parseBoolean yields false for a missing property or any value other than "true"
        // (case-insensitive), so control is off unless set.
        final boolean deviceIsControlled = Boolean.parseBoolean(environment.getProperty("mp.device.controlled"));
        // The device tag must be a numeric string matching a DeviceType ordinal. A null or
        // non-numeric tag makes Integer.valueOf throw NumberFormatException, and this happens even
        // when control is off.
        final boolean isIos = DeviceType.IOS.ordinal() == Integer.valueOf(mobileClient.getDeviceTag());
        final boolean isAndroid = DeviceType.ANDROID.ordinal() == Integer.valueOf(mobileClient.getDeviceTag());
        if (deviceIsControlled && (isIos || isAndroid)) {
            DeviceDO auditedDeviceDO = getDeviceDO(mobileClient.getUniqueIdentifier(), mobileUser.getUserID(),
                    DeviceDataStatus.AUDITED.ordinal());
            if (auditedDeviceDO == null) {
                // Looking for an UNAUDITED row keeps repeated logins from saving duplicate pending
                // devices.
                DeviceDO unauditedDeviceDO = getDeviceDO(mobileClient.getUniqueIdentifier(), mobileUser.getUserID(),
                        DeviceDataStatus.UNAUDITED.ordinal());
                if (unauditedDeviceDO == null) {
                    // The row is saved as DeviceUtil builds it, without the explicit AUDITED
                    // status that the uncontrolled path sets.
                    save(DeviceUtil.getDeviceDO(mobileUser));
                }
                return false;
            }
            DeviceLoginRecordDO deviceLoginRecordDO = DeviceUtil.getDeviceLoginRecordDO(mobileClient);
            deviceLoginRecordDO.setDeviceID(auditedDeviceDO.getDeviceId());
            // Every login record this method inserts carries status 1.
            deviceLoginRecordDO.setStatus(1);
            deviceLoginRecordMapper.insert(deviceLoginRecordDO);
        } else {
            // The uncontrolled path covers the property being off or a client that is neither iOS
            // nor Android. An existing device is reused whether audited or not.
            DeviceDO existedDeviceDO = getExistedDeviceDO(mobileClient.getUniqueIdentifier(), mobileUser.getUserID());
            if (existedDeviceDO == null) {
                DeviceDO deviceDO = DeviceUtil.getDeviceDO(mobileUser);
                deviceDO.setDataStatus(DeviceDataStatus.AUDITED.ordinal());
                save(deviceDO);
                DeviceLoginRecordDO deviceLoginRecordDO = DeviceUtil.getDeviceLoginRecordDO(mobileClient);
                // The device id is read after save, so the login record points at the row just
                // inserted.
                deviceLoginRecordDO.setDeviceID(deviceDO.getDeviceId());
                deviceLoginRecordDO.setStatus(1);
                deviceLoginRecordMapper.insert(deviceLoginRecordDO);
            } else {
                DeviceLoginRecordDO deviceLoginRecordDO = DeviceUtil.getDeviceLoginRecordDO(mobileClient);
                deviceLoginRecordDO.setDeviceID(existedDeviceDO.getDeviceId());
                deviceLoginRecordDO.setStatus(1);
                deviceLoginRecordMapper.insert(deviceLoginRecordDO);
            }
        }
        // Every path that reaches this line has inserted exactly one login record.
        return true;
    }

    /**
     * 判断是否登录
     *
     * @param currentLoginUser 当前登录用户
     * @return {@link boolean}
     */
    boolean isLogin(CurrentLoginUser currentLoginUser) {
        // Being logged in means only that the user object is non-null.
        return currentLoginUser != null;
    }

    /**
     * 判断是否是当前登录用户
     *
     * @param id               登录设备Id
     * @param currentLoginUser 当前登录用户
     * @return {@link boolean}
     */
    public boolean isMine(CurrentLoginUser currentLoginUser, Long id) {
        if (isLogin(currentLoginUser)) {
            // A null caller or a missing device yields false. Ownership compares the device's user
            // id with the caller's id through equals.
            DeviceDO deviceDO = this.getById(id);
            return deviceDO != null && currentLoginUser.getId().equals(deviceDO.getUserID());
        }
        return false;
    }

    /**
     * 判断是否是管理员
     *
     * @param currentLoginUser 当前登录用户
     * @return {@link boolean}
     */
    public boolean isAdmin(CurrentLoginUser currentLoginUser) {
        if (!isLogin(currentLoginUser)) {
            return false;
        }
        // getRoles must be non-null for a logged-in caller, and the role ids are compared as Long
        // values.
        List<Long> collect = currentLoginUser
                .getRoles()
                .stream()
                .map(Role::getRoleId)
                .collect(Collectors.toList());
        // Both properties must be present and numeric. A missing one throws NullPointerException
        // through requireNonNull, a non-numeric one throws NumberFormatException, and both happen
        // on every call.
        Long roleId = Long.valueOf(Objects.requireNonNull(environment.getProperty("mp.role.sysAdmin")));
        Long jqxAdminRoleId = Long.valueOf(Objects.requireNonNull(environment.getProperty("mp.role.jqx_admin_role")));
        // Either role is enough, e.g. roles [3, 7] with the sysAdmin id set to 7 give true.
        return isLogin(currentLoginUser) && (collect.contains(roleId) || collect.contains(jqxAdminRoleId));
    }
}
