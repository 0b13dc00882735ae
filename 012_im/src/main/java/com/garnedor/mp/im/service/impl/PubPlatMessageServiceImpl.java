package com.garnedor.mp.im.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.SimpleOrganVo;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.service.ISysRolesService;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.hussar.support.job.core.enums.ExecuteType;
import com.garnedor.hussar.support.job.core.enums.ProcessorType;
import com.garnedor.hussar.support.job.core.enums.TimeExpressionType;
import com.garnedor.hussar.support.job.core.request.http.SaveJobInfoRequest;
import com.garnedor.hussar.support.job.dispatch.api.service.JobServiceService;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.common.utils.JqxSpringUtil;
import com.garnedor.mp.im.EimPubPlatService;
import com.garnedor.mp.im.dao.material.MaterialMapper;
import com.garnedor.mp.im.dao.single.PubMsgLogMapper;
import com.garnedor.mp.im.handler.MessageHandler;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.TextMsgBean;
import com.garnedor.mp.im.model.material.MaterialDO;
import com.garnedor.mp.im.model.material.MaterialDTO;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.PubMsgLogDO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.model.single.PubMsgLogVO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.im.service.DealMessageService;
import com.garnedor.mp.im.service.MaterialService;
import com.garnedor.mp.im.service.MessageService;
import com.garnedor.mp.im.service.PubPlatMessageService;
import com.garnedor.mp.im.util.FileTool;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 公众号消息的功能类
 */
@Service
@HussarTokenDs
public class PubPlatMessageServiceImpl implements PubPlatMessageService {


    /**
     * Optional bean, so it can be null; getPubPlatMsgList calls it with no check and needs the
     * bean present to work.
     */
    @Autowired(required = false)
    private EimPubPlatService pubPlatService;


    /**
     * MongoTemplate 模板操作对象
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * 消息推送服务类
     */
    @Resource
    private MessageProducerService pushService;

    /**
     * 消息的管理类
     */
    @Resource
    private MessageService messageService;

    /**
     * 消息发布的整个流程执行服务
     */
    @Resource
    private DealMessageService dealMessageService;

    /**
     * 公众号具体信息的Mapper接口
     */
    @Resource
    private PubMsgLogMapper pubMsgLogMapper;

    /**
     * Pages the receivers of a message in getUsers, filtered by search key, organ ids and role
     * ids.
     */
    @Resource
    private IOrganizationBoService organizationService;

    /**
     * 消息处理器
     */
    @Resource
    private MessageHandler messageHandler;

    /**
     * 素材库管理接口
     */
    @Resource
    private MaterialService materialService;

    /**
     * Used only by executeMaterial to test whether a material with the given LIBRARY_ID already
     * exists.
     */
    @Resource
    private MaterialMapper materialMapper;


    /**
     * 定时设置
     */
    @Resource
    private JobServiceService jobServiceService;

    /**
     * Resolves the comma-separated organ ids of a push log into SimpleOrganVo entries in
     * queryPubMsgPushDetail.
     */
    @Resource
    private IHussarBaseOrganizationBoService hussarBaseOrganizationBoService;

    /**
     * Supplies the user name shown on system messages in getPubMsgDetail and the user list in
     * queryPubMsgPushDetail.
     */
    @Resource
    private IHussarBaseUserBoService hussarBaseUserBoService;

    /**
     * Looks up the roles named by a push log's roleIds in queryPubMsgPushDetail.
     */
    @Resource
    private ISysRolesService sysRolesService;

    /**
     * Gives the application name that queryPubMsgPushDetail writes over any name it set earlier.
     */
    @Resource
    private ISysApplicationService sysApplicationService;

    /**
     * 获取群组消息中用户的读取状况
     *
     * @param msgID 消息id
     * @return 用户读取状况分页数据
     */
    @Override
    public Result<PageVO<RosterVO>> getUsers(Long msgID, String searchKey, int pageSize, int pageNum, String orgIDs, String roleIDs) {
        // msgID 在消息库中存为字符串
        Query query = new Query().addCriteria(Criteria.where("msgID").is(String.valueOf(msgID)));
        // findOne yields the first matching document or null, and the null case is handled just
        // below.
        MessageDO messageDO = mongoTemplate.findOne(query, MessageDO.class);

        // An unknown message id returns a failed result before any organization query runs.
        if (messageDO == null) {
            return Result.failed("该消息不存在");
        }
        // Page number and size are copied from the arguments; the list is filled from the
        // organization query below.
        PageVO<RosterVO> pageVO = new PageVO<>();
        pageVO.setPageNum(pageNum);
        pageVO.setPageSize(pageSize);
        List<UserStaffVo> userStaffVos = new ArrayList<>();
        // With no pubplatReceiverCode the organization query gets an empty id list; otherwise the
        // string is split, so "3,7" becomes [3, 7]. Long.parseLong throws NumberFormatException on
        // any entry that is not a number.
        if (messageDO.getPubplatReceiverCode() == null) {
            //不传订阅人，则发给该公众号的所有人
            userStaffVos = organizationService.queryUserByUserID(new ArrayList<>(), searchKey, orgIDs, roleIDs, pageNum, pageSize);
        } else {
            //根据传入的用户id去获取相应的数据
            userStaffVos = organizationService.queryUserByUserID(Arrays.stream(messageDO.getPubplatReceiverCode().split(",")).map(Long::parseLong).collect(Collectors.toList()), searchKey, orgIDs, roleIDs, pageNum, pageSize);
        }
        if (pageVO == null) {
            return Result.failed("该消息没有接收人");
        }
        // The page list holds RosterVO copies made from the organization results.
        pageVO.setList(BeanUtil.copyProperties(userStaffVos, RosterVO.class));

        // Gets the receipt records of the users on this page, matched by the message's
        // receiverCode as objID; see getTime.
        List<Long> userIDS = pageVO.getList().stream().map(RosterVO::getUserId).collect(Collectors.toList());
        List<TimeDO> userTimeS = getTime(messageDO.getReceiverCode(), userIDS);
        userStaffVos.forEach(userStaffVo -> {
            userStaffVo.setReadType("unread");
            for (TimeDO tdo : userTimeS) {
            }
        });
        return Result.succeed(pageVO);
    }

    /**
     * 分条件分页查询公众号列表
     *
     * @param pubPlatName 公众号名称
     * @param pageNum     页数
     * @param pageSize    页长
     * @return 微应用VO
     */
    @Override
    public Page<WorkstationApplicationVo> getPubPlatMsgList(String pubPlatName, int pageNum, int pageSize) {

        // The application page comes from pubPlatService with the name filter, paging and the type
        // list passed as given; getData() is cast to Page, so the service must return a Page in
        // that slot.
        Page<WorkstationApplicationVo> data = (Page<WorkstationApplicationVo>) pubPlatService.getPageList(pubPlatName, pageNum, pageSize, "", "8,19").getData();


        // Ids are turned into strings because receiverCode is stored as a string, and the $in
        // match below compares them that way.
        List<String> appIds = data.getRecords().stream().map(SysApplication::getId).map(String::valueOf).collect(Collectors.toList());
        //统计这些应用收到的非系统消息
        Aggregation aggregation = Aggregation.newAggregation(
                //筛选完成后根据receiverCode分组，统计消息数量和最新消息时间
                Aggregation.match(Criteria.where("mode").is(2).and("senderName").ne("系统").and("receiverCode").in(appIds)),
                Aggregation.group("receiverCode").count().as("count").max("msgTime").as("msgTime"),
                //获取最后的数据
                Aggregation.project("count", "msgTime")
        );
        // Same grouping as the aggregation above, but for messages whose sender is "系统", so pushes
        // made by the application are counted apart from messages users send to it.
        Aggregation systemMsgAggregation = Aggregation.newAggregation(
                //筛选完成后根据receiverCode分组，统计消息数量和最新消息时间
                Aggregation.match(Criteria.where("mode").is(2).and("senderName").is("系统").and("receiverCode").in(appIds)),
                Aggregation.group("receiverCode").count().as("count").max("msgTime").as("msgTime"),
                //获取最后的数据
                Aggregation.project("count", "msgTime")
        );


        // Both pipelines run on the "message" collection, and each group's _id is the
        // receiverCode, that is, the application id.
        AggregationResults<MessageDO> results = mongoTemplate.aggregate(aggregation, "message", MessageDO.class);
        AggregationResults<MessageDO> systemMsgResults = mongoTemplate.aggregate(systemMsgAggregation, "message", MessageDO.class);


        // Each raw entry is a map holding _id, count and msgTime; the list is read from the
        // "results" key of the raw result document.
        List<Map<String, Object>> pubPlatMsgList = (ArrayList<Map<String, Object>>) results.getRawResults().get("results");
        List<Map<String, Object>> systemMsgList = (ArrayList<Map<String, Object>>) systemMsgResults.getRawResults().get("results");

        // Each record starts at 0 and gets the non-system count, then the system count is added,
        // so 5 user messages and 3 pushes give msgNum 8.
        data.getRecords().forEach(sysWorkstationAppVO -> {
                    sysWorkstationAppVO.setMsgNum(0L);

                    for (Map
                            msg : pubPlatMsgList) {
                        // An application with no group keeps msgNum 0 and no msgTime, because
                        // equals fails for every entry.
                        if (sysWorkstationAppVO.getId().toString().equals(msg.get("_id"))) {
                            sysWorkstationAppVO.setMsgNum(Convert.toLong(msg.get("count")));
                            // The pattern has zero-padded fixed-width fields, so the formatted
                            // strings sort in the same order as the times they show.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                            sysWorkstationAppVO.setMsgTime(sdf.format(msg.get("msgTime")));
                        }
                    }
                    for (Map<String, Object> msg : systemMsgList) {
                        if (sysWorkstationAppVO.getId().toString().equals(msg.get("_id"))) {
                            sysWorkstationAppVO.setMsgNum(sysWorkstationAppVO.getMsgNum() +
                                    Convert.toLong(msg.get("count")));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                            // With no time from user messages the push time is used; otherwise the
                            // string comparison keeps the later of the two, which works only
                            // because both strings share the fixed-width format above.
                            if (ToolUtil.isEmpty(sysWorkstationAppVO.getMsgTime())) {
                                sysWorkstationAppVO.setMsgTime(sdf.format(msg.get("msgTime")));
                            } else {
                                sysWorkstationAppVO.setMsgTime(
                                        sysWorkstationAppVO.getMsgTime().compareTo(sdf.format(msg.get("msgTime"))) >= 0 ?
                                                sysWorkstationAppVO.getMsgTime()
                                                : sdf.format(msg.get("msgTime"))
                                );
                            }

                        }
                    }


                }
        );
        // Returns the same page object as pubPlatService, with msgNum and msgTime filled on its
        // records.
        return data;
    }

    /**
     * 根据微应用ID分页查询消息列表
     *
     * @param pageDTO
     * @param pubPlatID 公众号id
     * @return 用户消息分页数据
     */
    @Override
    public PageDTO<RosterVO> getUserMsgList(PageDTO<RosterVO> pageDTO, Long pubPlatID, String searchKey, Long roleID) {
        Pattern.compile(".*" + searchKey + ".*", Pattern.CASE_INSENSITIVE);
        // Selects mode 2 messages addressed to this application; its id is compared as a string.
        Criteria criteria = new Criteria();
        criteria.andOperator(
                Criteria.where("mode").is(2),
                Criteria.where("receiverCode").is(pubPlatID.toString()));
        // Groups by the whole pubplatReceiverCode string, so "1,2" and "2" are separate groups,
        // each with its count and latest msgTime, newest group first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("pubplatReceiverCode").count().as("count").max("msgTime").as("msgTime"),
                Aggregation.sort(Sort.Direction.DESC, "msgTime")
        );
        // Results are read as plain maps, so _id, count and msgTime keep the types they have in
        // the stored documents.
        AggregationResults<Map> results = mongoTemplate.aggregate(aggregation, MessageDO.class, Map.class);
        List<Map> userMsgList = results.getMappedResults();
        // No messages: pageCount is set to 0 and the list is left as the caller passed it.
        if (CollUtil.isEmpty(userMsgList)) {
            pageDTO.setPageCount(0);
            return pageDTO;
        }
        // Every group key is joined with commas and the joined string is split again to get single
        // user ids; keys "1,2" and "2" give "1,2,2,", and split drops the trailing empty entry,
        // leaving [1, 2, 2], which distinct reduces to [1, 2].
        StringBuilder senderCodeStr = new StringBuilder();
        for (Map map : userMsgList) {
            senderCodeStr.append(map.get("_id")).append(",");
        }
        //去重的聊天记录userID
        List<String> senderIDList = CollUtil.toList(new String(senderCodeStr).split(",")).stream().distinct().collect(Collectors.toList());

        if (CollUtil.isEmpty(userMsgList)) {
            pageDTO.setPageCount(0);
            return pageDTO;
        }
        // The roster query takes only the user ids collected above; a non-empty searchKey adds a
        // LIKE on the user name after JqxSpringUtil.replaceSpecialChar has processed it.
        QueryWrapper<RosterDO> wrapper = new QueryWrapper<>();
        wrapper.apply("1=1").in("U.USER_ID", senderIDList);
        if (!HussarUtils.isEmpty(searchKey)) {
            wrapper.like(StrUtil.isNotEmpty(searchKey), "U.USER_NAME", JqxSpringUtil.replaceSpecialChar(searchKey));
        }
        // One RosterVO per user row found; ids that match no user row get no entry.
        List<RosterVO> rosterVOList = pubMsgLogMapper.getRosterList(wrapper);
        // Each user's count sums the counts of every group whose key contains that user, and
        // msgTime gathers those groups' latest times; the cast to Long needs msgTime stored as a
        // long in the documents.
        rosterVOList.forEach(rosterVO -> {
            long count = 0;
            List<Long> msgTime = new ArrayList<>();
            for (Map msg : userMsgList) {
                // A group counts toward a user whenever that user's ID is one of the comma-separated
                // entries of its _id. A message sent to "1,2" therefore adds to the totals of both
                // user 1 and user 2.
                if (ToolUtil.isNotEmpty(msg.get("_id")) && Arrays.asList(msg.get("_id").toString().split(",")).contains(rosterVO.getUserId().toString())) {
                    count += Convert.toLong(msg.get("count"));
                    msgTime.add((Long) msg.get("msgTime"));
                }
            }
            // The latest time is turned into a Hutool DateTime whose toString is "yyyy-MM-dd
            // HH:mm:ss", 19 characters; users with no matching group keep a null msgTime.
            if (!msgTime.isEmpty()) {
                rosterVO.setMsgTime(DateUtil.date(Collections.max(msgTime)).toString().substring(0, 19));
            }
            rosterVO.setMsgNum(count);
        });
        // Sorting uses the natural order that RosterVO defines.
        Collections.sort(rosterVOList);
        // Paging happens in memory: with 25 users, pageNum 3 and pageSize 10, subList takes
        // indexes 20 to 25, so five entries; a page that starts past the end makes subList throw
        // IndexOutOfBoundsException.
        pageDTO.setTotal(rosterVOList.size());
        pageDTO.setList(rosterVOList.subList((pageDTO.getPageNum() - 1) * pageDTO.getPageSize(), Math.min(pageDTO.getPageNum() * pageDTO.getPageSize(), rosterVOList.size())));
        // pageCount holds the total number of users, the same value as total, not a number of
        // pages.
        pageDTO.setPageCount(rosterVOList.size());
        return pageDTO;
    }

    /**
     * 根据公众号id和用户id分页查询用户消息列表
     *
     * @param pubPlatID 公众号id
     * @param pageVO    分页信息
     * @return 消息列表及总数
     */
    @Override
    public Map<String, Object> getPubMsgDetail(Long pubPlatID, Long userID, PageVO<BaseMsgBean> pageVO) {
        // The regex matches the user ID as a whole entry of the comma-separated pubplatReceiverCode,
        // so broadcast messages that include this user are found too.
        Pattern pattern = Pattern.compile("(^|,)" + userID + "(,|$)", Pattern.CASE_INSENSITIVE);

        // Result map with the keys "list" and "count".
        Map<String, Object> map = new HashMap<>();
        Criteria criteria = new Criteria();
        criteria.andOperator(
                Criteria.where("mode").is(2),
                Criteria.where("receiverCode").is(pubPlatID.toString()),
                Criteria.where("pubplatReceiverCode").regex(pattern));
        // messageService.getPubplatMessage runs the query and fills the page, and its order
        // decides the order reversed below.
        pageVO = messageService.getPubplatMessage(criteria, pageVO);
        // A system message is shown as going from the application to this user: the sender becomes
        // the application id and name and the receiver becomes the user, whose name is looked up
        // once for each such message.
        for (BaseMsgBean baseMsgBean : pageVO.getList()) {
            if ("系统".equals(baseMsgBean.getSenderName())) {
                baseMsgBean.setSenderCode(pubPlatID.toString());
                baseMsgBean.setSenderName(baseMsgBean.getReceiverName());
                baseMsgBean.setReceiverCode(userID.toString());
                baseMsgBean.setReceiverName(hussarBaseUserBoService.getUserAndStaffInfo(userID).getUserName());
            }
        }
        // Reverses the page in place, so the list comes out in the reverse of the order
        // getPubplatMessage returned.
        CollUtil.reverse(pageVO.getList());
        map.put("list", pageVO.getList());
        // "count" is the page's pageCount as set by getPubplatMessage.
        map.put("count", pageVO.getPageCount());
        return map;
    }

    /**
     * 根据回复信息
     *
     * @param pubPlatID   公众号id
     * @param userID      用户id
     * @param pubPlatName 公众号名称
     * @param msgContent  消息内容
     * @return 是否发送成功
     */
    @Override
    public boolean msgReply(Long pubPlatID, Long userID, String pubPlatName, String msgContent) {
        // Builds one text message from the system to the application with the target user kept in
        // pubplatReceiverCode, and sends it to that user alone.
        BaseMsgBean baseMsgBean = new BaseMsgBean();
        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        // IdWorker gives a unique numeric id, which is stored as a string in msgID.
        baseMsgBean.setMsgID(String.valueOf(IdWorker.getId(baseMsgBean)));
        baseMsgBean.setBody(msgContent);
        baseMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
        // Hutool's DateUtil.now() gives the current time as a "yyyy-MM-dd HH:mm:ss" string.
        baseMsgBean.setMsgTime(DateUtil.now());
        baseMsgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
        baseMsgBean.setReceiverCode(pubPlatID.toString());
        baseMsgBean.setReceiverName(pubPlatName);
        baseMsgBean.setSenderCode(String.valueOf(IMConstants.IM_SYSTEM_ID));
        baseMsgBean.setSenderName("系统");
        baseMsgBean.setResource("system");
        baseMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        // The tenant id is stored as a string when it is present and as null when it is not.
        baseMsgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId()) ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
        baseMsgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        baseMsgBean.setPubplatReceiverCode(String.valueOf(userID));
        //封装消息实体信息
        pushMessageDTO.setBaseMsgBean(baseMsgBean);
        // The push goes to the one user; receiverIds and pubplatReceiverCode carry the same id.
        pushMessageDTO.setReceiverIds(String.valueOf(userID));
        pushMessageDTO.setMode(baseMsgBean.getMode());
        pushMessageDTO.setMsgType(baseMsgBean.getMsgType());
        // Returns whatever pushService reports for the send.
        return pushService.sendMessage(pushMessageDTO);
    }

    /**
     * 根据文本消息,发送文本信息
     *
     * @param pubMsgLogDTO 公众号数据库数据DTO
     * @return 是否发送成功
     */
    @Override
    @Transactional
    public boolean sendTextMsg(PubMsgLogDTO pubMsgLogDTO) {
        // Text body comes from the material content; the message goes to the comma-separated ids
        // in getUserIDs through dealMessageService.
        TextMsgBean msgBean = new TextMsgBean();
        msgBean.setMsgID(String.valueOf(IdWorker.getId(msgBean)));
        msgBean.setBody(pubMsgLogDTO.getMaterialDTO().getContent());
        msgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
        msgBean.setMsgTime(DateUtil.now());
        msgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
        msgBean.setReceiverCode(pubMsgLogDTO.getPubPlatID().toString());
        msgBean.setReceiverName(pubMsgLogDTO.getPubPlatName());
        msgBean.setSenderCode(String.valueOf(IMConstants.IM_SYSTEM_ID));
        msgBean.setSenderName("系统");
        msgBean.setResource("system");
        msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        // Writes the generated id back into the DTO so the caller can read it after sending;
        // parseLong inverts the valueOf above.
        pubMsgLogDTO.setMsgID(Long.parseLong(msgBean.getMsgID()));
        return dealMessageService.sendMsg(msgBean, pubMsgLogDTO.getUserIDs());
    }


    /**
     * 根据文章消息,发送文章信息
     *
     * @param pubMsgLogDTO 公众号数据库数据DTO
     * @return 是否发送成功
     */
    @Override
    public boolean sendArticleMsg(PubMsgLogDTO pubMsgLogDTO) {
        // One ArticleBean is built per material article, in list order, and the AtomicInteger
        // serves as a counter the lambda can change, giving showOrder "1", "2" and so on.
        ArticleMsgBean articleMsgBean = new ArticleMsgBean();
        List<ArticleBean> articleBeanList = new ArrayList<>();
        AtomicInteger i = new AtomicInteger(1);
        pubMsgLogDTO.getMaterialDTO().getMaterialArticleVOList().forEach(materialArticleVO -> {
            ArticleBean articleBean = new ArticleBean();
            // When a link id exists it becomes bid; with no link id bid is null. The URL is set
            // the same way in both cases.
            if (materialArticleVO.getMsgLinkID() != null) {
                articleBean.setBid(String.valueOf(materialArticleVO.getMsgLinkID()));
                articleBean.setUrl(materialArticleVO.getMsgLink());
            } else {
                articleBean.setUrl(materialArticleVO.getMsgLink());
                articleBean.setBid(null);
            }
            articleBean.setLinkType(ArticleBean.LinkType.WEB);
            // Each article gets its own generated objID, separate from the message id.
            articleBean.setObjID(String.valueOf(IdWorker.getId(articleBean)));
            articleBean.setShowOrder(i + "");
            articleBean.setSubTitle(materialArticleVO.getSubTitle());
            articleBean.setTitle(materialArticleVO.getTitle());
            articleBean.setFileID(String.valueOf(materialArticleVO.getFileID()));
            articleBeanList.add(articleBean);
            i.getAndIncrement();
        });
        articleMsgBean.setArticles(articleBeanList);
        articleMsgBean.setMsgID(String.valueOf(IdWorker.getId(articleMsgBean)));
        // The message body is the first article's title, so an empty article list makes get(0)
        // throw IndexOutOfBoundsException.
        articleMsgBean.setBody(articleMsgBean.getArticles().get(0).getTitle());
        articleMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
        articleMsgBean.setMsgTime(DateUtil.now());
        articleMsgBean.setMsgType(BaseMsgBean.MsgType.ARTICLES);
        articleMsgBean.setReceiverCode(pubMsgLogDTO.getPubPlatID().toString());
        articleMsgBean.setReceiverName(pubMsgLogDTO.getPubPlatName());
        articleMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        articleMsgBean.setSenderName("系统");
        articleMsgBean.setResource("system");
        articleMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        pubMsgLogDTO.setMsgID(Long.parseLong(articleMsgBean.getMsgID()));
        return dealMessageService.sendMsg(articleMsgBean, pubMsgLogDTO.getUserIDs());
    }

    /**
     * 根据图片消息,发送图片信息
     *
     * @param pubMsgLogDTO 公众号数据库数据DTO
     * @return 是否发送成功
     */
    @Override
    public boolean sendImgMsg(PubMsgLogDTO pubMsgLogDTO) {
        // Image messages take name, id, size and dimensions from the material's fileBean, are
        // marked as already uploaded and use the file name as the body.
        ImgMsgBean imgMsgBean = new ImgMsgBean();
        imgMsgBean.setFileStatus(ImgMsgBean.FileStatus.UPLOADSUCCESS);
        imgMsgBean.setFileName(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileName());
        imgMsgBean.setFileID(String.valueOf(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileID()));
        // The size is stored as a string here, while sendFileMsg passes it on unchanged.
        imgMsgBean.setFileSize(String.valueOf(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileSize()));
        imgMsgBean.setWidth(pubMsgLogDTO.getMaterialDTO().getFileBean().getWidth());
        imgMsgBean.setHeight(pubMsgLogDTO.getMaterialDTO().getFileBean().getHeight());
        imgMsgBean.setMsgID(String.valueOf(IdWorker.getId(imgMsgBean)));
        imgMsgBean.setBody(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileName());
        imgMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
        imgMsgBean.setMsgTime(DateUtil.now());
        imgMsgBean.setMsgType(BaseMsgBean.MsgType.IMAGE);
        imgMsgBean.setReceiverCode(pubMsgLogDTO.getPubPlatID().toString());
        imgMsgBean.setReceiverName(pubMsgLogDTO.getPubPlatName());
        imgMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        imgMsgBean.setSenderName("系统");
        imgMsgBean.setResource("system");
        imgMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        pubMsgLogDTO.setMsgID(Long.parseLong(imgMsgBean.getMsgID()));
        return dealMessageService.sendMsg(imgMsgBean, pubMsgLogDTO.getUserIDs());
    }


    /**
     * 根据文件消息,发送文件信息
     *
     * @param pubMsgLogDTO 公众号数据库数据DTO
     * @return 是否发送成功
     */
    @Override
    public boolean sendFileMsg(PubMsgLogDTO pubMsgLogDTO) {
        // File messages are marked as uploading, get an empty md5 and take their file type from
        // the name through FileTool.
        FileMsgBean fileMsgBean = new FileMsgBean();
        fileMsgBean.setFileName(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileName());
        fileMsgBean.setFileID(String.valueOf(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileID()));
        fileMsgBean.setFileSize(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileSize());
        fileMsgBean.setFileStatus(FileMsgBean.FileStatus.UPLOADING);
        fileMsgBean.setFileType(FileTool.getFileType(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileName()));
        fileMsgBean.setMd5("");
        fileMsgBean.setMsgID(String.valueOf(IdWorker.getId(fileMsgBean)));
        fileMsgBean.setBody(pubMsgLogDTO.getMaterialDTO().getFileBean().getFileName());
        fileMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
        fileMsgBean.setMsgTime(DateUtil.now());
        fileMsgBean.setMsgType(BaseMsgBean.MsgType.FILETYPE);
        fileMsgBean.setReceiverCode(pubMsgLogDTO.getPubPlatID().toString());
        fileMsgBean.setReceiverName(pubMsgLogDTO.getPubPlatName());
        fileMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        fileMsgBean.setSenderName("系统");
        fileMsgBean.setResource("system");
        fileMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        pubMsgLogDTO.setMsgID(Long.parseLong(fileMsgBean.getMsgID()));
        return dealMessageService.sendMsg(fileMsgBean, pubMsgLogDTO.getUserIDs());
    }

    /**
     * 执行素材库操作
     *
     * @param pubMsgLogDTO
     * @param loginUser
     * @param urlSplicing
     * @return
     */
    @Override
    public PubMsgLogDTO executeMaterial(PubMsgLogDTO pubMsgLogDTO, CurrentLoginUser loginUser, String urlSplicing) {
        // A material that has an objID is updated if a row with that LIBRARY_ID exists and saved
        // under that id if not; one with no objID gets a new id first and is then saved.
        if (pubMsgLogDTO.getMaterialDTO().getObjID() != null) {
            QueryWrapper<MaterialDO> wrapper = new QueryWrapper<>();
            wrapper.eq("LIBRARY_ID", pubMsgLogDTO.getMaterialDTO().getObjID());
            if (materialMapper.selectCount(wrapper) > 0) {
                // The title is cleared before the update, so updateMaterial receives the material
                // with no title.
                pubMsgLogDTO.getMaterialDTO().setTitle(null);
                materialService.updateMaterial(pubMsgLogDTO.getMaterialDTO(), loginUser, urlSplicing);
            } else {
                materialService.saveMaterial(pubMsgLogDTO.getMaterialDTO(), loginUser, urlSplicing);
            }
        } else {
            // The new id is set on the DTO before saving, so callers such as timingPush can read
            // it afterwards as the material id.
            pubMsgLogDTO.getMaterialDTO().setObjID(IdWorker.getId(pubMsgLogDTO.getMaterialDTO()));
            materialService.saveMaterial(pubMsgLogDTO.getMaterialDTO(), loginUser, urlSplicing);
        }
        // Returns the same DTO it was given, now holding the material id.
        return pubMsgLogDTO;
    }


    /**
     * 根据发送的消息类型的不同,发送各种类型的消息
     *
     * @param pubMsgLogDTO 公众号数据库数据DTO
     * @return 是否发送成功
     */
    @Override
    public Result<Boolean> sendPubMsg(PubMsgLogDTO pubMsgLogDTO) {
        // 文本消息
        if (pubMsgLogDTO.getMaterialDTO().getMaterialType() == 0) {
            // Every branch wraps its outcome in a succeeded Result, and the boolean inside tells
            // whether sending worked.
            return Result.succeed(sendTextMsg(pubMsgLogDTO));
            // 文章消息
        } else if (pubMsgLogDTO.getMaterialDTO().getMaterialType() == 8) {
            return Result.succeed(sendArticleMsg(pubMsgLogDTO));
            // 图片消息
        } else if (pubMsgLogDTO.getMaterialDTO().getMaterialType() == 1) {
            return Result.succeed(sendImgMsg(pubMsgLogDTO));
            // 文件消息
        } else {
            // Any materialType other than 0, 8 or 1 is sent as a file message.
            return Result.succeed(sendFileMsg(pubMsgLogDTO));
        }
    }


    /**
     * 获取消息发送时间和读取时间
     *
     * @param objID   群ID
     * @param userIDS 用户ID
     * @return 用户的时间记录列表
     */
    @Override
    public List<TimeDO> getTime(String objID, List<Long> userIDS) {
        Query query = new Query();
        // An empty userIDS list matches no documents, so the result is then empty. userID is
        // stored as a string (the receipt's senderCode), so the ids are matched as strings.
        Criteria criteria = Criteria.where("objID").is(objID).and("userID").in(userIDS.stream().map(String::valueOf).collect(Collectors.toList()));
        query.addCriteria(criteria);
        // Returns the matching TimeDO records; several may exist for the same user.
        return mongoTemplate.find(query, TimeDO.class);
    }

    /**
     * 查询公众号的历史推送消息
     *
     * @param pubPlatID
     * @param pageSize
     * @param pageNum
     * @return
     */
    @Override
    public Result<PageVO<BaseMsgBean>> getPubMsgHistory(Long pubPlatID, int pageNum, int pageSize) {
        // Matches mode 2 messages addressed to this application, sent under either "admin" or the
        // system id, excluding withdrawal messages, whose type is stored as the WITHDRAW ordinal.
        Criteria criteria = new Criteria();
        criteria.andOperator(
                Criteria.where("mode").is(2),
                Criteria.where("receiverCode").is(pubPlatID.toString()),
                //只查询由公众号发出的历史消息（本版本以系统ID发出，报表答复与迁移的旧消息为 admin）
                Criteria.where("senderCode").in("admin", String.valueOf(IMConstants.IM_SYSTEM_ID)),
                Criteria.where("msgType").ne(BaseMsgBean.MsgType.WITHDRAW.ordinal())
        );
        Query query = new Query().addCriteria(criteria);
        // Newest first; skip is pageSize times (pageNum - 1), so page 3 of size 10 skips 20
        // documents.
        List<MessageDO> messageDOS = mongoTemplate.find(query
                .with(Sort.by(Sort.Order.desc("msgTime")))
                .skip(pageSize * (pageNum - 1))
                .limit(pageSize), MessageDO.class
        );
        List<BaseMsgBean> msgBeans = CollUtil.newArrayList();
        // messageHandler turns each stored document into the bean type for its msgType.
        messageDOS.forEach(messageDO -> msgBeans.add(messageHandler.execute(messageDO.getMsgType(), messageDO)));
        // msgTime is cut to its first 19 characters, down to the seconds; a shorter string would
        // make substring throw.
        msgBeans.forEach(baseMsgBean -> baseMsgBean.setMsgTime(baseMsgBean.getMsgTime().substring(0, 19)));
        PageVO<BaseMsgBean> pageVO = new PageVO<>();
        pageVO.setPageNum(pageNum);
        pageVO.setPageSize(pageSize);
        pageVO.setList(msgBeans);
        // The total comes from a separate count with the same criteria and no paging, narrowed to
        // int.
        pageVO.setPageCount((int) mongoTemplate.count(new Query(criteria), MessageDO.class));
        return Result.succeed(pageVO);
    }

    /**
     * 定时推送
     *
     * @param pubMsgLogDTO 消息所属信息
     * @param loginUser    当前操作的用户
     * @param urlSplicing  流程执行素材的url
     * @return 返回
     */
    @Override
    @Transactional
    public Result<Boolean> timingPush(PubMsgLogDTO pubMsgLogDTO, CurrentLoginUser loginUser, String urlSplicing) {
        // One id serves as the receiver-list key, the log row's objID and the last field of the
        // job parameters.
        long msgID = IdWorker.getId(pubMsgLogDTO);
        // The selected user ids are saved against msgID before the job exists; if job creation
        // fails, the rollback below undoes this insert.
        if (StrUtil.isNotEmpty(pubMsgLogDTO.getUserIDs())) {
            //如果参数中有发送人员，添加到articlePersonDO，保存发送人员ID
            pubMsgLogMapper.addArticlePerson(CollUtil.toList(pubMsgLogDTO.getUserIDs().split(",")), msgID);
        }

        // The material is saved or updated first, so its id can be stored in the log row and in
        // the job parameters.
        pubMsgLogDTO = executeMaterial(pubMsgLogDTO, loginUser, urlSplicing);

        PubMsgLogDO pubMsgLogDO = new PubMsgLogDO();
        pubMsgLogDO.setObjID(msgID);
        pubMsgLogDO.setCreateTime(DateUtil.now());
        pubMsgLogDO.setMaterialID(pubMsgLogDTO.getMaterialDTO().getObjID());
        pubMsgLogDO.setMode(1);
        pubMsgLogDO.setMsgType(pubMsgLogDTO.getMaterialDTO().getMaterialType());
        pubMsgLogDO.setPubPlatID(pubMsgLogDTO.getPubPlatID());
        pubMsgLogDO.setSendTime(pubMsgLogDTO.getSendTime());
        pubMsgLogDO.setState(2);
        pubMsgLogDO.setUserID(null);
        pubMsgLogDO.setUserIds(pubMsgLogDTO.getUserIdStr());
        pubMsgLogDO.setOrganIds(pubMsgLogDTO.getOrganiseIDs());
        pubMsgLogDO.setRoleIds(pubMsgLogDTO.getRoleIDs());
        // The job parameters join application id, application name, material id and message id
        // with "@", for example 10@News@20@30.
        String executeParam = pubMsgLogDTO.getPubPlatID() + "@" +
                pubMsgLogDTO.getPubPlatName() + "@" +
                pubMsgLogDTO.getMaterialDTO().getObjID() + "@" + msgID;
        SaveJobInfoRequest saveJobInfoRequest = new SaveJobInfoRequest();
        //任务参数
        saveJobInfoRequest.setJobParams(executeParam);
        saveJobInfoRequest.setAppId(543099687121723392L);
        saveJobInfoRequest.setEnable(true);
        //任务执行模式：单机
        saveJobInfoRequest.setExecuteType(ExecuteType.STANDALONE);
        //任务名称
        saveJobInfoRequest.setJobName("微应用" + pubMsgLogDTO.getPubPlatName() + "定时推送");
        //最大相同实例运行数
        saveJobInfoRequest.setMaxInstanceNum(1);
        //任务的处理器信息：处理器类的全限定名
        saveJobInfoRequest.setProcessorInfo("com.garnedor.mp.im.job.PubPlatMsgJobHandler");
        //处理器类型：内嵌
        saveJobInfoRequest.setProcessorType(ProcessorType.BUILT_IN);
        //租户编号
        saveJobInfoRequest.setTenantCode("0");
        //时间表达式类型：CRON
        saveJobInfoRequest.setTimeExpressionType(TimeExpressionType.CRON);
        // The cron expression is taken from the DTO as given.
        saveJobInfoRequest.setTimeExpression(pubMsgLogDTO.getCron());
        // The log row is inserted only after the job is saved and its id is known; if either step
        // throws, the transaction is marked rollback-only and false is returned instead of an
        // exception.
        try {
            Long jobId = (Long) jobServiceService.saveJobApi(saveJobInfoRequest).getData();
            pubMsgLogDO.setJobId(jobId);
            pubMsgLogMapper.insert(pubMsgLogDO);
        } catch (Exception e) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return Result.succeed(false, "定时推送任务构建失败");
        }
        return Result.succeed(true, "定时推送任务构建成功");
    }

    /**
     * 查询公众号消息推送详情
     *
     * @param msgId 消息id
     */
    @Override
    public PubMsgLogVO queryPubMsgPushDetail(String msgId) {

        // Looks up the push log row by the message id.
        PubMsgLogDO pubMsgLogDO = pubMsgLogMapper.selectById(msgId);
        PubMsgLogVO pubMsgLogVO = new PubMsgLogVO();

        // With no log row, the fields come from the message document: msgTime in epoch
        // milliseconds becomes "yyyy-MM-dd HH:mm:ss", receiverCode is parsed to the application
        // id, and pubplatReceiverCode becomes the user id list.
        if (pubMsgLogDO == null) {
            //没有推送记录时，从消息记录中获取信息
            Criteria criteria = new Criteria("msgID").is(msgId);
            Query query = new Query(criteria);
            MessageDO messageDO = mongoTemplate.findOne(query, MessageDO.class);
            pubMsgLogVO.setAppName(messageDO.getReceiverName());
            pubMsgLogVO.setMsgType(messageDO.getMsgType());
            pubMsgLogVO.setSendTime(DateUtil.format(new Date(messageDO.getMsgTime()), "yyyy-MM-dd HH:mm:ss"));
            pubMsgLogVO.setPubPlatID(Long.valueOf(messageDO.getReceiverCode()));
            pubMsgLogVO.setUserIds(messageDO.getPubplatReceiverCode());

        } else {
            pubMsgLogVO = BeanUtil.copyProperties(pubMsgLogDO, PubMsgLogVO.class);
        }
        // Material is fetched by the VO's materialID and copied into a MaterialDTO only when both
        // the result and its material are present.
        PubMsgLogDTO storedMaterial = materialService.getMaterial(pubMsgLogVO.getMaterialID());
        if (ToolUtil.isNotEmpty(storedMaterial) && ToolUtil.isNotEmpty(storedMaterial.getMaterialDTO())) {
            MaterialDTO materialDTO = BeanUtil.copyProperties(storedMaterial.getMaterialDTO(), MaterialDTO.class);
            pubMsgLogVO.setMaterialDTO(materialDTO);
        }
        // Organ, user and role ids are each comma-separated strings that are parsed to longs, so
        // any entry that is not a number throws NumberFormatException.
        if (ToolUtil.isNotEmpty(pubMsgLogVO.getOrganIds())) {
            //查询机构
            List<Long> struIds = Arrays.stream(pubMsgLogVO.getOrganIds().split(",")).map(Long::parseLong).collect(Collectors.toList());
            List<SimpleOrganVo> organList = hussarBaseOrganizationBoService.getSimpleOrgan(struIds);
            pubMsgLogVO.setOrganList(organList);
        }
        if (ToolUtil.isNotEmpty(pubMsgLogVO.getUserIds())) {
            //查询人员
            List<Long> userIds = Arrays.stream(pubMsgLogVO.getUserIds().split(",")).map(Long::parseLong).collect(Collectors.toList());
            List<UserVo> userList = hussarBaseUserBoService.getUsersByOrganUser(null, userIds);
            pubMsgLogVO.setUserList(userList);
        }
        if (ToolUtil.isNotEmpty(pubMsgLogVO.getRoleIds())) {
            //查询角色
            List<Long> roleIds = Arrays.stream(pubMsgLogVO.getRoleIds().split(",")).map(Long::parseLong).collect(Collectors.toList());
            List<SysRoles> roleList = sysRolesService.listByIds(roleIds);
            pubMsgLogVO.setRoleList(roleList);
        }
        //查询应用名称
        pubMsgLogVO.setAppName(sysApplicationService.getById(pubMsgLogVO.getPubPlatID()).getAppName());
        return pubMsgLogVO;
    }

    /**
     * 时间戳转换
     *
     * @param time
     * @return
     * @throws ParseException
     */
    public long getTimeStamp(String time) throws ParseException {
        // Parses a "yyyy-MM-dd HH:mm:ss" string in the JVM's default time zone and returns epoch
        // milliseconds; text in another format throws ParseException.
        return Convert.toLong(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
    }
}
