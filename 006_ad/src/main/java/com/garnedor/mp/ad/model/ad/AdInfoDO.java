/*
 * Maps one row of the eim_ad_info table to a MyBatis-Plus entity describing an ad: its text,
 * image, link target, the position it is shown in, its status, its ordering and its start and end
 * times. AdService extends IService over this type, so ads are read and written through
 * MyBatis-Plus. The fields are plain state set and read through accessors, with value equality
 * defined field by field.
 */
package com.garnedor.mp.ad.model.ad;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

import java.util.Objects;

/**
 * <p>
 *  广告信息
 * </p>
 *
 */
@TableName("eim_ad_info")
public class AdInfoDO extends HussarBaseEntity {

    /**
     * 对象主键
     */
    @TableId("AD_ID")
    private Long objId;

    @TableField(value = "TITLE")
    private String title;

    @TableField(value = "SUB_TITLE")
    private String subTitle;

    @TableField(value = "IMAGE_URL")
    private String imageURL;

    /**
     * IGNORED makes MyBatis-Plus include LINK_TYPE in updates even when the value is null, so
     * setting it to null and updating by id clears the column; the other fields follow the global
     * update strategy.
     */
    @TableField(value = "LINK_TYPE",updateStrategy = FieldStrategy.IGNORED)
    private Integer linkType;

    @TableField(value = "LINK_URL")
    private String linkURL;

    /**
     * 跳转名
     */
    @TableField(value = "LINK_NAME")
    private String linkName;

    /**
     * Held as text, matching the String positionId that AdPositionService.getAdPositionName and
     * AdService.getAdInfoPage take.
     */
    @TableField(value = "POSITION_ID")
    private String positionId;

    /**
     * 数据状态
     */
    @TableField(value = "DATA_STATUS")
    private String dataStatus;

    /**
     * 显示顺序
     */
    @TableField(value = "SHOW_ORDER")
    private Integer showOrder;

    /**
     * 启用时间
     */
    @TableField(value = "START_TIME")
    private String startTime;

    /**
     * 结束时间
     */
    @TableField(value = "END_TIME")
    private String endTime;
    /**
     * Kept in its own column beside IMAGE_URL, and nothing in this class keeps the two in step, so
     * callers set both.
     */
    @TableField(value = "IMAGE_NAME")
    private String imageName;

    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact class rather than using instanceof means a subclass instance never
        // equals an AdInfoDO, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdInfoDO adInfoDO = (AdInfoDO) o;
        // Objects.equals treats two nulls as equal, so two unsaved ads with a null objId and
        // matching content compare equal; fields inherited from HussarBaseEntity take no part.
        return Objects.equals(objId, adInfoDO.objId) && Objects.equals(title, adInfoDO.title) && Objects.equals(subTitle, adInfoDO.subTitle) && Objects.equals(imageURL, adInfoDO.imageURL) && Objects.equals(linkType, adInfoDO.linkType) && Objects.equals(linkURL, adInfoDO.linkURL) && Objects.equals(positionId, adInfoDO.positionId) && Objects.equals(dataStatus, adInfoDO.dataStatus) && Objects.equals(showOrder, adInfoDO.showOrder) && Objects.equals(startTime, adInfoDO.startTime) && Objects.equals(endTime, adInfoDO.endTime) && Objects.equals(imageName, adInfoDO.imageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal ads give equal hashes; changing
        // one of them after the object is put in a HashSet hides it from later lookups.
        return Objects.hash(objId, title, subTitle, imageURL, linkType, linkURL, positionId, dataStatus, showOrder, startTime, endTime, imageName);
    }
}
