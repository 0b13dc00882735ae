/*
 * Maps a row of eim_ad_position_info to a MyBatis-Plus entity for an ad position: its name, target
 * type, status and how many items it shows. AdPositionService extends IService over it. A column
 * with the same name, POSITION_ID, appears in eim_ad_info, where AdInfoDO holds it as a String
 * rather than a Long.
 */
package com.garnedor.mp.ad.model.position;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

import java.util.Objects;

/**
 * <p>
 *  广告位信息
 * </p>
 *
 */
@TableName("eim_ad_position_info")
public class AdPositionInfoDO extends HussarBaseEntity {

    /**
     * 对象主键
     */
    @TableId("POSITION_ID")
    private Long objId;

    /**
     * 广告位名称
     */
    @TableField(value = "POSITION_NAME")
    private String positionName;

    /**
     * 广告位目标位置
     */
    @TableField(value = "POSITION_TYPE")
    private Long positionType;

    /**
     * 数据状态
     */
    @TableField(value = "DATA_STATUS")
    private String dataStatus;

    /**
     * 显示项目数
     */
    @TableField(value = "SHOW_COUNT")
    private Integer showCount;

    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public Long getPositionType() {
        return positionType;
    }

    public void setPositionType(Long positionType) {
        this.positionType = positionType;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, as in AdInfoDO, so a subclass instance never compares equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdPositionInfoDO that = (AdPositionInfoDO) o;
        // Compares these five own fields with null-safe Objects.equals; inherited base-entity
        // fields are not compared.
        return Objects.equals(objId, that.objId) && Objects.equals(positionName, that.positionName) && Objects.equals(positionType, that.positionType) && Objects.equals(dataStatus, that.dataStatus) && Objects.equals(showCount, that.showCount);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal positions give equal hashes.
        return Objects.hash(objId, positionName, positionType, dataStatus, showCount);
    }
}
