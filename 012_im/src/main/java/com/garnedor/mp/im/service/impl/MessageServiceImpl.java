package com.garnedor.mp.im.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.handler.MessageHandler;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.WithDrawMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageFileDO;
import com.garnedor.mp.im.model.single.MessageOffline;
import com.garnedor.mp.im.model.single.OperationDo;
import com.garnedor.mp.im.model.single.ReceiptVO;
import com.garnedor.mp.im.model.single.SingleMessageVO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.im.model.single.VideoUserVO;
import com.garnedor.mp.im.service.MessageService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * 消息相关service实现：消息存于MongoDB（message、messageOffline、messagefile、userTime）。
 * 树内无调用方的方法不提供实现。
 */
@Service
public class MessageServiceImpl implements MessageService {

    /**
     * 文件类消息：图片、语音、文件
     */
    private static final List<Integer> FILE_MSG_TYPES = Arrays.asList(BaseMsgBean.MsgType.IMAGE.ordinal(),
            BaseMsgBean.MsgType.AUDIO.ordinal(), BaseMsgBean.MsgType.FILETYPE.ordinal());

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private MessageHandler messageHandler;

    @Resource
    private MessageProducerService messageProducerService;

    /**
     * 按条件分页查询公众号消息，按消息时间倒序；pageCount 为总条数
     */
    @Override
    public PageVO<BaseMsgBean> getPubplatMessage(Criteria query, PageVO<BaseMsgBean> p) {
        Query pageQuery = new Query(query).with(Sort.by(Sort.Order.desc("msgTime")))
                .skip((long) p.getPageSize() * (p.getPageNum() - 1)).limit(p.getPageSize());
        List<BaseMsgBean> list = new ArrayList<>();
        mongoTemplate.find(pageQuery, MessageDO.class)
                .forEach(messageDO -> list.add(messageHandler.execute(messageDO.getMsgType(), messageDO)));
        p.setList(list);
        p.setPageCount((int) mongoTemplate.count(new Query(query), MessageDO.class));
        return p;
    }

    /**
     * 获取单聊列表：每对发送人与接收人一条，显示最后一条消息；关键字匹配发送人或接收人姓名
     */
    @Override
    public PageVO<SingleMessageVO> getAllSinglePeople(PageVO<SingleMessageVO> page, String searchKey) {
        Criteria criteria = Criteria.where("mode").is(BaseMsgBean.Mode.CHAT.ordinal());
        if (StrUtil.isNotEmpty(searchKey)) {
            Pattern pattern = Pattern.compile(".*" + Pattern.quote(searchKey) + ".*", Pattern.CASE_INSENSITIVE);
            criteria.orOperator(Criteria.where("senderName").regex(pattern), Criteria.where("receiverName").regex(pattern));
        }
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "msgTime"),
                Aggregation.group("senderCode", "receiverCode")
                        .first("senderName").as("senderName")
                        .first("receiverName").as("receiverName")
                        .first("body").as("body")
                        .first("msgTime").as("msgTime"),
                Aggregation.sort(Sort.Direction.DESC, "msgTime"),
                Aggregation.skip((long) page.getPageSize() * (page.getPageNum() - 1)),
                Aggregation.limit(page.getPageSize()));
        List<SingleMessageVO> list = new ArrayList<>();
        for (Map map : mongoTemplate.aggregate(aggregation, "message", Map.class).getMappedResults()) {
            Map id = (Map) map.get("_id");
            SingleMessageVO vo = new SingleMessageVO();
            vo.setSenderCode((String) id.get("senderCode"));
            vo.setReceiverCode((String) id.get("receiverCode"));
            vo.setSenderName((String) map.get("senderName"));
            vo.setReceiverName((String) map.get("receiverName"));
            vo.setBody((String) map.get("body"));
            Object msgTime = map.get("msgTime");
            vo.setMsgTime(msgTime == null ? null : DateUtil.formatDateTime(new Date(((Number) msgTime).longValue())));
            list.add(vo);
        }
        Aggregation countAggregation = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("senderCode", "receiverCode"), Aggregation.count().as("total"));
        Map total = mongoTemplate.aggregate(countAggregation, "message", Map.class).getUniqueMappedResult();
        page.setList(list);
        page.setPageCount(total == null ? 0 : ((Number) total.get("total")).intValue());
        return page;
    }

    /**
     * 获取所有文件列表：图片、语音、文件消息，可按聊天类型与关键字（消息内容）过滤，按时间倒序
     */
    @Override
    public PageVO<FileVO> getMessageFileList(PageVO<FileVO> page, String searchKey, Integer mode) {
        Criteria criteria = Criteria.where("msgType").in(FILE_MSG_TYPES);
        if (mode != null) {
            criteria.and("mode").is(mode);
        }
        if (StrUtil.isNotEmpty(searchKey)) {
            criteria.and("body").regex(Pattern.compile(".*" + Pattern.quote(searchKey) + ".*", Pattern.CASE_INSENSITIVE));
        }
        Query query = new Query(criteria).with(Sort.by(Sort.Order.desc("msgTime")))
                .skip((long) page.getPageSize() * (page.getPageNum() - 1)).limit(page.getPageSize());
        List<FileVO> list = new ArrayList<>();
        for (MessageDO messageDO : mongoTemplate.find(query, MessageDO.class)) {
            FileVO fileVO = new FileVO();
            fileVO.setMsgID(Long.parseLong(messageDO.getMsgID()));
            fileVO.setFileName(messageDO.getBody());
            fileVO.setOrderTime(DateUtil.formatDateTime(new Date(messageDO.getMsgTime())));
            MessageFileDO fileDO = mongoTemplate.findOne(new Query(Criteria.where("msgId").is(fileVO.getMsgID())), MessageFileDO.class);
            if (fileDO != null) {
                fileVO.setFileID(fileDO.getFileID());
                if (StrUtil.isNotEmpty(fileDO.getFileName())) {
                    fileVO.setFileName(fileDO.getFileName());
                }
                fileVO.setFileSize(fileDO.getFileSize() == null ? null : fileDO.getFileSize().doubleValue());
                if (fileDO.getFileType() != null) {
                    fileVO.setFileType(FileVO.FileType.values()[fileDO.getFileType()]);
                }
                fileVO.setMd5(fileDO.getMd5());
                fileVO.setWidth(fileDO.getWidth() == null ? null : fileDO.getWidth().doubleValue());
                fileVO.setHeight(fileDO.getHeight() == null ? null : fileDO.getHeight().doubleValue());
            }
            list.add(fileVO);
        }
        page.setList(list);
        page.setPageCount((int) mongoTemplate.count(new Query(criteria), MessageDO.class));
        return page;
    }

    /**
     * 删除文件信息（messagefile 中该消息的文件记录）
     */
    @Override
    public Boolean deleteMessageFile(String id) {
        return mongoTemplate.remove(new Query(Criteria.where("msgId").is(Long.parseLong(id))), MessageFileDO.class)
                .getDeletedCount() > 0;
    }

    /**
     * 单聊中对方（otherID）对当前用户（userID）消息的已读时间
     */
    @Override
    public ReceiptVO getSingleReceipt(String userID, String otherID) {
        Query query = new Query(Criteria.where("userID").is(otherID).and("objID").is(userID)
                .and("type").is("read").and("mode").is(String.valueOf(BaseMsgBean.Mode.CHAT.ordinal())));
        TimeDO timeDO = mongoTemplate.findOne(query, TimeDO.class);
        ReceiptVO receiptVO = new ReceiptVO();
        receiptVO.setUserID(otherID);
        receiptVO.setReceiptTime(timeDO == null ? null : timeDO.getTime());
        return receiptVO;
    }

    /**
     * 用户的全部未读消息（接收人为该用户、未读）
     */
    @Override
    public List<MessageDO> getUnreadMsgNum(String id) {
        Query query = new Query(Criteria.where("receiverCode").is(id).and("read").is(BaseMsgBean.Read.UNREAD.ordinal()));
        return mongoTemplate.find(query, MessageDO.class);
    }

    /**
     * 撤回消息：原消息在限定时间（分钟）内才可撤回；原消息改为撤回消息，并向原接收人推送撤回通知
     *
     * @param type 可撤回的时间（分钟）
     */
    @Override
    public Result<Boolean> withDrawMessage(WithDrawMsgBean withDrawMsgBean, int type) {
        Query query = new Query(Criteria.where("msgID").is(withDrawMsgBean.getObjMsgID()));
        MessageDO messageDO = mongoTemplate.findOne(query, MessageDO.class);
        if (messageDO == null) {
            return Result.failed("消息不存在");
        }
        if (messageDO.getMsgTime() != null && System.currentTimeMillis() - messageDO.getMsgTime() > type * 60000L) {
            return Result.failed("消息已超过可撤回时间");
        }
        Update update = Update.update("msgType", BaseMsgBean.MsgType.WITHDRAW.ordinal()).set("body", withDrawMsgBean.getBody());
        mongoTemplate.updateMulti(query, update, MessageDO.class);
        mongoTemplate.updateMulti(query, update, MessageOffline.class);

        withDrawMsgBean.setMsgType(BaseMsgBean.MsgType.WITHDRAW);
        if (withDrawMsgBean.getMode() == null && messageDO.getMode() != null) {
            withDrawMsgBean.setMode(BaseMsgBean.Mode.values()[messageDO.getMode()]);
        }
        if (StrUtil.isEmpty(withDrawMsgBean.getReceiverCode())) {
            withDrawMsgBean.setReceiverCode(messageDO.getReceiverCode());
            withDrawMsgBean.setReceiverName(messageDO.getReceiverName());
        }
        if (StrUtil.isEmpty(withDrawMsgBean.getMsgTime())) {
            withDrawMsgBean.setMsgTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss:SSS"));
        }
        if (withDrawMsgBean.getObjMsgType() == null && messageDO.getMsgType() != null) {
            withDrawMsgBean.setObjMsgType(BaseMsgBean.MsgType.values()[messageDO.getMsgType()]);
        }
        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(withDrawMsgBean);
        pushMessageDTO.setMode(withDrawMsgBean.getMode());
        pushMessageDTO.setMsgType(BaseMsgBean.MsgType.WITHDRAW);
        pushMessageDTO.setReceiverIds(BaseMsgBean.Mode.PUBPLAT.equals(withDrawMsgBean.getMode())
                ? messageDO.getPubplatReceiverCode() : messageDO.getReceiverCode());
        return Result.succeed(messageProducerService.sendMessage(pushMessageDTO));
    }

    @Override
    public List<OperationDo> getOperationTimeByUserId(String userID, long operationTime) {
        throw new UnsupportedOperationException("getOperationTimeByUserId");
    }

    @Override
    public PageVO<BaseMsgBean> getRecentMessages(PageVO<BaseMsgBean> page, String userID, long operationTime, String keyWord) {
        throw new UnsupportedOperationException("getRecentMessages");
    }

    @Override
    public PageVO<BaseMsgBean> getSingleMessage(String userID, String otherID, PageVO<BaseMsgBean> p, String keyWord, Integer type) {
        throw new UnsupportedOperationException("getSingleMessage");
    }

    @Override
    public PageVO<BaseMsgBean> getGroupMessage(Long userID, Long roomID, PageVO<BaseMsgBean> p, String keyWord, Integer type) {
        throw new UnsupportedOperationException("getGroupMessage");
    }

    @Override
    public BaseMsgBean getMessage(Long messageID) {
        throw new UnsupportedOperationException("getMessage");
    }

    @Override
    public PageVO<BaseMsgBean> getPubplatHistory(Long pubPlatId, PageVO<BaseMsgBean> p, String token, String key) {
        throw new UnsupportedOperationException("getPubplatHistory");
    }

    @Override
    public PageVO<BaseMsgBean> getCustomChatMessage(Long id, Long userID, Long pubplatID, PageVO<BaseMsgBean> p) {
        throw new UnsupportedOperationException("getCustomChatMessage");
    }

    @Override
    public boolean updateVideoUser(Long roomID, String userID, Long confID, String type) {
        throw new UnsupportedOperationException("updateVideoUser");
    }

    @Override
    public List<VideoUserVO> getVideoUser(Long confID) {
        throw new UnsupportedOperationException("getVideoUser");
    }

    @Override
    public boolean updateVideoState(Long id, String full, String type, Long useID, String isLeader) {
        throw new UnsupportedOperationException("updateVideoState");
    }

    @Override
    public int forwardMessage(Long messageID, String fromID, Long messageType, List<HashMap<String, String>> userIDS, String shortToken) {
        throw new UnsupportedOperationException("forwardMessage");
    }

    @Override
    public boolean updateTime(Long userID, String roomID, String messageID, String createUserID, String time, String shortToken) {
        throw new UnsupportedOperationException("updateTime");
    }

    @Override
    public PageVO<SingleMessageVO> getSinglePeopleList(PageVO<SingleMessageVO> page, String name, Long userID) {
        throw new UnsupportedOperationException("getSinglePeopleList");
    }

    @Override
    public PageVO<FileVO> getGroupMessageFile(Long userID, String count, PageVO<FileVO> page) {
        throw new UnsupportedOperationException("getGroupMessageFile");
    }

    @Override
    public Boolean deleteSingleHistory(Long fromID, Long userID) {
        throw new UnsupportedOperationException("deleteSingleHistory");
    }

    @Override
    public Map<String, Object> getPubplatSenderCode(String messageID, int type, String shortToken) {
        throw new UnsupportedOperationException("getPubplatSenderCode");
    }

    @Override
    public List<MessageDO> getUnreadMsg(String id) {
        throw new UnsupportedOperationException("getUnreadMsg");
    }

    @Override
    public List<MessageDO> getGroupChatNum(String userId, String id) {
        throw new UnsupportedOperationException("getGroupChatNum");
    }

    @Override
    public Boolean updateUnreadMsgNum(int num) {
        throw new UnsupportedOperationException("updateUnreadMsgNum");
    }
}
