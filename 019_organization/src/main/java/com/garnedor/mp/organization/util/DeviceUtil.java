/*
 * Decides whether a login carries enough client data for device management and, if so, builds a
 * new device record and a login record from the mobile client's fields.
 */
package com.garnedor.mp.organization.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.organization.model.device.DeviceDO;
import com.garnedor.mp.organization.model.device.DeviceDataStatus;
import com.garnedor.mp.organization.model.device.DeviceLoginRecordDO;

/**
 * <p>
 * 设备管理工具：由登录时的移动客户端信息生成设备及设备登录记录
 * </p>
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 登录请求带有客户端信息（设备唯一标识和数字设备类型）时才进行设备管理
     */
    public static boolean needDeviceManagement(MobileUser mobileUser) {
        if (mobileUser == null || mobileUser.getMobileClient() == null) {
            return false;
        }
        MobileClient mobileClient = mobileUser.getMobileClient();
        // The tag must parse as an integer: "3" passes, while "ios" or an empty tag fails, as does
        // an empty identifier.
        return StrUtil.isNotEmpty(mobileClient.getUniqueIdentifier()) && NumberUtil.isInteger(mobileClient.getDeviceTag());
    }

    /**
     * 新设备：客户端同名信息 + 唯一标识、用户，状态为未审核
     */
    public static DeviceDO getDeviceDO(MobileUser mobileUser) {
        DeviceDO deviceDO = new DeviceDO();
        // Copies same-named client properties, skipping ones whose values fail to convert instead
        // of throwing; the caller must first pass needDeviceManagement, since a null client throws
        // here.
        BeanUtil.copyProperties(mobileUser.getMobileClient(), deviceDO, CopyOptions.create().setIgnoreError(true));
        deviceDO.setIdentifier(mobileUser.getMobileClient().getUniqueIdentifier());
        deviceDO.setUserID(mobileUser.getUserID());
        deviceDO.setUserName(mobileUser.getUsername());
        // The stored status is the enum ordinal, so reordering DeviceDataStatus changes what
        // existing rows mean.
        deviceDO.setDataStatus(DeviceDataStatus.UNAUDITED.ordinal());
        return deviceDO;
    }

    /**
     * 设备登录记录：客户端同名信息（设备ID、登录状态由调用方设置）
     */
    public static DeviceLoginRecordDO getDeviceLoginRecordDO(MobileClient mobileClient) {
        DeviceLoginRecordDO deviceLoginRecordDO = new DeviceLoginRecordDO();
        BeanUtil.copyProperties(mobileClient, deviceLoginRecordDO, CopyOptions.create().setIgnoreError(true));
        return deviceLoginRecordDO;
    }
}
