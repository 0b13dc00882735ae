/*
 * Holds one advertisement slot entry as a serializable value object: a title and subtitle, a link
 * type and link target, a display priority, an ID and a modification time. All of these are
 * strings except the link type. The class does no checks of its own. CommonClient.openAd reads the
 * link URL, the title and the link type to decide how the ad is opened.
 */
package com.garnedor.mp.sdk.commonlib.bean;

import java.io.Serializable;

/**
 *广告位Bean
 *
 */
public class AdBean implements Serializable{
    private String title;//广告标题
    private String subTitle;//广告子标题
    /**
     * The link type decides how adLinkUrl is read. For ADWEBLINK it is a plain address, while for
     * ADNATIVELINK it holds JSON with an "android" object.
     */
    private LinkType adLinkType;//广告链接类型
    private String adLinkUrl;//广告链接地址
    private String showOrder;//广告优先级
    private String adID;//广告ID
    private String modifyTime;//修改时间

    /**
     * 广告链接类型枚举
     */
    public enum LinkType{
        ADHYBRIDLINK,//混合链接 运营平台配置公共模块
        ADWEBLINK,//WebView打开链接
        ADNATIVELINK//原生链接 运营平台配置开放平台应用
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

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
