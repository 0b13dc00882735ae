/*
 * Holds three separately paged result lists side by side: contacts as RosterBean, group rooms as
 * RoomBean and public platforms as PubPlatBean. Each list is an independent PageDTO, and each
 * stays null until its setter is called.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.net.model.PageDTO;

public class SearchBean {
    private PageDTO<RosterBean> rosterPageVO;
    private PageDTO<RoomBean> groupPageVO;
    private PageDTO<PubPlatBean> pubPlatPageVO;

    public PageDTO<RosterBean> getRosterPageVO() {
        return rosterPageVO;
    }

    public void setRosterPageVO(PageDTO<RosterBean> rosterPageVO) {
        this.rosterPageVO = rosterPageVO;
    }

    public PageDTO<RoomBean> getGroupPageVO() {
        return groupPageVO;
    }

    public void setGroupPageVO(PageDTO<RoomBean> groupPageVO) {
        this.groupPageVO = groupPageVO;
    }

    public PageDTO<PubPlatBean> getPubPlatPageVO() {
        return pubPlatPageVO;
    }

    public void setPubPlatPageVO(PageDTO<PubPlatBean> pubPlatPageVO) {
        this.pubPlatPageVO = pubPlatPageVO;
    }
}
