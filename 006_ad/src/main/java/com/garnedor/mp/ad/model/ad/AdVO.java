/*
 * Flat view of one ad as it is listed or shown: id, titles, image, link target and type, the
 * positions it is placed in, status, display order and active period. It is held as plain
 * properties with no logic.
 */
package com.garnedor.mp.ad.model.ad;

/**
 * <p>
 *  广告信息展示对象
 * </p>
 */
public class AdVO {
    /**
     * 广告id
     */
    private Long adID;

    /**
     * 广告标题
     */
    private String title;

    /**
     * 广告子标题
     */
    private String subTitle;

    /**
     * 图片地址
     */
    private String imageURL;

    /**
     * 图片名称
     */
    private String imageName;

    /**
     * 广告链接类型
     */
    private LinkType adLinkType;

    /**
     * 广告链接地址
     */
    private String adLinkUrl;

    /**
     * 链接显示内容
     */
    private String urlShow;

    /**
     * 跳转名
     */
    private String linkName;

    /**
     * 是否外部链接，1：是，0：否
     */
    private int linkOut;

    /**
     * 广告位id，逗号分隔
     */
    private String positionId;

    /**
     * 广告位名称，逗号分隔
     */
    private String positionName;

    /**
     * 数据状态
     */
    private String dataStatus;

    /**
     * 显示顺序
     */
    private Integer showOrder;

    /**
     * 启用时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 修改时间
     */
    private String modifyTime;

    public Long getAdID() {
        return adID;
    }

    public void setAdID(Long adID) {
        this.adID = adID;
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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public LinkType getAdLinkType() {
        return adLinkType;
    }

    public void setAdLinkType(LinkType adLinkType) {
        this.adLinkType = adLinkType;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public String getUrlShow() {
        return urlShow;
    }

    public void setUrlShow(String urlShow) {
        this.urlShow = urlShow;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    /**
     * linkOut is a primitive int, unlike the Integer in AdInfoDTO. It reads 0 (not external) when
     * never set, and passing a null Integer to the setter throws on unboxing.
     */
    public int getLinkOut() {
        return linkOut;
    }

    public void setLinkOut(int linkOut) {
        this.linkOut = linkOut;
    }

    /**
     * positionId and positionName are both comma-separated lists.
     * AdPositionServiceImpl.getAdPositionName builds a comma-joined name list from such an id
     * list; for example, ids 3,7 give two names joined by a comma.
     */
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * showOrder is an Integer and may be null. startTime, endTime and modifyTime are kept as
     * strings, so this class does no date parsing.
     */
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

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 广告链接类型; its ordinal is stored in LINK_TYPE.
     */
    public enum LinkType {
        /**
         * The order is fixed by the stored ordinal: ADHYBRIDLINK is 0, ADWEBLINK 1 and
         * ADNATIVELINK 2. Inserting or reordering constants changes which type a stored number
         * means.
         */
        ADHYBRIDLINK, ADWEBLINK, ADNATIVELINK
    }
}
