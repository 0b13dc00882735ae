/*
 * Declares device operations over DeviceDO through MyBatis-Plus IService. These include paged
 * device and login-record listings, removing or updating devices by id list, looking up one device
 * by identifier and user, and handling a MobileUser's device.
 */
package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.device.DeviceDO;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;

import java.util.List;

/**
 * 登录设备 服务类
 */
public interface DeviceService extends IService<DeviceDO> {

    Result<PageDTO<DeviceDO>> getAllDeviceList(PageInfo pageInfo, String searchKey, Integer dataStatus, CurrentLoginUser currentLoginUser);

    Result<PageDTO<DeviceLoginRecordDO>> getDeviceLoginRecordList(PageInfo pageInfo, Long deviceId, CurrentLoginUser currentLoginUser);

    /**
     * removeDevice answers with a bare boolean, while updateDevice wraps its answer in Result.
     * Both take the same id list and user.
     */
    boolean removeDevice(List<Long> deviceId, CurrentLoginUser currentLoginUser);

    Result<Boolean> updateDevice(List<Long> deviceId, CurrentLoginUser currentLoginUser);

    /**
     * The lookup takes the identifier and the user id together.
     */
    DeviceDO getExistedDeviceDO(String identifier, Long userID);

    /**
     * False when the device still waits for approval.
     */
    boolean manageDevice(MobileUser mobileUser);
}
