/*
 * Holds one search result as four separately paged sections: roster people, group chats, public
 * accounts and applications. Each section has its own getter and setter, and no logic links the
 * sections.
 */
package com.garnedor.mp.organization.model;

import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.common.model.pubplat.PubPlatVO;
import com.garnedor.mp.organization.model.pubPlat.ApplicationExtendVo;

/**
 * <p>
 * 搜索结果
 * </p>
 *
 */
public class SearchVO {

    /**
     * 通讯录人员分页
     */
    private PageVO<RosterVO> rosterPageVO;

    /**
     * 群聊分页
     */
    private PageVO<GroupVO> groupPageVO;

    /**
     * 公众号分页
     */
    private PageVO<PubPlatVO> pubPlatPageVO;
    /**
     * 应用分页
     */
    private PageDTO<ApplicationExtendVo> applicationExtendVoPage;

    /**
     * The applications section is a PageDTO, while the other three sections are PageVO, so code
     * that fills it must build a different page type.
     */
    public PageDTO<ApplicationExtendVo> getApplicationExtendVoPage() {
        return applicationExtendVoPage;
    }

    public void setApplicationExtendVoPage(PageDTO<ApplicationExtendVo> applicationExtendVoPage) {
        this.applicationExtendVoPage = applicationExtendVoPage;
    }

    /**
     * Returns null until setRosterPageVO is called, because no section is set when the object is
     * created.
     */
    public PageVO<RosterVO> getRosterPageVO() {
        return rosterPageVO;
    }

    public void setRosterPageVO(PageVO<RosterVO> rosterPageVO) {
        this.rosterPageVO = rosterPageVO;
    }

    public PageVO<GroupVO> getGroupPageVO() {
        return groupPageVO;
    }

    public void setGroupPageVO(PageVO<GroupVO> groupPageVO) {
        this.groupPageVO = groupPageVO;
    }

    public PageVO<PubPlatVO> getPubPlatPageVO() {
        return pubPlatPageVO;
    }

    public void setPubPlatPageVO(PageVO<PubPlatVO> pubPlatPageVO) {
        this.pubPlatPageVO = pubPlatPageVO;
    }
}
