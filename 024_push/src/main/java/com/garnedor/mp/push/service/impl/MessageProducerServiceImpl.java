/*
 * Prepares outgoing push messages and hands them to JMS queues as JSON. sendMessage first rewrites
 * each ID-bearing field of the message from UUID or numeric text into plain long strings via
 * transferUuid2Long. Then, for public-platform messages, setPushUser splits receivers by app
 * permission, saves one push-log row per receiver and drops the send when nobody is authorized.
 * sendEventMessage forwards event messages, and when the event closes a meeting it first marks the
 * stored meeting messages closed in MongoDB. The message objects are mutated in place throughout,
 * so callers see the converted IDs.
 */
package com.garnedor.mp.push.service.impl;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.hussar.platform.core.utils.StringUtil;
import com.garnedor.mp.common.utils.Uuid2LongUtil;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.WithDrawMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageOffline;
import com.garnedor.mp.im.service.IAppPermissionService;
import com.garnedor.mp.push.controller.SendMessageController;
import com.garnedor.mp.push.dao.Contact3Mapper;
import com.garnedor.mp.push.model.EimAppPushLogDO;
import com.garnedor.mp.push.model.PushEventMessageDTO;
import com.garnedor.mp.push.service.EimAppPushLogService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.jms.core.JmsMessagingTemplate;
import org.springframework.stereotype.Service;

@Service
public class MessageProducerServiceImpl implements MessageProducerService {

    /**
     * Sends serialized DTOs to the named queues; in sendMessage the send runs on a background
     * thread.
     */
    @Resource
    private JmsMessagingTemplate jmsMessagingTemplate;

    /**
     * Used only by sendEventMessage to update stored online and offline message documents.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private Contact3Mapper contact3Mapper;

    /**
     * Supplies the user IDs allowed to receive a given public-platform app's messages.
     */
    @Resource
    private IAppPermissionService appPermissionService;

    /**
     * Saves the per-receiver push log rows built in setPushUser.
     */
    @Resource
    private EimAppPushLogService eimAppPushLogService;

    /**
     * Registered under SendMessageController's class, so this service's timing logs appear under
     * that logger name.
     */
    protected final static Logger logger = LoggerFactory.getLogger(SendMessageController.class);

    /**
     * Always returns true: the queue send is fire-and-forget via ThreadUtil.execAsync, so a failed
     * or filtered send is not reported to the caller. Conversion must run before setPushUser,
     * which parses receiverCode, msgID and receiver IDs as longs.
     */
    @Override
    public Boolean sendMessage(PushMessageDTO pushMessageDTO) {
        long start = System.currentTimeMillis();
        //在发送消息前将uuid转换为long型
        pushMessageDTO = transferUuid2Long(pushMessageDTO);
        // The first timing covers only the ID conversion. The second, below, covers conversion,
        // permission filtering and log saving, but not the queue send, which happens
        // asynchronously.
        long end = System.currentTimeMillis();
        logger.info("推送消息耗时1：{}ms", end - start);
        Boolean flag = setPushUser(pushMessageDTO);
        if (flag) {
            // A copy is needed because the lambda can only capture an effectively final variable,
            // and pushMessageDTO was reassigned above.
            PushMessageDTO finalPushMessageDTO = pushMessageDTO;
            ThreadUtil.execAsync(() -> jmsMessagingTemplate.convertAndSend("eimv5_pushMessage_queue", JSON.toJSONString(finalPushMessageDTO)));
        }
        end = System.currentTimeMillis();
        logger.info("推送消息耗时：{}ms", end - start);
        return true;
    }

    /**
     * 公众平台,非公众平台处理
     * @param pushMessageDTO
     * @return
     */
    private Boolean setPushUser(PushMessageDTO pushMessageDTO) {
        // Returns true, letting the message be queued, unless it is a public-platform message with
        // no authorized receiver. A null base bean or any other mode passes through unchanged with
        // no log rows.
        BaseMsgBean baseMsgBean = pushMessageDTO.getBaseMsgBean();
        if (baseMsgBean == null) {
            return true;
        }
        // In PUBPLAT mode receiverCode must hold a single numeric app ID. After transferUuid2Long
        // it is already a long string, but a comma-joined list would make parseLong throw.
        if (ToolUtil.isNotEmpty(baseMsgBean.getMode()) && baseMsgBean.getMode().equals(BaseMsgBean.Mode.PUBPLAT)) {
            //公众平台
            Long pubPlatID = Long.parseLong(baseMsgBean.getReceiverCode());
            //获取应用所有权限用户集合
            List<String> permissionUserIds = appPermissionService.getPubPlatPermissionUserIds(pubPlatID);
            List<String> pubplatReceiverCode = new ArrayList<>();
            List<String> pubplatReceiverCodeWithAuth = new ArrayList<>();
            List<String> pubplatReceiverCodeWithoutAuth = new ArrayList<>();
            // Worked example: receiverIds "11,22,33" with permitted users [22,33] gives withAuth
            // [22,33], withoutAuth [11] and pubplatReceiverCode "22,33". A receiver listed twice
            // is classified and logged twice.
            if (ToolUtil.isNotEmpty(baseMsgBean.getReceiverCode()) && ToolUtil.isNotEmpty(pushMessageDTO.getReceiverIds())) {
                //按接收人是否有应用权限分组
                if (ToolUtil.isNotEmpty(pushMessageDTO.getReceiverIds())) {
                    pubplatReceiverCode = Arrays.asList(pushMessageDTO.getReceiverIds().split(","));
                    for (String code : pubplatReceiverCode) {
                        // Scans the whole permission list for each receiver; a non-empty match
                        // list means the receiver is permitted.
                        List<String> temp = permissionUserIds.stream().filter(permissionUserId -> permissionUserId.equals(code)).collect(Collectors.toList());
                        if (ToolUtil.isNotEmpty(temp)) {
                            pubplatReceiverCodeWithAuth.add(code);
                        } else {
                            pubplatReceiverCodeWithoutAuth.add(code);
                        }
                    }
                }
                baseMsgBean.setPubplatReceiverCode(String.join(",", pubplatReceiverCodeWithAuth));
            } else if (StringUtil.isEmpty(pushMessageDTO.getReceiverIds())) {
                //全员推送
                pubplatReceiverCodeWithAuth = permissionUserIds;
                // With no explicit receivers, every permitted user becomes a receiver, and all of
                // them are logged as authorized below.
                baseMsgBean.setPubplatReceiverCode(String.join(",", permissionUserIds));
            }

            List<EimAppPushLogDO> eimAppPushLogDOS = new ArrayList<>();

            // Authorized receivers are logged with result type "1". A row whose user ID or msgID
            // fails to parse is skipped and its stack trace printed, while the other rows are
            // still saved.
            for (String code : pubplatReceiverCodeWithAuth) {
                try {
                    EimAppPushLogDO eimAppPushLogDO = new EimAppPushLogDO();
                    eimAppPushLogDO.setAppId(Long.parseLong(baseMsgBean.getReceiverCode()));
                    eimAppPushLogDO.setUserId(Long.parseLong(code));
                    eimAppPushLogDO.setResultType("1");
                    eimAppPushLogDO.setCreateTime(LocalDateTime.now());
                    eimAppPushLogDO.setMsgId(Long.parseLong(baseMsgBean.getMsgID()));
                    eimAppPushLogDOS.add(eimAppPushLogDO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unauthorized receivers get result type "0" rows, so the log records the attempt even
            // though they are left out of pubplatReceiverCode.
            for (String code : pubplatReceiverCodeWithoutAuth) {
                try {
                    EimAppPushLogDO eimAppPushLogDO = new EimAppPushLogDO();
                    eimAppPushLogDO.setAppId(Long.parseLong(baseMsgBean.getReceiverCode()));
                    eimAppPushLogDO.setUserId(Long.parseLong(code));
                    eimAppPushLogDO.setResultType("0");
                    eimAppPushLogDO.setCreateTime(LocalDateTime.now());
                    eimAppPushLogDO.setMsgId(Long.parseLong(baseMsgBean.getMsgID()));
                    eimAppPushLogDOS.add(eimAppPushLogDO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            eimAppPushLogService.saveBatch(eimAppPushLogDOS);
            // False stops sendMessage from queueing the message; by this point the log rows have
            // already been saved.
            return !CollectionUtil.isEmpty(pubplatReceiverCodeWithAuth);
        }
        return true;
    }

    /**
     * Sends synchronously, unlike sendMessage, so a JMS failure propagates to the caller instead
     * of being lost; otherwise it returns true.
     */
    @NotNull
    @Override
    public Boolean sendEventMessage(PushEventMessageDTO pushEventMessageDTO) {
        if (pushEventMessageDTO.getMsg().getEventType().equals(EventMsgBean.EventType.MEETING_CLOSE)) {
            // Every stored message with msgType 13 whose key equals the event's objID gets
            // meetingStatus 0, in both the MessageDO and MessageOffline collections, so the online
            // and offline copies agree.
            Query query = Query.query(Criteria.where("msgType").is(13).and("key").is(pushEventMessageDTO.getMsg().getObjID()));
            Update update = Update.update("meetingStatus",0);
            mongoTemplate.updateMulti(query,update,MessageDO.class);
            mongoTemplate.updateMulti(query,update,MessageOffline.class);
        }
        // Runs for every event type; when the event closes a meeting, it runs after the Mongo
        // update.
        jmsMessagingTemplate.convertAndSend("eimv5_pushEventMessage_queue", JSON.toJSONString(pushEventMessageDTO));
        return true;
    }

    /**
     * uuid转换为long型
     */
    public PushMessageDTO transferUuid2Long(PushMessageDTO pushMessageDTO) {
        // Each ID field is normalized by the same rule. Text that Long.parseLong accepts is
        // re-rendered as a long, so "007" becomes "7", and anything else, such as a UUID, is
        // replaced by Uuid2LongUtil.getUniqueId. Hutool's isEmptyOrUndefined also skips fields
        // holding "null" or "undefined".
        List<String> receivers = new ArrayList<>();
        List<String> longIdReceivers = new ArrayList<>();
        if (!StrUtil.isEmptyOrUndefined(pushMessageDTO.getReceiverIds())) {
            // List elements are not trimmed, so " 42" fails parseLong and goes through getUniqueId
            // rather than becoming 42. Example: "42,abc" becomes "42," followed by the generated
            // long for "abc".
            receivers = Arrays.asList(pushMessageDTO.getReceiverIds().split(","));
            for (String receiver : receivers) {
                Long longID;
                try {
                    longID = Long.parseLong(receiver);
                } catch (Exception e) {
                    longID = Uuid2LongUtil.getUniqueId(receiver);
                }
                longIdReceivers.add(String.valueOf(longID));
            }
            pushMessageDTO.setReceiverIds(longIdReceivers.stream().collect(Collectors.joining(",")));
        }

        // baseMsgBean must be non-null from here on, since its getters are called without a check.
        BaseMsgBean baseMsgBean = pushMessageDTO.getBaseMsgBean();
        if (!StrUtil.isEmptyOrUndefined(baseMsgBean.getMsgID())) {
            String msgId;
            try {
                msgId = String.valueOf(Long.parseLong(baseMsgBean.getMsgID()));
            } catch (Exception e) {
                msgId = String.valueOf(Uuid2LongUtil.getUniqueId(baseMsgBean.getMsgID()));
            }
            baseMsgBean.setMsgID(msgId);
        }

        // The literal sender codes "admin" and "Admin" are kept as text; other casings such as
        // "ADMIN" are converted like any other ID.
        if (!StrUtil.isEmptyOrUndefined(baseMsgBean.getSenderCode()) && !baseMsgBean.getSenderCode().equals("admin") && !baseMsgBean.getSenderCode().equals("Admin")) {
            String senderCode;
            try {
                senderCode = String.valueOf(Long.parseLong(baseMsgBean.getSenderCode()));
            } catch (Exception e) {
                senderCode = String.valueOf(Uuid2LongUtil.getUniqueId(baseMsgBean.getSenderCode()));
            }
            baseMsgBean.setSenderCode(senderCode);
        }
        List<String> receiverCode = new ArrayList<>();
        if (!StrUtil.isEmptyOrUndefined(baseMsgBean.getReceiverCode())) {
            receiverCode = Arrays.asList(baseMsgBean.getReceiverCode().split(","));
            // longIdReceivers is reset before reuse; otherwise the receiverIds values converted
            // above would be joined into receiverCode.
            longIdReceivers = new ArrayList<>();
            for (String s : receiverCode) {
                String id;
                try {
                    id = String.valueOf(Long.parseLong(s));
                } catch (Exception e) {
                    id = String.valueOf(Uuid2LongUtil.getUniqueId(s));
                }
                longIdReceivers.add(id);
            }
            baseMsgBean.setReceiverCode(longIdReceivers.stream().collect(Collectors.joining(",")));
        }

        List<String> pubplatMsgReceiver = new ArrayList<>();
        // Usually empty when called from sendMessage, since setPushUser fills this field only
        // after conversion.
        if (!StrUtil.isEmptyOrUndefined(baseMsgBean.getPubplatReceiverCode())) {
            pubplatMsgReceiver = Arrays.asList(baseMsgBean.getPubplatReceiverCode().split(","));
            longIdReceivers = new ArrayList<>();
            for (String s : pubplatMsgReceiver) {
                String id;
                try {
                    id = String.valueOf(Long.parseLong(s));
                } catch (Exception e) {
                    id = String.valueOf(Uuid2LongUtil.getUniqueId(s));
                }
                longIdReceivers.add(id);
            }
            baseMsgBean.setPubplatReceiverCode(longIdReceivers.stream().collect(Collectors.joining(",")));
        }

        //该组织uuid无法转long，将其替换为0
        if (!StrUtil.isEmptyOrUndefined(baseMsgBean.getCompID()) && baseMsgBean.getCompID().equals("6E7C22BB-D0DF-446D-8EA6-E66ECC910FDA")){
            baseMsgBean.setCompID("0");
        }

        //=========================文章消息存在特殊情况======================
        if (BaseMsgBean.MsgType.ARTICLES.equals(baseMsgBean.getMsgType()) && baseMsgBean instanceof ArticleMsgBean) {
            ArticleMsgBean articleMsgBean = (ArticleMsgBean) baseMsgBean;
            List<ArticleBean> articleBeans = articleMsgBean.getArticles();
            // Each article's fileID, articleMsgId and objID are converted independently; an empty
            // article list passes through unchanged.
            for (ArticleBean articleBean : articleBeans) {
                if (!StrUtil.isEmptyOrUndefined(articleBean.getFileID())) {
                    String fileId = articleBean.getFileID();
                    try {
                        fileId = String.valueOf(Long.parseLong(fileId));
                    } catch (Exception e) {
                        fileId = String.valueOf(Uuid2LongUtil.getUniqueId(fileId));
                    }
                    articleBean.setFileID(fileId);
                }
                if (!StrUtil.isEmptyOrUndefined(articleBean.getArticleMsgId())) {
                    String articleMsgId = articleBean.getArticleMsgId();
                    try {
                        articleMsgId = String.valueOf(Long.parseLong(articleMsgId));
                    } catch (Exception e) {
                        articleMsgId = String.valueOf(Uuid2LongUtil.getUniqueId(articleMsgId));
                    }
                    articleBean.setArticleMsgId(articleMsgId);
                }
                if (!StrUtil.isEmptyOrUndefined(articleBean.getObjID())) {
                    String objID = articleBean.getObjID();
                    try {
                        objID = String.valueOf(Long.parseLong(objID));
                    } catch (Exception e) {
                        objID = String.valueOf(Uuid2LongUtil.getUniqueId(objID));
                    }
                    articleBean.setObjID(objID);
                }
            }
        }
        if (BaseMsgBean.MsgType.FILETYPE.equals(baseMsgBean.getMsgType()) && baseMsgBean instanceof FileMsgBean) {
            FileMsgBean fileMsgBean = (FileMsgBean) baseMsgBean;
            if (!StrUtil.isEmptyOrUndefined(fileMsgBean.getFileID())) {
                String fileId = fileMsgBean.getFileID();
                try {
                    fileId = String.valueOf(Long.parseLong(fileId));
                } catch (Exception e) {
                    fileId = String.valueOf(Uuid2LongUtil.getUniqueId(fileId));
                }
                fileMsgBean.setFileID(fileId);
            }
        }

        if (BaseMsgBean.MsgType.IMAGE.equals(baseMsgBean.getMsgType()) && baseMsgBean instanceof ImgMsgBean) {
            ImgMsgBean imgMsgBean = (ImgMsgBean) baseMsgBean;
            if (!StrUtil.isEmptyOrUndefined(imgMsgBean.getFileID())) {
                String fileId = imgMsgBean.getFileID();
                try {
                    fileId = String.valueOf(Long.parseLong(fileId));
                } catch (Exception e) {
                    fileId = String.valueOf(Uuid2LongUtil.getUniqueId(fileId));
                }
                imgMsgBean.setFileID(fileId);
            }
        }
        if (BaseMsgBean.MsgType.NOTICE.equals(baseMsgBean.getMsgType()) && baseMsgBean instanceof NoticeMsgBean) {
            NoticeMsgBean noticeMsgBean = (NoticeMsgBean) baseMsgBean;
            List<String> receiverList = new ArrayList<>();
            if (!StrUtil.isEmptyOrUndefined(noticeMsgBean.getReceiver())) {
                // The notice's own receiver list is converted element by element, the same way as
                // receiverCode above.
                receiverList = Arrays.asList(noticeMsgBean.getReceiver().split(","));
                longIdReceivers = new ArrayList<>();
                for (String s : receiverList) {
                    String id;
                    try {
                        id = String.valueOf(Long.parseLong(s));
                    } catch (Exception e) {
                        id = String.valueOf(Uuid2LongUtil.getUniqueId(s));
                    }
                    longIdReceivers.add(id);
                }
                noticeMsgBean.setReceiver(longIdReceivers.stream().collect(Collectors.joining(",")));
            }
        }
        if (BaseMsgBean.MsgType.WITHDRAW.equals(baseMsgBean.getMsgType()) && baseMsgBean instanceof WithDrawMsgBean) {
            WithDrawMsgBean withDrawMsgBean = (WithDrawMsgBean) baseMsgBean;
            // objMsgID names the message being withdrawn and goes through the same conversion as
            // msgID.
            if (!StrUtil.isEmptyOrUndefined(withDrawMsgBean.getObjMsgID())) {
                String objMsgID = withDrawMsgBean.getObjMsgID();
                try {
                    objMsgID = String.valueOf(Long.parseLong(objMsgID));
                } catch (Exception e) {
                    objMsgID = String.valueOf(Uuid2LongUtil.getUniqueId(objMsgID));
                }
                withDrawMsgBean.setObjMsgID(objMsgID);
            }
        }

        // The bean was changed in place, so this sets the same object back; the returned DTO is
        // also the caller's own instance.
        pushMessageDTO.setBaseMsgBean(baseMsgBean);

        return pushMessageDTO;
    }
}
