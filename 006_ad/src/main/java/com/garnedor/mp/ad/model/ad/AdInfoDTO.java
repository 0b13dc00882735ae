/*
 * Adds to AdInfoDO a nullable linkOut flag, so an unset value stays null instead of 0.
 */
package com.garnedor.mp.ad.model.ad;

/**
 * <p>
 *  广告传输对象
 * </p>
 */
public class AdInfoDTO extends AdInfoDO {
    /**
     * 是否外部链接，1：是，0：否
     */
    private Integer linkOut;

    public Integer getLinkOut() {
        return linkOut;
    }

    public void setLinkOut(Integer linkOut) {
        this.linkOut = linkOut;
    }
}
