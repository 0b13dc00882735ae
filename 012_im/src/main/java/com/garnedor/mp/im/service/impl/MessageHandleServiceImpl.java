/*
 * Turns a stored MessageDO into the typed message bean for its kind, with one public method per
 * kind, each tagged with @MessageType naming the type it builds. Image, audio and file handlers
 * share getMessageFileDO, which reads the file record from the "eim_cache" cache first and falls
 * back to MongoDB, caching what it finds. Article and auto-reply handlers query MongoDB directly
 * by message ID. Integer codes in the stored records become enum values by ordinal, so each code
 * must index that enum's values().
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.mp.common.annotation.MethodHandler;
import com.garnedor.mp.im.anontion.MessageType;
import com.garnedor.mp.im.handler.MessageHandler;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.AutoReplyMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.LocationMsgBean;
import com.garnedor.mp.im.model.MeetingMsgBean;
import com.garnedor.mp.im.model.MentionMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.ProblemBean;
import com.garnedor.mp.im.model.TextMsgBean;
import com.garnedor.mp.im.model.VCardMsgBean;
import com.garnedor.mp.im.model.VoiceMsgBean;
import com.garnedor.mp.im.model.WithDrawMsgBean;
import com.garnedor.mp.im.model.single.MessageArticleDO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageFileDO;
import com.garnedor.mp.im.model.single.ProblemAutoReplyDO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.jetbrains.annotations.Nullable;
import org.springframework.beans.BeanUtils;
import org.springframework.core.env.Environment;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * <p>
 *  消息处理类***实现类
 * </p>
 *
 */
@MethodHandler
@Component
public class MessageHandleServiceImpl extends MessageHandler {

    /**
     * Used for the file, article and auto-reply lookups by message ID.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Supplies mp.im.sync_message_days, which sets how long file records stay cached.
     */
    @Resource
    public Environment environment;


    @MessageType(msgType = BaseMsgBean.MsgType.TEXT)
    public TextMsgBean handleTextMsgBean(MessageDO messageDO) {
        // No field of messageDO is copied, so the text bean carries only its defaults.
        return new TextMsgBean();
    }

    @MessageType(msgType = BaseMsgBean.MsgType.IMAGE)
    public ImgMsgBean handleImgMsgBean(MessageDO messageDO) {
        ImgMsgBean imgMsgBean = new ImgMsgBean();
        MessageFileDO messageFileDO = getMessageFileDO(messageDO);
        if (messageFileDO != null){
            // Spring's copyProperties copies readable-to-writable properties with matching names;
            // fileStatus is mapped separately below from its stored integer.
            BeanUtils.copyProperties(messageFileDO, imgMsgBean);
            // Ordinal lookup, e.g. a stored status of 1 becomes values()[1]; a code outside the
            // enum's range throws ArrayIndexOutOfBoundsException.
            imgMsgBean.setFileStatus(ImgMsgBean.FileStatus.values()[messageFileDO.getFileStatus()]);
        }
        return imgMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.AUDIO)
    public VoiceMsgBean handleAudioMsgBean(MessageDO messageDO) {
        VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
        MessageFileDO messageFileDO = getMessageFileDO(messageDO);
        if (messageFileDO != null){
            BeanUtils.copyProperties(messageFileDO, voiceMsgBean);
            // fileSize is set explicitly as a String on the voice bean, whatever copyProperties
            // did for it.
            voiceMsgBean.setFileSize(String.valueOf(messageFileDO.getFileSize()));
            voiceMsgBean.setFileStatus(VoiceMsgBean.FileStatus.values()[messageFileDO.getFileStatus()]);
        }
        return voiceMsgBean;
    }

    /**
     * 从缓存中获取消息文件实体，如果没有再从mongodb获取
     *
     * @param messageDO 消息do
     * @return {@link MessageFileDO}
     */
    @Nullable
    private MessageFileDO getMessageFileDO(MessageDO messageDO) {
        // Cache key is the prefix plus the message ID, e.g. msgID "123" gives
        // "eim_message_file:123"; a hit skips MongoDB entirely.
        MessageFileDO eimMessageFile = (MessageFileDO)HussarCacheUtil.get("eim_cache", "eim_message_file:" + messageDO.getMsgID());
        if(eimMessageFile != null){
            return eimMessageFile;
        }
        // The msgId field is matched as a number, so the string ID is parsed first; a non-numeric
        // msgID throws NumberFormatException here.
        MessageFileDO messageFileEntity = mongoTemplate.findOne(new Query(Criteria.where("msgId").is(Long.parseLong(messageDO.getMsgID()))), MessageFileDO.class);
        if (messageFileEntity == null) {
            // On a miss in both places, null is returned and nothing is cached, so callers return
            // a bean with only defaults.
            System.out.println("eim_message_file缓存中没有找到消息文件信息");
            return null;
        }
        // Defaults to 7 when the property is absent, giving a cache lifetime of 86400 × 7 = 604800
        // seconds.
        Integer syncMessageDays = environment.getProperty("mp.im.sync_message_days", Integer.class, 7);
        // 缓存时长：同步天数换算为秒
        HussarCacheUtil.put("eim_cache", "eim_message_file:" + messageDO.getMsgID(), messageFileEntity, 86400L * syncMessageDays);
        return messageFileEntity;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.FILETYPE)
    public FileMsgBean handleFileMsgBean(MessageDO messageDO) {
        FileMsgBean fileMsgBean = new FileMsgBean();
        MessageFileDO messageFileDO = getMessageFileDO(messageDO);
        if (messageFileDO != null){
            BeanUtils.copyProperties(messageFileDO, fileMsgBean);
            // Both fileType and fileStatus are ordinal lookups, so both stored codes must fall
            // inside their enums.
            fileMsgBean.setFileType(FileMsgBean.FileType.values()[messageFileDO.getFileType()]);
            fileMsgBean.setFileStatus(FileMsgBean.FileStatus.values()[messageFileDO.getFileStatus()]);
        }
        return fileMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.NOTICE)
    public NoticeMsgBean handleNoticeMsgBean(MessageDO messageDO) {
        NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
        noticeMsgBean.setValue(messageDO.getValue());
        // The notice value is copied as is, while the integer event type is turned into
        // NoticeMsgBean.EventType by ordinal.
        noticeMsgBean.setEventType(NoticeMsgBean.EventType.values()[messageDO.getEventType()]);
        return noticeMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.ARTICLES)
    public ArticleMsgBean handleArticleMsgBean(MessageDO messageDO) {
        ArticleMsgBean articleMsgBean = new ArticleMsgBean();
        //根据 消息ID 查询出所有文章
        List<MessageArticleDO> articles = mongoTemplate.find(
                new Query(new Criteria().andOperator(Criteria.where("articleMsgId").is(messageDO.getMsgID())))
                        .with(Sort.by(Sort.Order.asc("showOrder"))), MessageArticleDO.class);
        // Articles arrive sorted ascending by showOrder, and beans are added in that order, so the
        // result keeps it; unlike the file lookup, articleMsgId is matched against the string
        // msgID.
        List<ArticleBean> articleBeans = CollUtil.newArrayList();
        articles.forEach(article -> {
            ArticleBean articleBean = new ArticleBean();
            // Numeric IDs become strings, and a null ID stays null instead of becoming the text
            // "null".
            articleBean.setObjID(article.getObjID() == null ? null : String.valueOf(article.getObjID()));
            articleBean.setArticleMsgId(article.getArticleMsgId());
            articleBean.setBid(article.getBid() == null ? null : String.valueOf(article.getBid()));
            articleBean.setFileID(article.getFileID() == null ? null : String.valueOf(article.getFileID()));
            Integer linkType = article.getLinkType();
            // A missing link type stays null; otherwise the integer is an ordinal into
            // ArticleBean.LinkType.
            articleBean.setLinkType(linkType == null ? null : ArticleBean.LinkType.values()[linkType]);
            // showOrder has no null guard, unlike the other numeric fields, so every article needs
            // one.
            articleBean.setShowOrder(article.getShowOrder().toString());
            articleBean.setSubTitle(article.getSubTitle());
            articleBean.setTitle(article.getTitle());
            articleBean.setUrl(article.getUrl());
            articleBean.setWebUrl(article.getWebUrl());
            articleBeans.add(articleBean);
        });
        articleMsgBean.setArticles(articleBeans);
        return articleMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.WITHDRAW)
    public WithDrawMsgBean handleWithDrawMsgBean(MessageDO messageDO) {
        WithDrawMsgBean withDrawMsgBean = new WithDrawMsgBean();
        BeanUtils.copyProperties(messageDO, withDrawMsgBean);
        // Copied properties are followed by an explicit msgType, since the stored integer is
        // turned into BaseMsgBean.MsgType by ordinal.
        withDrawMsgBean.setMsgType(BaseMsgBean.MsgType.values()[messageDO.getMsgType()]);
        return withDrawMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.MENTION)
    public MentionMsgBean handleMentionMsgBean(MessageDO messageDO) {
        MentionMsgBean mentionMsgBean = new MentionMsgBean();
        mentionMsgBean.setMentionId(messageDO.getMentionId());
        return mentionMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.VCARD)
    public VCardMsgBean handleVCardMsgBean(MessageDO messageDO) {
        VCardMsgBean vCardMsgBean = new VCardMsgBean();
        BeanUtils.copyProperties(messageDO, vCardMsgBean);
        return vCardMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.LOCATION)
    public LocationMsgBean handleLocationMsgBean(MessageDO messageDO) {
        LocationMsgBean locationMsgBean = new LocationMsgBean();
        BeanUtils.copyProperties(messageDO, locationMsgBean);
        // The thumbnail ID is the message's own ID as a long, e.g. msgID "42" gives 42.
        locationMsgBean.setThumbnailId(Long.parseLong(messageDO.getMsgID()));
        return locationMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.MEETING)
    public MeetingMsgBean handleMeetingMsgBean(MessageDO messageDO) {
        MeetingMsgBean meetingMsgBean = new MeetingMsgBean();
        BeanUtils.copyProperties(messageDO, meetingMsgBean);
        // The meeting type code is an ordinal into MeetingMsgBean.MeetingType.
        meetingMsgBean.setMeetingType(MeetingMsgBean.MeetingType.values()[messageDO.getMeetingType()]);
        return meetingMsgBean;
    }

    @MessageType(msgType = BaseMsgBean.MsgType.AUTOREPLY)
    public AutoReplyMsgBean handleAutoReplyMsgBean(MessageDO messageDO) {
        AutoReplyMsgBean autoReplyMsgBean = new AutoReplyMsgBean();
        BeanUtils.copyProperties(messageDO, autoReplyMsgBean);
        // Problems are matched on autoReplyMsgId equal to the string msgID; no sort is given, so
        // their order is whatever MongoDB returns.
        List<ProblemAutoReplyDO> problemAutoReplyDOList = mongoTemplate.find(new Query(Criteria.where("autoReplyMsgId").is(messageDO.getMsgID())),ProblemAutoReplyDO.class);
        List<ProblemBean> problemBeans = new ArrayList<>();
        problemAutoReplyDOList.forEach(problemAutoReplyDO -> {
            ProblemBean problemBean = new ProblemBean();
            BeanUtils.copyProperties(problemAutoReplyDO,problemBean);
            problemBeans.add(problemBean);
        });
        autoReplyMsgBean.setProblems(problemBeans);
        return autoReplyMsgBean;
    }

}
