/*
 * Listens on two JMS queues, turns each JSON body into MongoDB documents and hands chat and
 * offline messages to MessageBatchService for batched storage. receiveFirstQueue sets the tenant
 * from compID and builds a MessageDO with enum fields stored as ordinals, then queues it. It saves
 * type-specific side records (file details, article entries, auto-reply problems) directly and
 * clears the tenant at the end. receiveOfflineQueue maps the same fields into MessageOffline
 * without setting a tenant. dealVideoMessage sets eventType on matching records in both message
 * collections.
 */
package com.garnedor.mp.push.consumer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.core.util.DateUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.mp.common.utils.GsonUtil;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.single.MessageArticleDO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageFileDO;
import com.garnedor.mp.im.model.single.MessageOffline;
import com.garnedor.mp.im.model.single.ProblemAutoReplyDO;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;
import com.garnedor.mp.push.model.MessageArticleDTO;
import com.garnedor.mp.push.model.MessageDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Component;

@Component
public class MessageConsumer {


    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private  MessageBatchService messageBatchService;

    /**
     *
     * ActiveMQTextMessage 取文本消息
     */
    @JmsListener(destination = "eimv5_FirstQueue")
    public void receiveFirstQueue(ActiveMQTextMessage msgObject) throws JMSException {
        MessageDTO messageDTO = JSON.parseObject(msgObject.getText(), MessageDTO.class);
        MessageDO messageDO = new MessageDO();
        // 存入消息所属公司（compID）的库，即该公司登录请求所读的库；存完清除
        if (StrUtil.isNotEmpty(messageDTO.getCompID())) {
            // The tenant must be set before addMessage, because BatchSaver.add records the current
            // tenant id at that moment and later inserts the batch under it. With an empty compID
            // the holder is left as it is.
            CurrentTenantIdentifierHolder.set(messageDTO.getCompID());
        }
        try {
            // Spring's copyProperties copies only properties whose names match and whose types are
            // assignable, so the enum-typed fields are filled by the explicit setters below.
            BeanUtils.copyProperties(messageDTO, messageDO);
            if (messageDTO.getMsgType() != BaseMsgBean.MsgType.WITHDRAW) {
                messageDO.setMsgTime(DateUtil.parse(messageDTO.getMsgTime(), "yyyy-MM-dd HH:mm:ss:SSS").getTime());
            }else{
                messageDO.setMsgTime(DateUtil.parse(messageDTO.getMsgTime(), "yyyy-MM-dd HH:mm:ss:SSS").getTime());
            }
            if (messageDTO.getMsgType() == BaseMsgBean.MsgType.LOCATION && ToolUtil.isNotEmpty(messageDTO.getThumbnailId())) {
                messageDO.setThumbnailId(String.valueOf(messageDTO.getThumbnailId()));
            }
            if (messageDTO.getMsgType() == BaseMsgBean.MsgType.WITHDRAW && ToolUtil.isNotEmpty(messageDTO.getObjMsgID())) {
                messageDO.setObjMsgID(String.valueOf(messageDTO.getObjMsgID()));
            }
            messageDO.setReceiverName(StrUtil.isEmpty(messageDTO.getReceiverName()) ? "" : messageDTO.getReceiverName());
            // Enum fields are stored as ordinal numbers, so stored values follow each enum's
            // declaration order. A null status, read, event type, object type or meeting type
            // becomes 0, the same value as the first constant.
            messageDO.setStatus(messageDTO.getStatus() == null ? 0 : messageDTO.getStatus().ordinal());
            // msgType and mode have no null fallback: a message missing either throws
            // NullPointerException here, before anything is queued.
            messageDO.setMsgType(messageDTO.getMsgType().ordinal());
            messageDO.setMode(messageDTO.getMode().ordinal());
            messageDO.setRead(messageDTO.getRead() == null ? 0 : messageDTO.getRead().ordinal());
            messageDO.setEventType(messageDTO.getEventType() == null ? 0 : messageDTO.getEventType().ordinal());
            messageDO.setObjMsgType(messageDTO.getObjMsgType() == null ? 0 : messageDTO.getObjMsgType().ordinal());
            messageDO.setMeetingType(messageDTO.getMeetingType() == null ? 0 : messageDTO.getMeetingType().ordinal());
            messageDO.setPubplatReceiverCode(messageDTO.getPubplatReceiverCode());

            // The message reaches MongoDB later, on the saver's next run. The file, article and
            // problem records below are saved at once, so they can be in the database before their
            // message.
            messageBatchService.addMessage(messageDO);
            if (messageDTO.getMsgType() == BaseMsgBean.MsgType.AUDIO || messageDTO.getMsgType() == BaseMsgBean.MsgType.FILETYPE
                    || messageDTO.getMsgType() == BaseMsgBean.MsgType.IMAGE ||
                    messageDTO.getMsgType() == BaseMsgBean.MsgType.LOCATION) {
                System.out.println("存储文件：" + GsonUtil.getInstance().toJson(messageDTO));
                saveFileObject(messageDTO);
            }
            if (messageDTO.getMsgType() == BaseMsgBean.MsgType.ARTICLES) {
                saveArticleBean(messageDTO);
            }
            if (messageDTO.getMsgType() == BaseMsgBean.MsgType.AUTOREPLY) {
                saveProblem(messageDTO);
            }
        } finally {
            // Runs even when a save throws, so the tenant set from compID does not carry over past
            // this message.
            CurrentTenantIdentifierHolder.clear();
        }
    }

    /**
     * Writes one ProblemAutoReplyDO per entry of the problem list, each linked to the message id
     * parsed as a long. A non-numeric msgID throws NumberFormatException, and a null list throws
     * NullPointerException.
     */
    private void saveProblem(MessageDTO messageDTO) {
        messageDTO.getProblems().forEach(problemBean -> {
            ProblemAutoReplyDO problemAutoReplyDO = new ProblemAutoReplyDO();
            problemAutoReplyDO.setAutoReplyMsgId(Long.parseLong(messageDTO.getMsgID()));
            BeanUtils.copyProperties(problemBean, problemAutoReplyDO);
            mongoTemplate.save(problemAutoReplyDO);
        });
    }

    /**
     *
     * ActiveMQTextMessage 取文本消息
     */
    @JmsListener(destination = "eimv5_OfflineQueue")
    public void receiveOfflineQueue(ActiveMQTextMessage msgObject) throws JMSException {
        if (msgObject.getText() == null) {
            return;
        }
        MessageDTO messageDTO = JSON.parseObject(msgObject.getText(), MessageDTO.class);
        MessageOffline messageOfflineDO = new MessageOffline();
        BeanUtils.copyProperties(messageDTO, messageOfflineDO);
        // The pattern separates milliseconds with a colon; the parsed date is stored as epoch
        // milliseconds.
        messageOfflineDO.setMsgTime(DateUtil.parse(messageDTO.getMsgTime(), "yyyy-MM-dd HH:mm:ss:SSS").getTime());
        if (messageDTO.getMsgType() == BaseMsgBean.MsgType.LOCATION && ToolUtil.isNotEmpty(messageDTO.getThumbnailId())) {
            messageOfflineDO.setThumbnailId(String.valueOf(messageDTO.getThumbnailId()));
        }
        if (messageDTO.getMsgType() == BaseMsgBean.MsgType.WITHDRAW && ToolUtil.isNotEmpty(messageDTO.getObjMsgID())) {
            messageOfflineDO.setObjMsgID(String.valueOf(messageDTO.getObjMsgID()));
        }
        System.out.println("eimv5_OfflineQueue：消息ID"+messageOfflineDO.getMsgID());
        messageOfflineDO.setReceiverName(StrUtil.isEmpty(messageDTO.getReceiverName()) ? "" : messageDTO.getReceiverName());
        messageOfflineDO.setStatus(messageDTO.getStatus() == null ? 0 : messageDTO.getStatus().ordinal());
        messageOfflineDO.setMsgType(messageDTO.getMsgType().ordinal());
        messageOfflineDO.setMode(messageDTO.getMode().ordinal());
        messageOfflineDO.setRead(messageDTO.getRead() == null ? 0 : messageDTO.getRead().ordinal());
        messageOfflineDO.setEventType(messageDTO.getEventType() == null ? 0 : messageDTO.getEventType().ordinal());
        messageOfflineDO.setObjMsgType(messageDTO.getObjMsgType() == null ? 0 : messageDTO.getObjMsgType().ordinal());
        messageOfflineDO.setMeetingType(messageDTO.getMeetingType() == null ? 0 : messageDTO.getMeetingType().ordinal());
        messageOfflineDO.setPubplatReceiverCode(messageDTO.getPubplatReceiverCode() == null ? null : messageDTO.getPubplatReceiverCode());
        // No tenant is set in this listener, so BatchSaver.add records whatever tenant id the
        // holder reports on this thread.
        messageBatchService.addOfflineMessage(messageOfflineDO);
    }


    /**
     * For FILETYPE, fileType and fileStatus must be present; for IMAGE and AUDIO, fileStatus must
     * be present; otherwise the ordinal calls throw. msgID and, for AUDIO, length must be numeric
     * strings.
     */
    private void saveFileObject(MessageDTO messageDTO) {
        MessageFileDO messageFileDO = new MessageFileDO();
        BeanUtils.copyProperties(messageDTO, messageFileDO);
        // fileSize is a string in the DTO and a number in the entity, so copyProperties skips it.
        // It is parsed only when it contains no letter b in either case. "2048" becomes 2048.0,
        // while "2KB" is skipped and the entity keeps its default. "2M" passes the check and makes
        // parseFloat throw NumberFormatException.
        if (StrUtil.isNotBlank(messageDTO.getFileSize()) && !messageDTO.getFileSize().toLowerCase().contains("b")) {
            messageFileDO.setFileSize(Float.parseFloat(messageDTO.getFileSize()));
        }
        messageFileDO.setMsgID(Long.parseLong(messageDTO.getMsgID()));

        if (messageDTO.getMsgType() == BaseMsgBean.MsgType.FILETYPE) {
            messageFileDO.setFileType(messageDTO.getFileType().ordinal());
            messageFileDO.setFileStatus(messageDTO.getFileStatus().ordinal());
            messageFileDO.setMd5(messageDTO.getMd5());
        }
        if (messageDTO.getMsgType() == BaseMsgBean.MsgType.IMAGE) {
            messageFileDO.setFileStatus(messageDTO.getFileStatus().ordinal());
            messageFileDO.setWidth(messageDTO.getWidth());
            messageFileDO.setHeight(messageDTO.getHeight());
        }
        if (messageDTO.getMsgType() == BaseMsgBean.MsgType.AUDIO) {
            messageFileDO.setFileStatus(messageDTO.getFileStatus().ordinal());
            messageFileDO.setLength(Integer.parseInt(messageDTO.getLength()));
        }
        if (messageDTO.getMsgType() == BaseMsgBean.MsgType.LOCATION) {
            messageFileDO.setFileID(messageDTO.getThumbnailId());
            messageFileDO.setFileName(messageDTO.getThumbnailName());
        }
        // save inserts, or replaces an existing document with the same id, instead of failing on a
        // duplicate id as insert would.
        mongoTemplate.save(messageFileDO);
    }

    /**
     * 保存图文消息 每个图文消息都要关联一条消息 因此存一条articleBean类型的消息
     *
     * @param messageDTO
     */
    private void saveArticleBean(MessageDTO messageDTO) {
        // 解析具体消息内容
        List<MessageArticleDTO> articleDTOList = JSON.parseArray(messageDTO.getArticles(), MessageArticleDTO.class);
        DefaultIdentifierGenerator identifierGenerator = new DefaultIdentifierGenerator();
        // A null or empty articles array saves nothing.
        if (!CollUtil.isEmpty(articleDTOList)) {
            for (MessageArticleDTO messageArticleDTO : articleDTOList) {
                MessageArticleDO messageArticleDO = new MessageArticleDO();
                BeanUtils.copyProperties(messageArticleDTO, messageArticleDO);
                // indexOf returns the first element equal to this one. For distinct entries
                // showOrder is therefore the list position 0, 1, 2 and so on; entries that compare
                // equal share the first one's position.
                messageArticleDO.setShowOrder(articleDTOList.indexOf(messageArticleDTO));
                messageArticleDO.setArticleMsgId(messageDTO.getMsgID());
                ArticleBean.LinkType linkType = messageArticleDTO.getLinkType();
                // Unlike the message enums, a missing link type stays null instead of becoming 0.
                messageArticleDO.setLinkType(linkType == null ? null : Integer.valueOf(linkType.ordinal()));
                messageArticleDO.setPubplatReceiverCode(messageDTO.getPubplatReceiverCode());
                // An id counts as missing only when it is null or the empty string; any other
                // value, even a blank one, is kept.
                if (messageArticleDO.getObjID() == null || "".equals(messageArticleDO.getObjID())) {
                    // 未设置ID时生成分布式ID
                    messageArticleDO.setObjID(IdWorker.getId(messageArticleDO));
                }
                mongoTemplate.save(messageArticleDO);
            }

        }
    }

    /**
     * 处理已结束的视频消息事件类型
     */
    private void dealVideoMessage(MessageDTO messageDTO) {
        // 根据key将视频消息标记为结束
        mongoTemplate.updateMulti(new Query(Criteria.where("value").is(messageDTO.getKey())), Update.update("eventType", NoticeMsgBean.EventType.VIDEOEND.ordinal()), "message");
        // Together with the update above, every document in message and messageOffline whose value
        // equals the message key gets the VIDEOEND ordinal as its eventType.
        mongoTemplate.updateMulti(new Query(Criteria.where("value").is(messageDTO.getKey())), Update.update("eventType", NoticeMsgBean.EventType.VIDEOEND.ordinal()), "messageOffline");
        // When the message is itself a VIDEOEND event, documents whose value equals the message's
        // own value are marked the same way.
        if (messageDTO.getEventType() == NoticeMsgBean.EventType.VIDEOEND) {
            mongoTemplate.updateMulti(new Query(Criteria.where("value").is(messageDTO.getValue())), Update.update("eventType", NoticeMsgBean.EventType.VIDEOEND.ordinal()), "message");
            mongoTemplate.updateMulti(new Query(Criteria.where("value").is(messageDTO.getValue())), Update.update("eventType", NoticeMsgBean.EventType.VIDEOEND.ordinal()), "messageOffline");
        }
    }
}
