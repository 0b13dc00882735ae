/*
 * Carries a micro app by extending SysApplication with fields from its extension record: a QR code
 * file id, web and mobile addresses, its menus, and the remind and top settings. It only holds
 * values, set by whoever builds it.
 */
package com.garnedor.mp.organization.model.pubPlat;

import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.mp.common.model.pubplat.PubPlatMenuVO;

import java.util.List;

/**
 * 微应用及其扩展信息
 */
public class ApplicationExtendVo extends SysApplication {
    /**
     * 扩展信息id
     */
    private Long extendId;

    /**
     * 二维码文件id
     */
    private String codeFileId;

    /**
     * 网页地址
     */
    private String webUrl;

    /**
     * 移动端地址
     */
    private String mobileUrl;

    /**
     * 菜单
     */
    private List<PubPlatMenuVO> menuList;

    /**
     * 是否提醒
     */
    private Integer remind;

    /**
     * 是否置顶
     */
    private Integer top;

    public Long getExtendId() {
        return extendId;
    }

    /**
     * Id of the extension record, separate from any id the base class holds.
     */
    public void setExtendId(Long extendId) {
        this.extendId = extendId;
    }

    public String getCodeFileId() {
        return codeFileId;
    }

    public void setCodeFileId(String codeFileId) {
        this.codeFileId = codeFileId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public List<PubPlatMenuVO> getMenuList() {
        return menuList;
    }

    /**
     * The menu list reference is kept as given and may be null.
     */
    public void setMenuList(List<PubPlatMenuVO> menuList) {
        this.menuList = menuList;
    }

    public Integer getRemind() {
        return remind;
    }

    public void setRemind(Integer remind) {
        this.remind = remind;
    }

    public Integer getTop() {
        return top;
    }

    /**
     * Remind and top are Integers here, where EimPubplatAttention names them isRemind and isTop.
     */
    public void setTop(Integer top) {
        this.top = top;
    }
}
