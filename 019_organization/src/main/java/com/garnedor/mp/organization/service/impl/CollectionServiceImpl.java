/*
 * Saves, lists, counts, deletes and forwards a user's saved items as CollectionDO rows through the
 * MyBatis-Plus base service. Every query is limited to the login user's ID. Saving rewrites the
 * JSON assist info and may add a detail-page link built from a configured base address. Forwarding
 * loads one saved row, builds an IM message bean chosen by its collect type and sets the sender
 * fields on it. It then hands the bean to the private pushMessage overloads, which send one copy
 * per receiver through the message producer. The list overload reuses one bean, so the sends for
 * each receiver must run one after another.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.utils.HussarPageUtils;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.mail.core.bean.BeanUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.utils.JsonUtils;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.LocationMsgBean;
import com.garnedor.mp.im.model.TextMsgBean;
import com.garnedor.mp.im.model.VCardMsgBean;
import com.garnedor.mp.im.model.VoiceMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.util.FileTool;
import com.garnedor.mp.organization.dao.CollectionMapper;
import com.garnedor.mp.organization.model.collection.CollectionDO;
import com.garnedor.mp.organization.model.collection.CollectionDTO;
import com.garnedor.mp.organization.model.collection.ReceiverDTO;
import com.garnedor.mp.organization.service.CollectionService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * 收藏信息接口实现类
 *
 */
@Service("com.garnedor.mp.organization.service.impl.CollectionServiceImpl")
@HussarTokenDs
public class CollectionServiceImpl extends ServiceImpl<CollectionMapper, CollectionDO> implements CollectionService {
    public static final Logger LOGGER = LoggerFactory.getLogger(CollectionServiceImpl.class);
    @Resource
    private CollectionMapper collectionMapper;
    @Resource
    private MessageProducerService messageProducerService;
    @Resource
    private Environment environment;
    /**
     * The annotation value has no ${} placeholder, so this field holds the property key itself,
     * and collection() resolves that key through the Environment on each call.
     */
    @Value("mp.multi-tenant.OUT_NET_URL")
    private String URL;

    @Override
    public Result<Boolean> collection(CollectionDTO collectionDTO, CurrentLoginUser loginUser) {
        String url = environment.getProperty(URL);
        CollectionDO collectionDO = new CollectionDO();
        LOGGER.info("json解析原型{}", collectionDTO.getAssistInfo());
        // The raw assist info is parsed before the copy so it can be rewritten below; when parsing
        // yields null, the whole rewrite is skipped and assistInfo is not overwritten here.
        JSONObject jsonObject = JSONObject.parseObject(collectionDTO.getAssistInfo());
        // The copy comes first so that the assistInfo, userID and dataStatus set below replace any
        // values copied from the DTO.
        BeanUtil.copyProperties(collectionDTO, collectionDO);
        if (jsonObject != null) {
            // String.valueOf turns an absent key into the text "null", which matches none of the
            // codes, so missing keys never add a link.
            String newsType = String.valueOf(jsonObject.get("newsType"));
            String editLink = String.valueOf(jsonObject.get("editLink"));
            // Link rule: newsType 1 or 2 always gets a link, and newsType 0 gets one only when
            // editLink is also 0. Example: newsType "0" with editLink "1" gets no url, while a
            // match with contentID 42 stores the base address followed by
            // /newsDetail.html?newsID=42.
            if ("1".equals(newsType)
                    || "2".equals(newsType)
                    || ("0".equals(newsType) && "0".equals(editLink))) {
                jsonObject.put("url", url + "/newsDetail.html?newsID=" + collectionDTO.getContentID());
            }
            // The object is encoded again so that an added url key is kept in the stored JSON
            // text.
            collectionDO.setAssistInfo(JsonUtils.encode(jsonObject));
        }
        // The owner is set from the login user after the copy, and every other query in this class
        // filters on this same user ID.
        collectionDO.setUserID(loginUser.getId());
        collectionDO.setDataStatus(1);
        // save reports whether the insert worked, so a failed insert still gives a succeed Result
        // that wraps false.
        return Result.succeed(save(collectionDO));
    }

    @Override
    public Result<Boolean> cancelCollection(Long collectID, CurrentLoginUser loginUser) {
        // The ID is matched against either the collect ID or the content ID, always within the
        // caller's rows, so one call can delete several rows, for example when the same content
        // was saved twice.
        LambdaQueryWrapper<CollectionDO> lambdaQueryWrapper = new LambdaQueryWrapper<CollectionDO>()
                .and(wrapper -> wrapper.eq(CollectionDO::getCollectID, collectID)
                        .or()
                        .eq(CollectionDO::getContentID, collectID))
                .eq(CollectionDO::getUserID, loginUser.getId());
        // remove reports whether any row was deleted, so zero matches give a succeed Result
        // holding false.
        return Result.succeed(remove(lambdaQueryWrapper));
    }

    @Override
    public Result<PageVO<CollectionDO>> getCollectionList(CurrentLoginUser loginUser, String searchKey, Integer collectType, PageInfo pageInfo) {
        // An empty searchKey or a null collectType drops that clause, so with both absent all of
        // the user's items come back, newest first. Special characters in the keyword are replaced
        // before the LIKE match on content.
        LambdaQueryWrapper<CollectionDO> lambdaQueryWrapper = new LambdaQueryWrapper<CollectionDO>()
                .eq(CollectionDO::getUserID, loginUser.getId())
                .like(HussarUtils.isNotEmpty(searchKey), CollectionDO::getContent, StringUtil.replaceSpecialChar(searchKey))
                .eq(null != collectType, CollectionDO::getCollectType, collectType)
                .orderByDesc(CollectionDO::getCreateTime);
        // The caller's page request becomes a MyBatis-Plus page, and the page call fills in its
        // total, size, current page and records.
        Page<CollectionDO> iPage = HussarPageUtils.convert(pageInfo);
        PageVO<CollectionDO> pageVO = new PageVO<>();
        Page<CollectionDO> page = this.page(iPage,lambdaQueryWrapper);
        // Matching properties are copied first, and the setters below then set the counts as int
        // values.
        BeanUtils.copyProperties(page, pageVO);
        // pageCount is filled with the total record count, so 23 matching rows at page size 10
        // give 23.
        pageVO.setPageCount(Integer.parseInt(String.valueOf(page.getTotal())));
        pageVO.setPageSize(Integer.parseInt(String.valueOf(page.getSize())));
        pageVO.setPageNum(Integer.parseInt(String.valueOf(page.getCurrent())));
        pageVO.setList(page.getRecords());
        return Result.succeed(pageVO);
    }

    @Override
    public Boolean forwardCollection(CurrentLoginUser loginUser, Long collectionID, List<ReceiverDTO> receiverDTOList) {
        // The lookup needs both the collect ID and the caller's user ID, so another user's item
        // yields null and the method returns false without sending.
        CollectionDO collectionDO = collectionMapper.selectOne(new LambdaQueryWrapper<CollectionDO>()
                .eq(CollectionDO::getCollectID, collectionID)
                .eq(CollectionDO::getUserID, loginUser.getId()));
        if (collectionDO == null) {
            return false;
        }
        LOGGER.info("json解析原型{}", collectionDO.getAssistInfo());
        // The assist JSON becomes a string map that the cases read their extra fields from. Case 0
        // never reads it. In the other cases a missing numeric field makes Integer.valueOf,
        // Float.valueOf or Long.valueOf throw rather than return false.
        HashMap<String, String> assistInfo = JSON.parseObject(collectionDO.getAssistInfo(), HashMap.class);
        BaseMsgBean baseMsgBean;
        // collectType picks the bean: 0 text, 1 image, 2 and 4 file, 3 voice, 5, 7 and 8 article,
        // 6 location, 9 contact card. Any other value returns false before anything is sent.
        switch (collectionDO.getCollectType()) {
            case 0: {
                baseMsgBean = new TextMsgBean();
                baseMsgBean.setBody(collectionDO.getContent());
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
                break;
            }
            case 1: {
                ImgMsgBean imgMsgBean = new ImgMsgBean();
                imgMsgBean.setFileID(String.valueOf(collectionDO.getFileID()));
                imgMsgBean.setBody("[图片]");
                imgMsgBean.setFileName(collectionDO.getContent());
                imgMsgBean.setFileSize(assistInfo.get("fileSize"));
                // Width and height are stored as text in the assist info and parsed to int here.
                imgMsgBean.setWidth(Integer.valueOf(assistInfo.get("width")));
                imgMsgBean.setHeight(Integer.valueOf(assistInfo.get("height")));
                imgMsgBean.setFileStatus(ImgMsgBean.FileStatus.UPLOADSUCCESS);
                baseMsgBean = imgMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.IMAGE);
                break;
            }
            case 2: {
                // Type 2 builds a file message without setting a file type, while type 4 below
                // maps the stored fileType through FileTool.
                FileMsgBean videoFileMsgBean = new FileMsgBean();
                videoFileMsgBean.setFileID(String.valueOf(collectionDO.getFileID()));
                videoFileMsgBean.setBody("[文件]");
                videoFileMsgBean.setFileName(collectionDO.getContent());
                videoFileMsgBean.setFileStatus(FileMsgBean.FileStatus.UPLOADSUCCESS);
                videoFileMsgBean.setFileSize(Float.valueOf(assistInfo.get("fileSize")));
                baseMsgBean = videoFileMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.FILETYPE);
                break;
            }
            case 3: {
                VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
                voiceMsgBean.setBody("[语音]");
                voiceMsgBean.setFileID(String.valueOf(collectionDO.getFileID()));
                // The voice length is stored as text and parsed to an int.
                voiceMsgBean.setLength(Integer.valueOf(assistInfo.get("length")));
                voiceMsgBean.setFileName(collectionDO.getContent());
                voiceMsgBean.setFileStatus(VoiceMsgBean.FileStatus.UPLOADSUCCESS);
                baseMsgBean = voiceMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.AUDIO);
                break;
            }
            case 4: {
                FileMsgBean fileMsgBean = new FileMsgBean();
                fileMsgBean.setFileID(String.valueOf(collectionDO.getFileID()));
                fileMsgBean.setBody("[文件]");
                fileMsgBean.setFileName(collectionDO.getContent());
                fileMsgBean.setFileSize(Float.valueOf(assistInfo.get("fileSize")));
                fileMsgBean.setFileType(FileTool.getFileType(assistInfo.get("fileType")));
                fileMsgBean.setFileStatus(FileMsgBean.FileStatus.UPLOADSUCCESS);
                baseMsgBean = fileMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.FILETYPE);
                break;
            }
            case 5: {
                ArticleMsgBean articleMsgBean = new ArticleMsgBean();
                ArticleBean articleBean = new ArticleBean();
                articleBean.setTitle(collectionDO.getContent());
                articleBean.setSubTitle("");
                articleBean.setShowOrder("1");
                articleBean.setBid(String.valueOf(collectionDO.getContentID()));
                // Type 5 always points at one fixed native target string, with the content ID as
                // bid and a native link type.
                articleBean.setUrl("com.garnedor.mp.zonekit.activity.ZoneDetailActivity#JQX://Zone/ZoneDetailVC");
                articleBean.setLinkType(ArticleBean.LinkType.NATIVE);
                articleBean.setFileID(String.valueOf(collectionDO.getFileID()));
                List<ArticleBean> articleBeans = new ArrayList<>();
                articleBeans.add(articleBean);
                articleMsgBean.setArticles(articleBeans);
                baseMsgBean = articleMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.ARTICLES);
                baseMsgBean.setBody(collectionDO.getContent());
                break;
            }
            case 6: {
                LocationMsgBean locationMsgBean = new LocationMsgBean();
                locationMsgBean.setBody(collectionDO.getContent());
                // For locations the file ID serves as the thumbnail ID.
                locationMsgBean.setThumbnailId(collectionDO.getFileID());
                locationMsgBean.setFileSize(assistInfo.get("fileSize"));
                locationMsgBean.setLocationInfo(assistInfo.get("locationInfo"));
                locationMsgBean.setLocationName(collectionDO.getContent());
                locationMsgBean.setLongitude(assistInfo.get("longitude"));
                locationMsgBean.setLatitude(assistInfo.get("latitude"));
                locationMsgBean.setFileStatus(LocationMsgBean.FileStatus.UPLOADSUCCESS);
                baseMsgBean = locationMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.LOCATION);
                break;
            }
            case 7: {
                ArticleMsgBean articleMsgBean = new ArticleMsgBean();
                ArticleBean articleBean = new ArticleBean();
                articleBean.setTitle(collectionDO.getContent());
                articleBean.setSubTitle(assistInfo.get("subTitle"));
                articleBean.setShowOrder("1");
                // The bid is parsed to a Long and printed again, so "007" is sent as "7" and a
                // non-numeric bid throws NumberFormatException.
                articleBean.setBid(String.valueOf(Long.valueOf(assistInfo.get("bid"))));
                articleBean.setUrl(assistInfo.get("url"));
                // linkType is stored as an ordinal. The parsed number indexes LinkType.values(),
                // so 0 picks the first constant, and a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                articleBean.setLinkType(ArticleBean.LinkType.values()[Integer.parseInt(assistInfo.get("linkType"))]);
                List<ArticleBean> articleBeans = new ArrayList<>();
                articleBeans.add(articleBean);
                articleMsgBean.setArticles(articleBeans);
                baseMsgBean = articleMsgBean;
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.ARTICLES);
                baseMsgBean.setBody(collectionDO.getContent());
                break;
            }
            case 8: {
                ArticleMsgBean articleMsgBean = new ArticleMsgBean();
                ArticleBean articleBean = new ArticleBean();
                articleBean.setTitle(collectionDO.getContent());
                articleBean.setSubTitle(assistInfo.get("subTitle"));
                articleBean.setShowOrder("1");
                articleBean.setBid(String.valueOf(collectionDO.getContentID()));
                articleBean.setUrl(assistInfo.get("url"));
                articleBean.setFileID(String.valueOf(collectionDO.getFileID()));
                // Type 8 differs from 7 in three ways: it takes bid from the content ID, copies
                // the file ID and always uses a web link.
                articleBean.setLinkType(ArticleBean.LinkType.WEB);
                List<ArticleBean> articleBeans = new ArrayList<>();
                articleBeans.add(articleBean);
                articleMsgBean.setArticles(articleBeans);
                baseMsgBean = articleMsgBean;
                baseMsgBean.setBody(collectionDO.getContent());
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.ARTICLES);
                break;
            }
            case 9: {
                VCardMsgBean vCardMsgBean = new VCardMsgBean();
                // The card's user ID and recommend type are parsed from text, and the other card
                // fields are passed on as stored.
                vCardMsgBean.setUserId(Long.valueOf(assistInfo.get("userId")));
                vCardMsgBean.setUserName(assistInfo.get("userName"));
                vCardMsgBean.setPhoneNum(assistInfo.get("phoneNum"));
                vCardMsgBean.setEmail(assistInfo.get("email"));
                vCardMsgBean.setOrganiseName(assistInfo.get("organiseName"));
                vCardMsgBean.setCompanyName(assistInfo.get("companyName"));
                vCardMsgBean.setRecommendType(Integer.parseInt(assistInfo.get("recommendType")));
                vCardMsgBean.setFromName(assistInfo.get("fromName"));
                vCardMsgBean.setImageData(assistInfo.get("imageData"));
                baseMsgBean = vCardMsgBean;
                baseMsgBean.setBody(collectionDO.getContent());
                baseMsgBean.setMsgType(BaseMsgBean.MsgType.VCARD);
                break;
            }
            default: {
                return false;
            }
        }
        // These sender and status fields are set once for all receivers, and only the ID,
        // receiver, tenant and mode change with each send.
        baseMsgBean.setSenderCode(loginUser.getId().toString());
        baseMsgBean.setSenderName(loginUser.getUserName());
        baseMsgBean.setMsgTime(DateUtil.now());
        baseMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        baseMsgBean.setRead(BaseMsgBean.Read.UNREAD);
        baseMsgBean.setResource("system");
        // The result is false if any receiver's send fails.
        return pushMessage(receiverDTOList, baseMsgBean);
    }

    @Override
    public Result<Long> getCollectionNum(CurrentLoginUser loginUser) {
        // Every row of the caller is counted, whatever its collect type or data status.
        return Result.succeed(Long.valueOf(count(new LambdaQueryWrapper<CollectionDO>()
                .eq(CollectionDO::getUserID, loginUser.getId()))));
    }

    /**
     * 向单个用户或群组发送消息
     */
    private boolean pushMessage(ReceiverDTO receiverDTO, BaseMsgBean baseMsgBean) {
        // A new message ID is made for each receiver, because the same bean object is sent again
        // and again.
        baseMsgBean.setMsgID(String.valueOf(IdWorker.getId(baseMsgBean)));
        baseMsgBean.setReceiverName(receiverDTO.getName());
        baseMsgBean.setReceiverCode(receiverDTO.getUserID().toString());
        // The tenant ID and name come from BaseSecurityUtil.getUser(), not from the loginUser
        // argument, and an empty tenant ID leaves compID null.
        baseMsgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId()) ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
        baseMsgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        // Only the types "user" and "group" set the mode. Any other type keeps the mode the bean
        // already holds, which after an earlier receiver is that receiver's mode.
        if ("user".equals(receiverDTO.getType())) {
            baseMsgBean.setMode(BaseMsgBean.Mode.CHAT);
        } else if ("group".equals(receiverDTO.getType())) {
            baseMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        }
        // The cast holds because only the ArticleMsgBean cases set ARTICLES, and the single
        // article gets a new object ID for each send.
        if (baseMsgBean.getMsgType().equals(BaseMsgBean.MsgType.ARTICLES)) {
            ArticleMsgBean articleMsgBean = (ArticleMsgBean) baseMsgBean;
            ((ArticleBean) articleMsgBean.getArticles().get(0)).setObjID(String.valueOf(IdWorker.getId(articleMsgBean)));
        }
        // The DTO carries the bean together with the mode just set, and its last two arguments are
        // null.
        PushMessageDTO pushMessageDTO = new PushMessageDTO(baseMsgBean, baseMsgBean.getMode(), null, null);
        // The producer's boolean is the result for this receiver, and the list overload combines
        // these results.
        return messageProducerService.sendMessage(pushMessageDTO);
    }

    /**
     * 向多个群组或群组成员发送消息
     */
    private boolean pushMessage(List<ReceiverDTO> receiverDTOList, BaseMsgBean baseMsgBean) {
        // The same message object is reused for every receiver, and each send overwrites its ID,
        // receiver and mode fields. Sends must therefore run one after another. The result is
        // false if any send fails, and an empty list sends nothing and still
        // returns true.
        boolean allSent = true;
        for (ReceiverDTO receiverDTO : receiverDTOList) {
            if (!pushMessage(receiverDTO, baseMsgBean)) {
                allSent = false;
            }
        }
        return allSent;
    }
}
