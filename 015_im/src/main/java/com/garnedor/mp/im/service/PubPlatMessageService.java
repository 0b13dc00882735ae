/*
 * Declares the operations behind micro-app messaging: listing apps, their users and message
 * threads, replying, sending text, article, image and file messages, preparing material, immediate
 * and timed pushes, receipt times and push detail lookups.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.model.single.PubMsgLogVO;
import com.garnedor.mp.im.model.single.TimeDO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 微应用消息管理 服务类
 * </p>
 */
public interface PubPlatMessageService {

    /**
     * Page arguments here come as pageSize then pageNum, while getPubPlatMsgList and
     * getPubMsgHistory take pageNum first; mixing them up silently swaps page and size.
     */
    Result<PageVO<RosterVO>> getUsers(Long msgID, String searchKey, int pageSize, int pageNum, String orgIDs, String roleIDs);

    Page<WorkstationApplicationVo> getPubPlatMsgList(String pubPlatName, int pageNum, int pageSize);

    PageDTO<RosterVO> getUserMsgList(PageDTO<RosterVO> pageDTO, Long pubPlatID, String searchKey, Long roleID);

    Map<String, Object> getPubMsgDetail(Long pubPlatID, Long userID, PageVO<BaseMsgBean> pageVO);

    boolean msgReply(Long pubPlatID, Long userID, String pubPlatName, String msgContent);

    boolean sendTextMsg(PubMsgLogDTO pubMsgLogDTO);

    boolean sendArticleMsg(PubMsgLogDTO pubMsgLogDTO);

    boolean sendImgMsg(PubMsgLogDTO pubMsgLogDTO);

    boolean sendFileMsg(PubMsgLogDTO pubMsgLogDTO);

    /**
     * executeMaterial returns a PubMsgLogDTO, so a caller should use the returned object rather
     * than assume the argument was changed in place.
     */
    PubMsgLogDTO executeMaterial(PubMsgLogDTO pubMsgLogDTO, CurrentLoginUser loginUser, String urlSplicing);

    Result<Boolean> sendPubMsg(PubMsgLogDTO pubMsgLogDTO);

    List<TimeDO> getTime(String objID, List<Long> userIDS);

    Result<PageVO<BaseMsgBean>> getPubMsgHistory(Long pubPlatID, int pageNum, int pageSize);

    Result<Boolean> timingPush(PubMsgLogDTO pubMsgLogDTO, CurrentLoginUser loginUser, String urlSplicing);

    PubMsgLogVO queryPubMsgPushDetail(String msgId);
}
