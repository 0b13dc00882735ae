/*
 * Contract for the zone feed on top of MyBatis-Plus's IService over ZoneDO: listing, searching and
 * sending posts, adding and removing praise and comments, management listing and deletion,
 * permission and department lookups, and counting unread posts. Three default methods fix the
 * cache key names, so an implementation that overrides one must keep the cache writer and its
 * readers agreeing.
 */
package com.garnedor.mp.zone.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.search.CommentVO;
import com.garnedor.mp.common.model.zone.PraiseUserVO;
import com.garnedor.mp.common.model.zone.ZoneVO;
import com.garnedor.mp.zone.model.zone.CommentDO;
import com.garnedor.mp.zone.model.zone.OrganiseDO;
import com.garnedor.mp.zone.model.zone.PraiseDO;
import com.garnedor.mp.zone.model.zone.ZoneDO;
import com.garnedor.mp.zone.model.zone.ZoneDTO;

import java.util.List;
import java.util.Map;

/**
 * 工作圈·服务类
 */
public interface ZoneService extends IService<ZoneDO> {

    /**
     * Redis hash of the cached ZoneVOs, keyed by msgID; the cache refill writes the same key.
     */
    default String zoneKey() {
        return "zone";
    }

    /**
     * Prefix of the per-zone comment sets, followed by the msgID.
     */
    default String zoneCommentKey() {
        // Keys are built by concatenation, so zoneCommentKey() + 42 gives zoneComment:42; the
        // colon is already part of the prefix, so callers add none.
        return "zoneComment:";
    }

    /**
     * Prefix of the per-zone praise sets, followed by the msgID.
     */
    default String zonePraiseKey() {
        // Same form as the comment prefix: msgID 42 gives zonePraise:42.
        return "zonePraise:";
    }

    PageVO<ZoneVO> getZoneList(PageDTO pageDTO, CurrentLoginUser currentLoginUser, Long deptID, Long typeID);

    boolean deleteZonePraise(Long msgID, Long userID);

    boolean saveZonePraise(PraiseDO praiseDO);

    long getZonePraise(Long msgID, Long userID);

    boolean deleteZoneComment(Long commentID, Long userID);

    /**
     * Overloaded with deleteZone(List<Long>); a bare null argument is ambiguous between the two at
     * compile time, so a caller has to cast it.
     */
    boolean deleteZone(Long msgID);

    List<Map<String, String>> getZoneSendPermission();

    List<Map<String, String>> getSendRange();

    List<OrganiseDO> getDepartmentList();

    PageVO<ZoneVO> searchZone(String searchKey, PageDTO pageDTO, CurrentLoginUser currentLoginUser);

    Result<Boolean> sendZone(ZoneDTO zoneDTO, CurrentLoginUser currentLoginUser);

    boolean saveZoneComment(CommentDO commentDO);

    PageDTO<ZoneVO> getManageZoneList(PageDTO pageDTO, String searchKey, Long deptID, Long typeID, CurrentLoginUser currentLoginUser);

    boolean deleteZone(List<Long> ids);

    boolean deleteZoneComment(Long id);

    List<CommentVO> getCommentList(Long msgID);

    Result getManageZoneInfo(Long msgID);

    Result getZoneInfo(Long id, CurrentLoginUser currentLoginUser);

    boolean isMine(CurrentLoginUser currentLoginUser, Long msgID);

    boolean isAdmin(CurrentLoginUser currentLoginUser);

    List<ZoneVO> listAllZones();

    List<PraiseUserVO> listPraiseUserByZoneId(Long zoneId);

    List<CommentVO> listCommentByZoneId(Long zoneId);

    PraiseUserVO getPraiseUserVO(Long uid, Long zoneId);

    ZoneVO getZoneVO(Long id);

    PageVO<ZoneVO> listZone(PageDTO pageDTO, CurrentLoginUser currentLoginUser, Long deptID, Long typeID);

    /**
     * Returns the count as a number; IZoneBoService.getUnreadMessage takes the same arguments and
     * returns the count as text.
     */
    long getUnreadMessage(String lastTime, CurrentLoginUser currentLoginUser);
}
