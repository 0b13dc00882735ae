/*
 * Enumerates three states for device data: deleted, audited and unaudited.
 */
package com.garnedor.mp.organization.model.device;

public enum DeviceDataStatus {
    /**
     * 删除
     */
    DELETED,
    /**
     * 已审核
     */
    AUDITED,
    /**
     * 未审核
     */
    UNAUDITED
}
