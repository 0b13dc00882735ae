/*
 * Sends platform messages to users through the push producer and records published messages in the
 * message log. sendMsg stamps the current tenant onto the message and, when no recipients are
 * given, resolves them from the receiver code. It then links each recipient to the message ID and
 * hands a PushMessageDTO to the producer. savePubMsg assigns an ID if one is missing, lets the
 * material step rewrite the DTO, and inserts one log row inside a transaction.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.im.EimPubPlatService;
import com.garnedor.mp.im.dao.single.PubMsgLogMapper;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.model.single.PubMsgLogDO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.service.DealMessageService;
import com.garnedor.mp.im.service.PubPlatMessageService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 处理消息
 */
@Service
public class DealMessageServiceImpl implements DealMessageService {

    @Autowired(required = false)
    private EimPubPlatService pubPlatService;

    @Resource
    private MessageProducerService pushService;

    @Resource
    private PubMsgLogMapper pubMsgLogMapper;

    @Resource
    private PubPlatMessageService pubPlatMessageService;

    @Resource
    private ISysWorkstationAppService sysWorkstationAppService;

    @Override
    public boolean sendMsg(BaseMsgBean msgBean, String userIDs) {
        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        // Tenant fields are set only when a user is logged in and has a tenant ID; otherwise the
        // compID and compName already on the bean are kept.
        if (ToolUtil.isNotEmpty(BaseSecurityUtil.getUser()) && ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId())) {
            msgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId()) ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
            msgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        }
        // With no explicit recipients, the receiver code is parsed as a long and expanded to the
        // permitted user IDs, joined as a comma list such as 3,7,9. An empty result returns false
        // before anything is linked or pushed.
        if(StrUtil.isEmpty(userIDs)){
            List<String> userIDList = pubPlatService.getPermissionID(Long.parseLong(msgBean.getReceiverCode()));
            if(userIDList.isEmpty()){
                return false;
            }
            userIDs = CollUtil.join(userIDList.iterator(), ",");
        }

        if(!StrUtil.isEmpty(userIDs)){
            // Each comma-separated ID is linked to the message, whose ID must be numeric text or
            // parseLong throws.
            pubMsgLogMapper.addArticlePerson(CollUtil.toList(userIDs.split(",")), Long.parseLong(msgBean.getMsgID()));
        }
        msgBean.setPubplatReceiverCode(userIDs);
        pushMessageDTO.setReceiverIds(userIDs);
        pushMessageDTO.setBaseMsgBean(msgBean);
        pushMessageDTO.setMode(msgBean.getMode());
        pushMessageDTO.setMsgType(msgBean.getMsgType());
        // The method's result is whatever the producer reports for this push.
        return pushService.sendMessage(pushMessageDTO);
    }

    @Override
    @Transactional
    public boolean savePubMsg(PubMsgLogDTO pubMsgLogDTO, int state, CurrentLoginUser loginUser, String urlSplicing) {
        // An ID is generated only when absent, so an ID supplied by the caller is kept.
        if(ToolUtil.isEmpty(pubMsgLogDTO.getMsgID())){
            pubMsgLogDTO.setMsgID(IdWorker.getId(pubMsgLogDTO));
        }
        // The timestamp is taken once so that createTime and sendTime are identical.
        String time = DateUtil.now();
        // The returned DTO replaces the argument, and its material DTO must be set because the
        // material ID and type are read from it below.
        pubMsgLogDTO = pubPlatMessageService.executeMaterial(pubMsgLogDTO, loginUser, urlSplicing);
        PubMsgLogDO pubMsgLogDO = new PubMsgLogDO();
        pubMsgLogDO.setObjID(pubMsgLogDTO.getMsgID());
        pubMsgLogDO.setCreateTime(time);
        pubMsgLogDO.setMaterialID(pubMsgLogDTO.getMaterialDTO().getObjID());
        pubMsgLogDO.setMsgType(pubMsgLogDTO.getMaterialDTO().getMaterialType());
        pubMsgLogDO.setPubPlatID(pubMsgLogDTO.getPubPlatID());
        pubMsgLogDO.setUserID(null);
        // The row has no single user and mode 0; recipients are stored instead as the user,
        // organisation and role ID strings.
        pubMsgLogDO.setMode(0);
        pubMsgLogDO.setSendTime(time);
        pubMsgLogDO.setState(state);
        pubMsgLogDO.setUserIds(pubMsgLogDTO.getUserIdStr());
        pubMsgLogDO.setOrganIds(pubMsgLogDTO.getOrganiseIDs());
        pubMsgLogDO.setRoleIds(pubMsgLogDTO.getRoleIDs());

        // Returns true when at least one row was inserted.
        return pubMsgLogMapper.insert(pubMsgLogDO)>0;
    }
}
