package com.garnedor.mp.im.unifiedtodo.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.hussar.unifiedtodo.model.UnifiedSystemInfo;
import com.garnedor.hussar.unifiedtodo.service.IUnifiedSystemInfoService;
import com.garnedor.mp.common.utils.GsonUtil;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.unifiedtodo.annotation.TodoMessagePush;
import com.garnedor.mp.im.unifiedtodo.config.UnifiedTodoProperties;
import com.garnedor.mp.im.unifiedtodo.dto.AppLinkUrl;
import com.garnedor.mp.im.unifiedtodo.dto.MobileLinkUrl;
import com.garnedor.mp.im.unifiedtodo.dto.TodoPushMessageDTO;
import com.garnedor.mp.im.unifiedtodo.service.TodoMessagePushService;
import com.garnedor.mp.im.unifiedtodo.service.UnifiedTaskService;
import com.garnedor.mp.push.sdk.PushService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 统一待办消息推送服务实现
 */
@Service
public class TodoMessagePushServiceImpl implements TodoMessagePushService {

    private static final Logger log = LoggerFactory.getLogger(TodoMessagePushServiceImpl.class);

    /**
     * 推送服务实例
     */
    private final PushService pushService = PushService.getInstance();

    /**
     * Supplies appId, appKey, companyId, companyName, server and appName. appKey is read both as a
     * postMessage argument and, when building the article, as the path of an icon file.
     */
    @Autowired
    private UnifiedTodoProperties unifiedTodoProperties;

    @Autowired
    private IUnifiedSystemInfoService unifiedSystemInfoService;

    @Autowired
    private UnifiedTaskService unifiedTaskService;

    /**
     * Jackson ObjectMapper 实例
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * The three steps must run in this order. Operator filtering works on the set returned by
     * getReceiverIds, and grouping must see the final, filtered set. A push type that collects no
     * receivers, such as DELETE_TASK, ends at the empty check and sends nothing.
     */
    @Override
    public void pushTodoMessage(TodoPushMessageDTO pushMessageDTO) {
        // A null DTO or push type is rejected here because both switch statements below would
        // throw on a null enum value.
        if (pushMessageDTO == null || pushMessageDTO.getPushType() == null) {
            log.warn("[统一待办消息推送] 推送消息参数为空，跳过推送");
            return;
        }

        log.info("[统一待办消息推送] 开始推送: 类型={}, 任务ID={}", pushMessageDTO.getPushType(), pushMessageDTO.getTaskId());

        // The outer catch covers receiver collection and grouping. Failures inside one group are
        // caught inside the loop, so a bad group does not stop the groups after it.
        try {
            // 1. 获取接收者ID列表
            Set<String> receiverIds = getReceiverIds(pushMessageDTO);
            
            // 2. 过滤当前操作者（如果需要）
            receiverIds = filterCurrentOperator(receiverIds, pushMessageDTO);
            
            // The check comes after filtering, so an UPDATE_TASK_STATUS push whose only receiver
            // was the operator also stops here.
            if (CollUtil.isEmpty(receiverIds)) {
                log.warn("[统一待办消息推送] 推送对象为空，跳过推送: {}", pushMessageDTO.getPushType());
                return;
            }

            // 3. 按消息内容分组并推送
            int successCount = 0;
            // Both counts are per receiver, not per group: a group of three that fails adds three
            // to failCount. A group skipped because all its IDs are empty adds to neither count.
            int failCount = 0;

            // 按消息内容分组
            Map<String, List<String>> messageGroups = groupReceiversByMessageContent(pushMessageDTO, new ArrayList<>(receiverIds));
            
            // 逐个推送不同消息内容组
            for (Map.Entry<String, List<String>> entry : messageGroups.entrySet()) {
                // The list is never empty, because groupReceiversByMessageContent creates a list
                // only when it adds a receiver to it, so get(0) below cannot fail.
                List<String> groupReceivers = entry.getValue();
                
                try {
                    // 为当前组构建消息内容（使用组内第一个接收者作为代表）
                    String sampleReceiverId = groupReceivers.get(0);
                    // One message is built for the whole group from its first receiver. This holds
                    // only while every per-receiver input of the title, subtitle and links is part
                    // of the group key. Those inputs are the creator, executor and follower roles
                    // and the status.
                    ArticleMsgBean articleMsgBean = buildArticleMsgBeanForSingleReceiver(pushMessageDTO, sampleReceiverId);
                    
                    // If the builder returns null, the whole group is counted as failed and
                    // postMessage is not called.
                    if (articleMsgBean != null) {
                        // 使用postMessage进行推送
                        if (!HussarUtils.isEmpty(groupReceivers)) {
                            // 检查接收者列表是否全部为空值或空字符串
                            if (isAllReceiversEmpty(groupReceivers)) {
                                // IDs that are null, blank after trimming or the literal text
                                // "null" all count as empty. A group made only of such IDs is
                                // logged and skipped without touching either count.
                                log.error("[统一待办消息推送] postMessage推送失败: taskId={},processTitle为{}, 所有接收者都为空值", pushMessageDTO.getTaskId(), pushMessageDTO.getProcessTitle());
                                continue;
                            }
                            log.info("[统一待办消息推送] postMessage推送开始: taskId={}, processTitle={}, 接收者={}", 
                                pushMessageDTO.getTaskId(), pushMessageDTO.getProcessTitle(), JSONUtil.toJsonStr(groupReceivers));
                            // One call sends the same article to every ID in the group. Its
                            // boolean result decides whether the group's size goes to successCount
                            // or to failCount.
                            boolean success = pushService.postMessage(
                                articleMsgBean,
                                groupReceivers,
                                unifiedTodoProperties.getAppId(),
                                unifiedTodoProperties.getAppKey(),
                                unifiedTodoProperties.getCompanyId(),
                                unifiedTodoProperties.getCompanyName(),
                                unifiedTodoProperties.getServer()
                            );
                            
                            if (success) {
                                successCount += groupReceivers.size();
                            } else {
                                failCount += groupReceivers.size();
                                log.error("[统一待办消息推送] 分组推送失败: taskId={}, 接收者数量={}", pushMessageDTO.getTaskId(), groupReceivers.size());
                            }
                        } else {
                            log.warn("[统一待办消息推送] postMessage推送失败: taskId={}, processTitle={}, 推送对象为空", pushMessageDTO.getTaskId(), pushMessageDTO.getProcessTitle());
                        }
                    } else {
                        failCount += groupReceivers.size();
                        log.error("[统一待办消息推送] 构建消息内容失败，taskId: {}", pushMessageDTO.getTaskId());
                    }
                    
                } catch (Exception e) {
                    failCount += groupReceivers.size();
                    // Any exception while building or sending fails only this group. An example is
                    // a NullPointerException when extra1 gives a blank bid and the DTO has no
                    // taskId.
                    log.error("[统一待办消息推送] 分组推送异常: taskId={}", pushMessageDTO.getTaskId(), e);
                }
            }

            // The totals leave out groups skipped for empty IDs, so success plus fail can be less
            // than the number of receivers.
            log.info("[统一待办消息推送] 推送完成: 类型={}, 任务ID={}, 成功={}, 失败={}", 
                pushMessageDTO.getPushType(), pushMessageDTO.getTaskId(), successCount, failCount);

        } catch (Exception e) {
            log.error("[统一待办消息推送] 推送失败: taskId={}, pushType={}", 
                pushMessageDTO.getTaskId(), pushMessageDTO.getPushType(), e);
        }
    }

    /**
     * 根据推送类型获取接收者ID列表
     * 
     * @param pushMessageDTO 推送消息参数
     * @return 接收者ID列表
     */
    private Set<String> getReceiverIds(TodoPushMessageDTO pushMessageDTO) {
        // A fresh HashSet is made on every call. It merges duplicates, so a user who is both
        // executor and follower appears once, and filterCurrentOperator can remove from it in
        // place.
        Set<String> receiverIds = new HashSet<>();
        TodoMessagePush.PushType pushType = pushMessageDTO.getPushType();

        // Receiver IDs are strings, so the Long creator and transfer IDs are turned into strings
        // with toString before they are added. Later role checks compare against these same
        // strings.
        switch (pushType) {
            case SAVE_TASK:
                // 新增待办：执行人、关注人（不包含创建人，需要排除）
                addIfNotEmpty(receiverIds, pushMessageDTO.getExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getFollowerIds());
                // 排除创建人
                if (pushMessageDTO.getCreateUserId() != null) {
                    String creatorId = pushMessageDTO.getCreateUserId().toString();
                    // Removal happens after executors and followers are added. A creator who also
                    // executes or follows the task is therefore still left out of a SAVE_TASK
                    // push.
                    boolean removed = receiverIds.remove(creatorId);
                    if (removed) {
                        log.debug("[统一待办消息推送] SAVE_TASK已排除创建人: creatorId={}", creatorId);
                    }
                } else {
                    log.debug("[统一待办消息推送] SAVE_TASK创建人ID为空，无法排除创建人");
                }
                break;

            case UPDATE_TASK:
                // 编辑待办：所有相关人员（执行人、关注人、创建人）
                addIfNotEmpty(receiverIds, pushMessageDTO.getExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case UPDATE_TASK_STATUS:
                // 修改待办状态：关注人和创建人（不包含执行人）
                addIfNotEmpty(receiverIds, pushMessageDTO.getFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case UPDATE_USER_STATUS:
                // 修改执行人状态
                addIfNotEmpty(receiverIds, pushMessageDTO.getExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            // Leaving the set empty makes pushTodoMessage return at its empty check, so a deleted
            // task sends no message.
            case DELETE_TASK:
                // 删除待办：不添加接收者
                break;

            case UPDATE_TASK_USER:
                // 编辑创建人、执行人、关注人：所有相关人员
                addIfNotEmpty(receiverIds, pushMessageDTO.getExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case ADD_TASK_USER:
                // 加签：新增的执行人和关注人
                addIfNotEmpty(receiverIds, pushMessageDTO.getNewExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getNewFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case DELETE_TASK_USER:
                // 删除执行人：被删除的执行人和关注人
                addIfNotEmpty(receiverIds, pushMessageDTO.getDeletedExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getDeletedFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case TRANSFER_TASK_DELETE_USER:
                // 转办：被删除的执行人和关注人
                addIfNotEmpty(receiverIds, pushMessageDTO.getDeletedExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getDeletedFollowerIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case ADD_URGE_TASK:
                // 发起催办：执行人
                addIfNotEmpty(receiverIds, pushMessageDTO.getExecutorIds());
                break;

            case TRANSFER_USER_TASK:
                // 用户转办待办：新执行人、原执行人和创建人
                if (pushMessageDTO.getTransferInfo() != null) {
                    Long newExecutorId = pushMessageDTO.getTransferInfo().getNewExecutorId();
                    Long originalExecutorId = pushMessageDTO.getTransferInfo().getOriginalExecutorId();
                    addIfNotEmpty(receiverIds, newExecutorId != null ? newExecutorId.toString() : null);
                    addIfNotEmpty(receiverIds, originalExecutorId != null ? originalExecutorId.toString() : null);
                }
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            case UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS:
                // 修改待办状态（无关注人）：执行人和创建人
                addIfNotEmpty(receiverIds, pushMessageDTO.getExecutorIds());
                addIfNotEmpty(receiverIds, pushMessageDTO.getCreateUserId() != null ? 
                    pushMessageDTO.getCreateUserId().toString() : null);
                break;

            // A type without a case yields an empty set, so the caller sends nothing.
            default:
                log.warn("[统一待办消息推送] 未知的推送类型: {}", pushType);
                break;
        }

        return receiverIds;
    }

    /**
     * 过滤当前操作者
     * 根据推送类型和当前操作者ID，过滤掉不应该收到推送的操作者
     * 
     * @param receiverIds 原始接收者列表
     * @param pushMessageDTO 推送消息参数
     * @return 过滤后的接收者列表
     */
    private Set<String> filterCurrentOperator(Set<String> receiverIds, TodoPushMessageDTO pushMessageDTO) {
        if (CollUtil.isEmpty(receiverIds)) {
            return receiverIds;
        }

        // The operator ID is matched against receiver IDs by exact string equality. It must
        // therefore be in the same format as the IDs collected from the DTO: "1001" removes "1001"
        // but not " 1001".
        String currentOperatorId = pushMessageDTO.getCurrentOperatorId();
        if (StrUtil.isEmpty(currentOperatorId)) {
            // 如果没有操作者ID，不进行过滤
            log.debug("[统一待办消息推送] 当前操作者ID为空，跳过操作者过滤逻辑");
            return receiverIds;
        }

        TodoMessagePush.PushType pushType = pushMessageDTO.getPushType();
        boolean shouldFilter = false;
        String filterReason = "";

        // Only the two status-change types remove the operator. For every other type, such as
        // UPDATE_TASK, an operator who was collected still receives the push.
        switch (pushType) {
            case UPDATE_TASK_STATUS:
                // 用户更新待办状态，不通知操作者本人
                shouldFilter = true;
                filterReason = "用户更新待办状态，不通知操作者本人";
                break;

            case UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS:
                // 用户完成任务，不通知操作者本人
                shouldFilter = true;
                filterReason = "用户完成任务，不通知操作者本人";
                break;

            default:
                // 其他操作类型不过滤操作者
                shouldFilter = false;
                break;
        }

        // 应用过滤器
        if (shouldFilter) {
            // This changes and returns the same set that was passed in. Removing an ID that is not
            // present changes nothing and only skips the log line.
            boolean removed = receiverIds.remove(currentOperatorId);
            if (removed) {
                log.info("[统一待办消息推送] 过滤当前操作者: 推送类型={}, 操作者ID={}, 原因={}", 
                    pushType, currentOperatorId, filterReason);
            }
        }

        return receiverIds;
    }

    /**
     * 添加非空集合元素
     */
    private void addIfNotEmpty(Set<String> receiverIds, Set<String> ids) {
        // Null or empty sets are skipped, so addAll is never handed a null collection.
        if (CollUtil.isNotEmpty(ids)) {
            receiverIds.addAll(ids);
        }
    }

    /**
     * 添加非空单个元素
     */
    private void addIfNotEmpty(Set<String> receiverIds, String id) {
        // Skips null and "" only. A blank string such as " " is still added because isNotEmpty
        // does not trim; such IDs are caught later by isAllReceiversEmpty.
        if (StrUtil.isNotEmpty(id)) {
            receiverIds.add(id);
        }
    }

    /**
     * 为单个接收者构建消息内容
     * 
     * @param pushMessageDTO 推送消息参数
     * @param receiverId 接收者ID
     * @return ArticleMsgBean 消息内容
     */
    private ArticleMsgBean buildArticleMsgBeanForSingleReceiver(TodoPushMessageDTO pushMessageDTO, String receiverId) {
        // 任务标题
        String processTitle = pushMessageDTO.getProcessTitle();
        // 流程名称
        String processName = pushMessageDTO.getProcessName();
        // 系统名称
        String systemName = pushMessageDTO.getSystemName();
        // 任务名称
        String taskName = pushMessageDTO.getTaskName();
        // 数据详情
        String dataDetail = pushMessageDTO.getDataDetail();
        // 应用图标 - 复用 getAppKey() 方法
        File iconFile = null;

        // An icon is attached only when appKey is set and names an existing file. Otherwise null
        // is passed as the icon to buildArticle.
        if (StrUtil.isNotEmpty(unifiedTodoProperties.getAppKey())) {
            iconFile = new File(unifiedTodoProperties.getAppKey());
            if (!iconFile.exists()) {
                iconFile = null;
            }
        }
        // 为特定用户构建消息
        String title = buildMessageTitle(pushMessageDTO, processTitle, processName, receiverId);
        // The receiver decides the subtitle, through the creator check, and both links, through
        // its role and the status. The title depends only on processTitle.
        String subTitle = buildMessageSubTitle(pushMessageDTO, systemName, taskName, dataDetail, receiverId);
        // This is "" when the DTO has no extra1, no no-code open type, and no low-code
        // mobileLinkUrl with at least one path.
        String url = buildMobileUrl(pushMessageDTO, receiverId);
        String webUrl = buildWebUrl(pushMessageDTO, receiverId);
        
        // 处理链接类型和业务ID
        ArticleBean.LinkType linkType = ArticleBean.LinkType.WEB;
        // A non-blank extra1 overrides the link type, the mobile url and the business ID used as
        // the article ID. The web url built above is kept as it is.
        String extra1 = pushMessageDTO.getExtra1();
        String bid = null;
        
        if (StrUtil.isNotBlank(extra1)) {
            try {
                // If Gson cannot parse extra1, the catch below keeps WEB, the mobile url from
                // buildMobileUrl, and a null bid.
                AppLinkUrl appLinkUrl = GsonUtil.getInstance().fromJson(extra1, AppLinkUrl.class);
                // linkType is used as an index into LinkType.values(). A missing one keeps WEB; a
                // value outside that range, or malformed JSON, is logged and keeps the link above.
                if (appLinkUrl.getLinkType() != null) {
                    linkType = ArticleBean.LinkType.values()[appLinkUrl.getLinkType()];
                }
                // The mobile url is replaced with extra1's url exactly as parsed. It can be null
                // when the JSON has no url field.
                url = appLinkUrl.getUrl();
                bid = appLinkUrl.getBid();
            } catch (Exception e) {
                log.warn("[统一待办消息推送] 解析extra1失败，taskId: {}, error: {}", pushMessageDTO.getTaskId(), e.getMessage());
            }
        }
        
        // A blank bid falls back to the taskId. taskId is a String, so a null taskId combined with
        // a blank bid throws a NullPointerException here, which pushTodoMessage's per-group catch
        // counts as a failure.
        ArticleBean articleBean = pushService.buildArticle(
            title, subTitle, iconFile, url, webUrl, linkType, 
            StrUtil.isNotBlank(bid) ? bid : pushMessageDTO.getTaskId().toString(), "1");

        // The message always carries exactly one article. It is built in PUBPLAT mode under the
        // configured app ID and app name.
        List<ArticleBean> articleBeans = Collections.singletonList(articleBean);
        return pushService.buildArticleMsgBean(
                articleBeans,
                BaseMsgBean.Mode.PUBPLAT,
                unifiedTodoProperties.getAppId(),
                unifiedTodoProperties.getAppName()
        );
    }

    /**
     * 构建消息标题
     */
    private String buildMessageTitle(TodoPushMessageDTO pushMessageDTO, String processTitle, String processName, String receiverUserId) {
        // The result is processTitle, or "" when it is null or empty. The other parameters do not
        // change the result.
        StringBuilder title = new StringBuilder();
        if (StrUtil.isNotEmpty(processTitle)) {
            title.append(processTitle);
        }
        return title.toString();
    }

    /**
     * 构建消息副标题
     * 非创建人优先显示数据详情，否则拼接系统名称和任务名称
     */
    private String buildMessageSubTitle(TodoPushMessageDTO pushMessageDTO,  String systemName, String taskName, String dataDetail, String receiverUserId) {
        // 判断是否是创建人
        boolean isCreator = isCreator(receiverUserId, pushMessageDTO);
        
        // 如果不是创建人，且数据详情字段不为空，则直接返回数据详情字段
        if (!isCreator) {
            // 如果传入的dataDetail为空，尝试从数据库查询任务详情获取
            String finalDataDetail = dataDetail;
            if (StrUtil.isEmpty(dataDetail) && StrUtil.isNotEmpty(pushMessageDTO.getTaskId())) {
                try {
                    SaveToDoDto taskDetail = this.getTaskDetailByTaskId(pushMessageDTO.getTaskId());
                    if (taskDetail != null && StrUtil.isNotEmpty(taskDetail.getDataDetail())) {
                        finalDataDetail = taskDetail.getDataDetail();
                        log.debug("[统一待办消息推送] 从数据库查询到dataDetail: {}, pushType: {}", finalDataDetail, pushMessageDTO.getPushType());
                    }
                } catch (Exception e) {
                    log.warn("[统一待办消息推送] 查询任务详情失败，taskId: {}, pushType: {}, error: {}", pushMessageDTO.getTaskId(), pushMessageDTO.getPushType(), e.getMessage());
                }
            }
            
            // A non-creator with a detail text gets only that text as subtitle. A creator always
            // gets the system and task names, even when a detail exists.
            if (StrUtil.isNotEmpty(finalDataDetail)) {
                return finalDataDetail;
            }
        }
        
        // 正常拼接副标题
        StringBuilder subTitle = new StringBuilder();
        // For example, systemName "OA" and taskName "Review" give "OA | Review". Only taskName
        // gives "Review", and only systemName gives "OA" with no separator.
        if (StrUtil.isNotEmpty(systemName)) {
            subTitle.append(systemName);
            if (StrUtil.isNotEmpty(taskName)) {
                subTitle.append(" | ");
            }
        }
        if (StrUtil.isNotEmpty(taskName)) {
            subTitle.append(taskName);
        }
        // When both names are empty the builder would already be empty, so "" is returned either
        // way.
        if (StrUtil.isEmpty(systemName) && StrUtil.isEmpty(taskName)) {
            return "";
        }
        return subTitle.toString();
    }

    /**
     * 构建移动端链接（带状态判断）
     * 1. 如果extra1非空，则按照extra1中落的地址进行链接
     * 2. 如果extra1为空，且openType不等于(‘noCode’,'noCodeBrowserTab')，则根据mobileLinkUrl结合用户角色和状态决定链接地址：
     *    - 执行人+待办：拼接 todo
     *    - 执行人+已办：拼接 done
     *    - 关注人+代办待处理：拼接 ccTodo
     *    - 关注人+代办已完成：拼接 ccDone
     *    - systemAddress+mobileLinkUrl拼接成新的链接地址
     * 3. 如果extra1为空，且openType等于（‘noCode’,'noCodeBrowserTab'），则拼接systemAddress+businessid+appId+formId，并在后面拼接任务状态（‘0’待办，‘1’已办）
     */
    private String buildMobileUrl(TodoPushMessageDTO pushMessageDTO, String receiverUserId) {
        // The order of choice is: return "" when no mobile link is possible, then use extra1, then
        // the no-code open types, then the role-based low-code path.
        String extra1 = pushMessageDTO.getExtra1();
        String openType = pushMessageDTO.getOpenType();
        // 检查是否支持移动端链接  
        if(!isSupportMobile(pushMessageDTO)) {
            return "";
        }
        String finalUrl;
        // 1. 如果extra1非空，则按照extra1中落的地址进行链接  
        if (StrUtil.isNotEmpty(extra1)) {
            // A non-empty extra1 that Jackson cannot parse gives "" here.
            // buildArticleMsgBeanForSingleReceiver can still replace it from extra1 if Gson parses
            // the same text.
            finalUrl =  buildUrlFromExtra1(extra1);
        } else if ("noCode".equals(openType) || "noCodeBrowserTab".equals(openType)) {  
            // 3. 如果extra1为空，且openType等于（‘noCode’,'noCodeBrowserTab'），则拼接systemAddress+businessid+appId+formId，并在后面拼接任务状态（‘0’待办，‘1’已办）  
            finalUrl = buildMobileNoCodeUrl(pushMessageDTO);
            log.error("构建的零代码地址为："+finalUrl);
        } else {  
            // 2. 如果extra1为空，且openType不等于(‘noCode’,'noCodeBrowserTab')，则根据mobileLinkUrl结合用户角色和状态决定链接地址
            finalUrl = buildMobileLowCodeUrl(pushMessageDTO, receiverUserId);
        }
        return finalUrl;
    }
    
    /**
     * 检查是否支持移动端链接
     *
     * @param pushMessageDTO 推送消息参数
     * @return 是否支持移动端链接
     */
    private boolean isSupportMobile(TodoPushMessageDTO pushMessageDTO) {
        String extra1 = pushMessageDTO.getExtra1();
        String openType = pushMessageDTO.getOpenType();
        String mobileLinkUrl = pushMessageDTO.getMobileLinkurl();
        // 1. 如果extra1非空，则支持移动端链接
        if (StrUtil.isNotEmpty(extra1)) {
            return true;
        }
        // 2. 检查是否为低代码
        boolean isLowCode = !"noCode".equals(openType) && !"noCodeBrowserTab".equals(openType);
        // 3. 低代码需要mobileLinkUrl非空，零代码直接支持
        if (isLowCode && !isMobileLinkUrlEmpty(mobileLinkUrl)) {
            // 低代码且mobileLinkUrl非空，支持移动端
            return true;
        } else if ("noCode".equals(openType) || "noCodeBrowserTab".equals(openType)) {
            // 零代码，支持移动端
            return true;
        }
        // 不支持移动端链接
        return false;
    }

    /**
     * 检查所有接收者是否为空值
     * 如果所有接收者都为null、空字符串或"null"字符串，则返回true
     * 
     * @param receivers 接收者列表
     * @return 如果所有接收者都为空值返回true，否则返回false
     */
    private boolean isAllReceiversEmpty(List<String> receivers) {
        // Returns false as soon as one ID is non-null, non-blank after trimming and not exactly
        // "null". ["", "null", "7"] gives false, while ["", " ", "null"] gives true.
        if (HussarUtils.isEmpty(receivers)) {
            return true;
        }
        for (String receiver : receivers) {
            if (receiver != null && !receiver.trim().isEmpty() && !"null".equals(receiver)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 检查mobileLinkUrl是否为空
     * 
     * @param mobileLinkUrl 链接配置
     * @return 是否为空
     */
    private boolean isMobileLinkUrlEmpty(String mobileLinkUrl) {
        if (StrUtil.isEmpty(mobileLinkUrl)) {
            return true;
        }
        try {
            MobileLinkUrl mobileLinkUrlObj = objectMapper.readValue(mobileLinkUrl, MobileLinkUrl.class);
            return StrUtil.isEmpty(mobileLinkUrlObj.getCcDone()) &&
                   StrUtil.isEmpty(mobileLinkUrlObj.getCcTodo()) &&
                   StrUtil.isEmpty(mobileLinkUrlObj.getDone()) &&
                   StrUtil.isEmpty(mobileLinkUrlObj.getTodo());
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 解析mobileLinkUrl失败，mobileLinkUrl: {}, error: {}", mobileLinkUrl, e.getMessage());
            return true;
        }
    }
    
    /**
     * 从extra1构建URL
     * 
     * @param extra1 移动端链接配置JSON字符串
     * @return 构建好的URL
     */
    private String buildUrlFromExtra1(String extra1) {
        try {
            AppLinkUrl appLinkUrl = objectMapper.readValue(extra1, AppLinkUrl.class);
            // Gives extra1's url whenever linkType is non-null and url is non-empty, whatever the
            // linkType value. Otherwise it gives "", including when parsing fails.
            if (appLinkUrl.getLinkType() != null && StrUtil.isNotEmpty(appLinkUrl.getUrl())) {
            // 根据链接类型拼接URL
                switch (appLinkUrl.getLinkType()) {  
                    case 0:
                        return appLinkUrl.getUrl();
                    case 1:
                        return appLinkUrl.getUrl();
                    case 2:
                        return appLinkUrl.getUrl();
                    default:  
                        return appLinkUrl.getUrl();  
                }
            }
            return "";
            
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 解析extra1失败，error: {}", e.getMessage());
            return "";
        }
    }
    
    /**
     * 构建移动端零代码待办连接
     * 拼接systemAddress+businessid+appId+formId，并在后面拼接任务状态（'0'待办，'1'已办）、taskId和processKey
     * 
     * @param pushMessageDTO 推送消息参数
     * @return 构建好的零代码待办连接
     */
    private String buildMobileNoCodeUrl(TodoPushMessageDTO pushMessageDTO) {
        String systemAddress = pushMessageDTO.getSystemAddress();
        String businessid = pushMessageDTO.getBusinessid();
        String appId = pushMessageDTO.getAppId();
        String formId = pushMessageDTO.getFormId();
        String taskId = pushMessageDTO.getTaskId();
        String processKey = pushMessageDTO.getProcessDefinitionkey();
        // Without a system address no link can be formed, so "" is returned and no URL parts are
        // built.
        if (StrUtil.isEmpty(systemAddress)) {
            log.warn("[统一待办消息推送] 系统地址为空，无法构建零代码链接，taskId: {}", taskId);
            return "";
        }
        
        // 确保地址格式正确
        if (!systemAddress.startsWith("http://") && !systemAddress.startsWith("https://")) {
            systemAddress = "http://" + systemAddress;
        }
        if (systemAddress.endsWith("/")) {
            systemAddress = systemAddress.substring(0, systemAddress.length() - 1);
        }
        
        // 拼接基础URL
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(String.format("%s/hussarApp/#/container/form?id=%s&appId=%s&formId=%s", systemAddress, businessid, appId, formId));
        // tabType
        urlBuilder.append("&formType=1");
        // taskStatus "1" gives tabType=1. "0", null or any other value gives tabType=2.
        if(StrUtil.equals("0",pushMessageDTO.getTaskStatus())){
            urlBuilder.append("&tabType=2");
        } else if (StrUtil.equals("1",pushMessageDTO.getTaskStatus())) {
            urlBuilder.append("&tabType=1");
        }else {
            urlBuilder.append("&tabType=2");
        }
        // taskId
        if(StrUtil.isNotEmpty(taskId)){
            urlBuilder.append("&taskId=").append(taskId);
        }
        // processKey
        if(StrUtil.isNotEmpty(processKey)){
            urlBuilder.append("&processKey=").append(processKey);
        }
        return urlBuilder.toString();
    }

    /**
     * 构建PC端零代码待办连接
     * 拼接systemAddress+businessid，并在后面拼接任务状态（'0'待办，'1'已办）、taskId和流程实例ID
     *
     * @param pushMessageDTO 推送消息参数
     * @return 构建好的零代码待办连接
     */
    private String buildWebNoCodeUrl(TodoPushMessageDTO pushMessageDTO) {
        String systemAddress = pushMessageDTO.getSystemAddress();
        String businessid = pushMessageDTO.getBusinessid();
        String appId = pushMessageDTO.getAppId();
        String formId = pushMessageDTO.getFormId();
        String taskId = pushMessageDTO.getTaskId();
        String processInstanceid = pushMessageDTO.getProcessInstanceid();
        if (StrUtil.isEmpty(systemAddress)) {
            log.warn("[统一待办消息推送] 系统地址为空，无法构建零代码链接，taskId: {}", taskId);
            return "";
        }

        // 确保地址格式正确
        if (!systemAddress.startsWith("http://") && !systemAddress.startsWith("https://")) {
            systemAddress = "http://" + systemAddress;
        }
        if (systemAddress.endsWith("/")) {
            systemAddress = systemAddress.substring(0, systemAddress.length() - 1);
        }

        // 拼接基础URL
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(String.format("%s/hussarAppFrame/?rowId=%s", systemAddress, businessid));
        // tabType
        if(StrUtil.equals("0",pushMessageDTO.getTaskStatus())){
            urlBuilder.append("&tabType=2");
        } else if (StrUtil.equals("1",pushMessageDTO.getTaskStatus())) {
            urlBuilder.append("&tabType=1");
        }else {
            urlBuilder.append("&tabType=2");
        }
        // taskId
        if(StrUtil.isNotEmpty(taskId)){
            urlBuilder.append("&taskId=").append(taskId);
        }
        // processInstanceid
        if(StrUtil.isNotEmpty(processInstanceid)){
            urlBuilder.append("&processInstId=").append(processInstanceid);
        }
        return urlBuilder.toString();
    }
    
    /**
     * 构建低代码移动端链接
     * 根据用户状态和角色选择对应的链接
     * 
     * @param pushMessageDTO 推送消息参数
     * @param receiverUserId 接收者用户ID
     * @return 构建好的链接
     */
    private String buildMobileLowCodeUrl(TodoPushMessageDTO pushMessageDTO, String receiverUserId) {
        String systemAddress = pushMessageDTO.getSystemAddress();
        String mobileLinkUrl = pushMessageDTO.getMobileLinkurl();
        
        // Both a system address and a link config with at least one non-empty path are required,
        // otherwise "" is returned.
        if (StrUtil.isEmpty(systemAddress) || isMobileLinkUrlEmpty(mobileLinkUrl)) {
            log.warn("[统一待办消息推送] 系统地址或移动端链接为空，使用默认链接，taskId: {}", pushMessageDTO.getTaskId());
            return "";
        }
        
        // 确保地址格式正确
        if (!systemAddress.startsWith("http://") && !systemAddress.startsWith("https://")) {
            systemAddress = "http://" + systemAddress;
        }
        if (systemAddress.endsWith("/")) {
            systemAddress = systemAddress.substring(0, systemAddress.length() - 1);
        }
        
        // 根据用户角色和任务状态选择对应的链接
        String linkPath = selectUrlByUserRoleAndStatus(mobileLinkUrl, pushMessageDTO, receiverUserId);
        if (StrUtil.isEmpty(linkPath)) {
            log.warn("[统一待办消息推送] 无法从mobileLinkUrl中提取链接路径，taskId: {}", pushMessageDTO.getTaskId());
            return "";
        }
        
        // 拼接systemAddress和路径
        return systemAddress + linkPath;
    }

    /**
     * 根据推送类型和当前用户角色构建PC端链接
     * 1. 先判断openType是否为零代码（'noCode','noCodeBrowserTab'），若是则走零代码逻辑
     * 2. 若不是零代码，则根据WebLinkurl结合用户角色和状态决定链接地址：
     *    - 执行人+待办：拼接 todo
     *    - 执行人+已办：拼接 done
     *    - 关注人+代办待处理：拼接 ccTodo
     *    - 关注人+代办已完成：拼接 ccDone
     *    - systemAddress+WebLinkurl拼接成新的链接地址
     *
     * @param pushMessageDTO 推送消息参数
     * @param receiverUserId 接收者用户ID
     * @return 构建好的PC端链接，如果为空则返回空字符串
     */
    private String buildWebUrl(TodoPushMessageDTO pushMessageDTO, String receiverUserId) {
        String webLinkUrl = pushMessageDTO.getWebLinkurl();
        String openType = pushMessageDTO.getOpenType();
        String systemAddress = pushMessageDTO.getSystemAddress();
        // 1. 检查基础链接是否为空
        if (StrUtil.isEmpty(webLinkUrl)) {
            return "";
        }
        String finalUrl;
        // 2. 判断是否为零代码（支持零代码和零代码标签页打开）
        if ("noCode".equals(openType) || "noCodeBrowserTab".equals(openType)) {
            finalUrl = buildWebNoCodeUrl(pushMessageDTO);
            log.error("构建的零代码地址为："+finalUrl);
        } else {
            // 3. 非零代码，按角色和状态拼接
            if (StrUtil.isEmpty(systemAddress)) {
                log.warn("[统一待办消息推送] 系统地址为空，无法构建web端链接，taskId: {}", pushMessageDTO.getTaskId());
                return "";
            }
            // 确保地址格式正确
            if (!systemAddress.startsWith("http://") && !systemAddress.startsWith("https://")) {
                systemAddress = "http://" + systemAddress;
            }
            if (systemAddress.endsWith("/")) {
                systemAddress = systemAddress.substring(0, systemAddress.length() - 1);
            }
            String linkPath = selectUrlByUserRoleAndStatus(webLinkUrl, pushMessageDTO, receiverUserId);
            if (StrUtil.isEmpty(linkPath)) {
                log.warn("[统一待办消息推送] 无法从webLinkUrl中提取链接路径，taskId: {}", pushMessageDTO.getTaskId());
                return "";
            }
            finalUrl = systemAddress + linkPath;
        }
        return finalUrl;
    }
    
    /**
     * 根据用户角色和任务状态选择对应的链接
     * 
     * @param linkUrl 链接配置
     * @param pushMessageDTO 推送消息参数
     * @param receiverUserId 接收者用户ID
     * @return 选择的链接路径，解析失败返回null
     */
    private String selectUrlByUserRoleAndStatus(String linkUrl, TodoPushMessageDTO pushMessageDTO, String receiverUserId) {
        try {
            MobileLinkUrl mobileLinkUrlObj = objectMapper.readValue(linkUrl, MobileLinkUrl.class);

            // 判断用户角色
            boolean isExecutor = isExecutor(receiverUserId, pushMessageDTO);
            boolean isFollower = isFollower(receiverUserId, pushMessageDTO);
            
            // 获取任务状态
            String taskStatus = pushMessageDTO.getTaskStatus();
            String executeStatus = pushMessageDTO.getExecuteStatus();

            if (isExecutor) {
                if ("0".equals(taskStatus) && "0".equals(executeStatus)) {
                    return mobileLinkUrlObj.getTodo();
                } else if ("1".equals(taskStatus) && "1".equals(executeStatus)) {
                    return mobileLinkUrlObj.getDone();
                } else {
                    // 执行人默认链接
                    return mobileLinkUrlObj.getTodo();
                }
            } else if (isFollower) {
                // Followers depend on taskStatus alone: "1" gives ccDone, and anything else gives
                // ccTodo.
                if ("0".equals(taskStatus)) {
                    return mobileLinkUrlObj.getCcTodo();
                } else if ("1".equals(taskStatus)) {
                    return mobileLinkUrlObj.getCcDone();
                } else {
                    return mobileLinkUrlObj.getCcTodo();
                }
            } else {
                return mobileLinkUrlObj.getTodo();
            }
            
        } catch (Exception e) {
            // Returns null rather than "". Both callers check the result with isEmpty, so either
            // value leads them to return "".
            log.warn("[统一待办消息推送] 解析mobileLinkUrl失败，taskId: {}, error: {}", pushMessageDTO.getTaskId(), e.getMessage());
            return null;
        }
    }
    
    /**
     * 根据推送类型和用户角色获取状态文本
     * 用于区分不同接收者的消息内容分组
     * 
     * @param pushType 推送类型
     * @param receiverUserId 接收者用户ID
     * @param pushMessageDTO 推送消息参数
     * @return 状态文本
     */
    private String getStatusByPushTypeAndUserRole(
            TodoMessagePush.PushType pushType, 
            String receiverUserId, 
            TodoPushMessageDTO pushMessageDTO) {
        // 判断用户角色
        boolean isCreator = isCreator(receiverUserId, pushMessageDTO);
        // The text returned here is used only in the grouping key. Receivers with different texts
        // therefore get separate postMessage calls even when their built messages turn out the
        // same.
        boolean isExecutor = isExecutor(receiverUserId, pushMessageDTO);
        boolean isFollower = isFollower(receiverUserId, pushMessageDTO);
        
        // 根据推送类型和用户角色确定状态
        switch (pushType) {
            // For example, with taskStatus "0" followers get "关注" and everyone else "待处理". With
            // "1" everyone gets "已完成". A null or other status gives "待处理".
            case UPDATE_TASK_STATUS:
            case UPDATE_TASK_STATUS_WITHOUT_FOLLOWERS:
                // 修改待办状态：根据任务状态判断
                if (pushMessageDTO.getTaskStatus() != null) {
                    if ("1".equals(pushMessageDTO.getTaskStatus())) {
                        return "已完成";
                    } else if ("0".equals(pushMessageDTO.getTaskStatus())) {
                        // 关注人显示关注
                        if (isFollower) {
                            return "关注";
                        }
                        return "待处理";
                    }
                }
                return "待处理";
                
            // userExecuteStatus is checked first. Only when it is null or neither "0" nor "1" is
            // taskStatus consulted, and in that fallback followers are not given a separate text.
            case UPDATE_USER_STATUS:
                // 修改执行人状态：根据执行状态判断
                if (pushMessageDTO.getUserExecuteStatus() != null) {
                    if ("1".equals(pushMessageDTO.getUserExecuteStatus())) {
                        return "已完成";
                    } else if ("0".equals(pushMessageDTO.getUserExecuteStatus())) {
                        // 关注人显示关注
                        if (isFollower) {
                            return "关注";
                        }
                        return "待处理";
                    }
                }
                // 如果没有执行状态，根据任务状态判断
                if (pushMessageDTO.getTaskStatus() != null) {
                    if ("1".equals(pushMessageDTO.getTaskStatus())) {
                        return "已完成";
                    } else if ("0".equals(pushMessageDTO.getTaskStatus())) {
                        return "待处理";
                    }
                }
                return "待处理";
                
            case DELETE_TASK:
                return "已删除";
                
            // Executor wins over follower. Creators and any other receivers both get "待处理", so
            // they share a status text.
            case ADD_TASK_USER:
                // 加签：根据用户角色确定
                if (isExecutor) {
                    return "待处理";
                } else if (isFollower) {
                    return "关注";
                }
                // 创建人及其他接收者默认为待处理
                if (isCreator) {
                    return "待处理";
                }
                return "待处理";
                
            case DELETE_TASK_USER:
            case TRANSFER_TASK_DELETE_USER:
                return "已删除";
                
            case ADD_URGE_TASK:
                if (isExecutor) {
                    return "催办";
                } else if (isFollower) {
                    return "关注";
                }
                return "催办";
                
            // receiverUserId is never null here because it comes from the receiver set. The new
            // executor gets "转办", while the original executor and everyone else get "已转办".
            case TRANSFER_USER_TASK:
                if (pushMessageDTO.getTransferInfo() != null) {
                    Long newExecutorId = pushMessageDTO.getTransferInfo().getNewExecutorId();
                    Long originalExecutorId = pushMessageDTO.getTransferInfo().getOriginalExecutorId();
                    if (newExecutorId != null && receiverUserId.equals(newExecutorId.toString())) {
                        return "转办";
                    } else if (originalExecutorId != null && receiverUserId.equals(originalExecutorId.toString())) {
                        return "已转办";
                    }
                }
                return "已转办";
                
            default:
                // For all other types the executor, then the follower check decides the text.
                // Anyone else, including a creator, gets "待处理".
                if (isExecutor) {
                    return "待处理";
                } else if (isFollower) {
                    return "关注";
                }
                return "待处理";
        }
    }

    /**
     * 判断是否是更新操作的通知
     */
    private boolean isUpdateOperation(TodoMessagePush.PushType pushType) {
        return pushType == TodoMessagePush.PushType.UPDATE_TASK;
    }
    
    /**
     * 判断用户是否是创建人
     */
    private boolean isCreator(String userId, TodoPushMessageDTO pushMessageDTO) {
        // The receiver string is compared with createUserId's toString, so the two ID formats must
        // match exactly.
        if (StrUtil.isEmpty(userId) || pushMessageDTO.getCreateUserId() == null) {
            return false;
        }
        return userId.equals(pushMessageDTO.getCreateUserId().toString());
    }
    
    /**
     * 判断用户是否是执行人
     */
    private boolean isExecutor(String userId, TodoPushMessageDTO pushMessageDTO) {
        if (StrUtil.isEmpty(userId)) {
            return false;
        }
        // ADD_TASK_USER场景，判断是否在新增的执行人列表中
        if (pushMessageDTO.getPushType() == TodoMessagePush.PushType.ADD_TASK_USER) {
            return CollUtil.isNotEmpty(pushMessageDTO.getNewExecutorIds()) 
                    && pushMessageDTO.getNewExecutorIds().contains(userId);
        }
        // DELETE_TASK_USER场景，判断是否在被删除的执行人列表中
        if (pushMessageDTO.getPushType() == TodoMessagePush.PushType.DELETE_TASK_USER
                || pushMessageDTO.getPushType() == TodoMessagePush.PushType.TRANSFER_TASK_DELETE_USER) {
            return CollUtil.isNotEmpty(pushMessageDTO.getDeletedExecutorIds())
                    && pushMessageDTO.getDeletedExecutorIds().contains(userId);
        }
        // 其他场景，判断是否在当前执行人列表中
        if (pushMessageDTO.getExecutorIds() == null) {
            return false;
        }
        // For the other types a null executor set gives false, and membership uses the set's own
        // contains.
        return pushMessageDTO.getExecutorIds().contains(userId);
    }
    
    /**
     * 判断用户是否是关注人
     */
    private boolean isFollower(String userId, TodoPushMessageDTO pushMessageDTO) {
        if (StrUtil.isEmpty(userId)) {
            return false;
        }
        // ADD_TASK_USER场景，判断是否在新增的关注人列表中
        if (pushMessageDTO.getPushType() == TodoMessagePush.PushType.ADD_TASK_USER) {
            return CollUtil.isNotEmpty(pushMessageDTO.getNewFollowerIds()) 
                    && pushMessageDTO.getNewFollowerIds().contains(userId);
        }
        // DELETE_TASK_USER场景，判断是否在被删除的关注人列表中
        if (pushMessageDTO.getPushType() == TodoMessagePush.PushType.DELETE_TASK_USER
                || pushMessageDTO.getPushType() == TodoMessagePush.PushType.TRANSFER_TASK_DELETE_USER) {
            return CollUtil.isNotEmpty(pushMessageDTO.getDeletedFollowerIds())
                    && pushMessageDTO.getDeletedFollowerIds().contains(userId);
        }
        // 检查follower字段（使用followerIds）
        if (CollUtil.isEmpty(pushMessageDTO.getFollowerIds())) {
            return false;
        }
        // 检查是否在pushMessageDTO的followerIds列表中
        return pushMessageDTO.getFollowerIds().contains(userId);
    }

    /**
     * 根据taskId获取任务详情
     * 
     * @param taskId 任务ID
     * @return 任务详情DTO，如果查询失败则返回null
     */
    @Override
    public SaveToDoDto getTaskDetailByTaskId(String taskId) {
        try {
            // A null response, an unsuccessful response or null data all give null, as does any
            // exception below.
            ApiResponse<SaveToDoDto> response = unifiedTaskService.getToDoByRealTaskId(taskId);
            if (response ==null || !response.isSuccess() || response.getData() == null) {
                return null;
            }
            
            SaveToDoDto saveToDoDto = response.getData();
            // 如果systemId不为空，查询并填充系统信息
            if (saveToDoDto.getSystemId() != null) {
                // The detail result is cast directly. Any exception in this lookup reaches the
                // outer catch, and then the whole method returns null even though the task itself
                // was loaded.
                UnifiedSystemInfo systemInfo = (UnifiedSystemInfo) unifiedSystemInfoService.detail(String.valueOf(saveToDoDto.getSystemId())).getData();
                if (systemInfo != null) {
                    saveToDoDto.setSystemAddress(systemInfo.getSystemAddress());
                    saveToDoDto.setSystemName(systemInfo.getSystemName());
                    saveToDoDto.setSystemSource(systemInfo.getSystemSource());
                    saveToDoDto.setOpenType(systemInfo.getOpenType());
                }
            }
            return saveToDoDto;
            
        } catch (Exception e) {
            log.error("[统一待办消息推送] 获取待办详情失败，taskId: {}", taskId, e);
            return null;
        }
    }

    /**
     * 按消息内容分组接收者
     * 
     * @param pushMessageDTO 推送消息参数
     * @param receiverIds 接收者列表
     * @return 按消息内容分组的接收者Map
     */
    private Map<String, List<String>> groupReceiversByMessageContent(TodoPushMessageDTO pushMessageDTO, List<String> receiverIds) {
        // A HashMap keeps no order, so groups are pushed in an unspecified order.
        Map<String, List<String>> messageGroups = new HashMap<>();
        
        for (String receiverId : receiverIds) {
            // 构建消息内容标识
            try {
                String messageKey = buildMessageContentKey(pushMessageDTO, receiverId);
                // Each list is created on first use, so every group holds at least one receiver.
                messageGroups.computeIfAbsent(messageKey, k -> new ArrayList<>()).add(receiverId);
            } catch (Exception e) {
                log.error("[统一待办消息推送] 为接收者构建消息内容标识失败: taskId={}, receiverId={}", pushMessageDTO.getTaskId(), receiverId, e);
                // 兜底策略：将该接收者放入一个错误分组，避免丢失
                String fallbackKey = "error_" + receiverId;
                messageGroups.computeIfAbsent(fallbackKey, k -> new ArrayList<>()).add(receiverId);
            }
        }
        
        return messageGroups;
    }
    
    /**
     * 构建消息内容标识
     * 根据任务信息、推送类型和用户角色构建消息内容的唯一标识
     * 
     * @param pushMessageDTO 推送消息参数
     * @param receiverId 接收者ID
     * @return 消息内容标识
     */
    private String buildMessageContentKey(TodoPushMessageDTO pushMessageDTO, String receiverId) {
        // 判断用户角色
        boolean isCreator = isCreator(receiverId, pushMessageDTO);
        boolean isExecutor = isExecutor(receiverId, pushMessageDTO);
        boolean isFollower = isFollower(receiverId, pushMessageDTO);
        
        // 确定用户角色
        String userRole;
        // The role precedence is executor, then follower, then initiator. A creator who is also an
        // executor is keyed as "executor_initiator", because the subtitle differs for the creator,
        // and the link selection in selectUrlByUserRoleAndStatus checks executor first in the same way.
        if (isExecutor) {
            userRole = isCreator ? "executor_initiator" : "executor";
        } else if (isFollower) {
            userRole = isCreator ? "follower_initiator" : "follower";
        } else if (isCreator) {
            userRole = "initiator";
        } else {
            userRole = "other";
        }
        // For example, systemId 5, taskId "t1", UPDATE_TASK_STATUS, an executor who is not the
        // creator and taskStatus "1" give "5_t1_UPDATE_TASK_STATUS_executor_已完成". A null systemId
        // appears as "null" in the key.
        String userStatus = getStatusByPushTypeAndUserRole(pushMessageDTO.getPushType(), receiverId, pushMessageDTO);
        return String.format("%s_%s_%s_%s_%s",
            pushMessageDTO.getSystemId(),
            pushMessageDTO.getTaskId(),
            pushMessageDTO.getPushType(),
            userRole,
            userStatus
        );
    }
}
