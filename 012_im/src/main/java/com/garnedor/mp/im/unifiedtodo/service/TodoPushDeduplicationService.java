package com.garnedor.mp.im.unifiedtodo.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.mp.im.unifiedtodo.annotation.TodoMessagePush;
import com.garnedor.mp.im.unifiedtodo.config.UnifiedTodoProperties;
import com.garnedor.mp.im.unifiedtodo.dto.TodoPushMessageDTO;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 统一待办推送去重服务
 *
 * 核心功能：
 * 1. 基于systemId和businessid进行推送消息的去重和合并
 * 2. 使用时间窗口缓冲策略，相同键的推送消息会在时间窗口内进行合并
 * 3. 延迟推送机制，在时间窗口结束后将合并后的消息统一推送
 *
 * 工作流程：
 * - 接收推送消息 → 检查是否启用去重 → 缓存消息 → 合并相同键的消息 → 延迟推送
 * - 如果去重功能未启用，直接推送原始消息
 * - 通过定时任务在时间窗口到期后执行推送操作
 *
 * 配置依赖（unifiedTodoProperties.deduplication）：
 * - enabled: 是否启用去重功能
 * - timeWindowSeconds: 时间窗口大小（秒）
 * - redisKeyPrefix: 缓存键前缀
 *
 */
@Service
public class TodoPushDeduplicationService implements DisposableBean
{
    private static final Logger log = LoggerFactory.getLogger(TodoPushDeduplicationService.class);

    /**
     * 统一待办配置文件
     * 包含去重机制开关、时间窗口配置、缓存键前缀等配置项
     */
    @Autowired
    private UnifiedTodoProperties unifiedTodoProperties;

    /**
     * 缓存名称常量
     * 用于标识存储推送消息的缓存区域
     */
    private static final String CACHE_NAME = "eim_cache";

    /**
     * 推送许可键后缀
     * 用于生成推送许可锁的键名，确保同一时刻只有一个实例执行推送操作
     */
    private static final String PUSH_PERMIT_SUFFIX = ":pushing";

    /**
     * 推送许可锁的过期时间（秒）
     */
    private static final long PUSH_PERMIT_EXPIRE_SECONDS = 5;

    /**
     * 获取分布式锁的最大尝试次数
     */
    private static final int LOCK_MAX_ATTEMPTS = 3;

    /**
     * 获取分布式锁失败后的重试间隔（毫秒）
     */
    private static final long LOCK_RETRY_INTERVAL_MILLIS = 100L;

    /**
     * 缓存消息合并服务
     * 负责将多个相同键的推送消息合并为一个消息
     */
    @Autowired
    private TodoMessageMergeService todoMessageMergeService;

    /**
     * 待办消息推送服务
     * 负责实际的消息推送操作
     */
    @Autowired
    private TodoMessagePushService todoMessagePushService;

    /**
     * JSON序列化工具
     * 用于将消息对象序列化为JSON字符串存储到缓存中
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 定时任务执行器
     * 用于执行延迟推送任务，在时间窗口到期后统一推送合并后的消息
     */
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(5);

    /**
     * 容器销毁时关闭定时任务执行器
     */
    @Override
    public void destroy()
    {
        // shutdownNow keeps delayed pushes that have not started from running in this instance, so
        // their cached entries stay until their expiry runs out.
        scheduledExecutor.shutdownNow();
    }

    /**
     * 处理推送消息的主要入口方法
     *
     * 核心流程：
     * 1. businessid为空时尝试根据taskId查询
     * 2. 检查去重功能是否启用
     * 3. 如果未启用，直接推送；如果启用，进入缓存和合并流程
     *
     * 边界条件处理：
     * - null消息：直接忽略
     * - 空businessid且无法通过taskId获取：跳过处理
     * - 去重功能关闭：直接推送原始消息
     * - 正常流程：进入缓存合并流程
     *
     */
    public void processPushMessage(TodoPushMessageDTO pushMessageDTO)
    {
        // A null message is dropped before any lookup, caching or push.
        if (pushMessageDTO == null)
        {
            log.warn("[统一待办推送去重] 推送消息DTO为空，跳过处理");
            return;
        }
        log.info("[统一待办推送去重] 收到推送请求: pushType={}, taskId={}, systemId={}, businessid={}",
                pushMessageDTO.getPushType(), pushMessageDTO.getTaskId(),
                pushMessageDTO.getSystemId(), pushMessageDTO.getBusinessid());
        // businessid为空但有taskId时，根据taskId查询businessid
        if (StringUtils.hasText(pushMessageDTO.getBusinessid()) == false
                && StringUtils.hasText(pushMessageDTO.getTaskId()))
        {
            try
            {
                // The businessid found here is written back onto the caller's DTO, so the cache
                // key and the pushed message both use it.
                SaveToDoDto taskDetail = todoMessagePushService.getTaskDetailByTaskId(pushMessageDTO.getTaskId());
                if (taskDetail != null && StringUtils.hasText(taskDetail.getBusinessid()))
                {
                    pushMessageDTO.setBusinessid(taskDetail.getBusinessid());
                    log.info("[统一待办推送去重] 根据taskId查询到businessId: taskId={}, businessId={}",
                            pushMessageDTO.getTaskId(), taskDetail.getBusinessid());
                } else
                {
                    log.warn("[统一待办推送去重] 根据taskId未查询到有效的businessId，跳过处理: taskId={}",
                            pushMessageDTO.getTaskId());
                    // With no usable businessid, the message is neither cached nor pushed.
                    return;
                }
            } catch (Exception e)
            {
                log.error("[统一待办推送去重] 根据taskId查询待办详情失败: taskId={}",
                        pushMessageDTO.getTaskId(), e);
                // A failed lookup is logged and swallowed, and the message is dropped.
                return;
            }
        }
        // This catches messages that had no businessid and no taskId either, since the lookup
        // above only runs when a taskId is present.
        if (StringUtils.hasText(pushMessageDTO.getBusinessid()) == false)
        {
            log.warn("[统一待办推送去重] businessid为空且无法通过taskId获取，跳过处理: pushType={}, taskId={}",
                    pushMessageDTO.getPushType(), pushMessageDTO.getTaskId());
            return;
        }
        // When deduplication is off, each message is pushed on its own at once, with no lock,
        // cache entry or delay.
        if (!unifiedTodoProperties.getDeduplication().isEnabled())
        {
            log.info("[统一待办推送去重] 去重功能未启用，直接推送: pushType={}, taskId={}",
                    pushMessageDTO.getPushType(), pushMessageDTO.getTaskId());
            todoMessagePushService.pushTodoMessage(pushMessageDTO);
            return;
        }

        // From here the message is only cached, and the push happens later on a scheduler thread.
        cacheAndSchedulePush(pushMessageDTO);
    }

    /**
     * 检查缓存中是否存在相同taskId的DELETE_TASK类型消息
     * 存在则停止推送，否则继续推送
     *
     * @param messageDTO 待检查的消息
     * @return true表示应该停止推送，false表示允许推送
     */
    private boolean shouldStopPushDueToDeleteTask(TodoPushMessageDTO messageDTO)
    {
        if (messageDTO == null || !StringUtils.hasText(messageDTO.getTaskId()))
        {
            log.warn("[统一待办推送去重] 检查DELETE_TASK时入参为空或taskId为空，继续推送");
            // A missing taskId cannot match a DELETE_TASK, so the push goes ahead, as on the
            // exception path below.
            return false;
        }
        try
        {
            // 按systemId前缀匹配缓存键
            String keyPattern = String.format("%s:cache:%s:",
                    unifiedTodoProperties.getDeduplication().getRedisKeyPrefix(),
                    messageDTO.getSystemId());
            //缓存中是否有DELETE_TASK类型的数据
            List<String> cacheKeys = HussarCacheUtil.getKeysRightLike(CACHE_NAME, keyPattern);
            // The count is computed only for the debug log, and the empty check below decides the
            // result.
            int keyCount = CollectionUtils.isEmpty(cacheKeys) ? 0 : cacheKeys.size();
            log.debug("[统一待办推送去重] 检查DELETE_TASK: taskId={}, systemId={}, 命中缓存键数量={}",
                    messageDTO.getTaskId(), messageDTO.getSystemId(), keyCount);
            // 如果缓存中没有匹配的键，继续推送
            if (CollectionUtils.isEmpty(cacheKeys))
            {
                return false;
            }
            // 遍历匹配的缓存键，检查是否包含相同taskId的DELETE_TASK类型消息
            for (String key : cacheKeys)
            {
                // Lock and push-permit entries hold plain UUIDs, not JSON, so they are skipped.
                if (key.endsWith(":lock") || key.endsWith(PUSH_PERMIT_SUFFIX))
                {
                    continue;
                }
                // An entry can expire or be evicted between the key listing and this read, so a
                // null value is just skipped.
                Object cachedData = HussarCacheUtil.get(CACHE_NAME, key);
                if (cachedData != null)
                {
                    // A value that fails to parse throws, and the catch below turns that into a
                    // false result, letting the push go ahead.
                    TodoPushMessageDTO cachedMessage = objectMapper.readValue(cachedData.toString(), TodoPushMessageDTO.class);
                    // A match needs DELETE_TASK and the same taskId, and it may sit under a
                    // different businessid of the same systemId, because every key for that system
                    // is scanned.
                    if (cachedMessage != null
                            && cachedMessage.getPushType() == TodoMessagePush.PushType.DELETE_TASK
                            && StringUtils.hasText(cachedMessage.getTaskId())
                            && cachedMessage.getTaskId().equals(messageDTO.getTaskId()))
                    {
                        log.info("[统一待办推送去重] 发现DELETE_TASK类型消息，停止推送: taskId={}, businessid={}",cachedMessage.getTaskId(), messageDTO.getBusinessid());
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e)
        {
            log.warn("[统一待办推送去重] 检查DELETE_TASK类型消息异常，不阻止推送: taskId={}", messageDTO.getTaskId(), e);
            // 异常情况下不阻止推送
            return false;
        }
    }

    /**
     * 缓存消息并安排延迟推送
     *
     * 核心逻辑：
     * 1. 使用分布式锁实现互斥，避免并发条件下的数据竞争
     * 2. 在缓存中存储或更新消息（以systemId和businessid为键）
     * 3. 如果是首次缓存的消息，安排延迟推送任务
     * 4. 如果合并结果为空（DELETE_TASK场景），删除缓存
     *
     * 缓存策略：
     * - 缓存过期时间 = 时间窗口 + 30秒
     * - JSON序列化存储
     *
     */
    private void cacheAndSchedulePush(TodoPushMessageDTO pushMessageDTO)
    {
        try
        {
            // For prefix "p", systemId "S1" and businessid "B9" the key is "p:cache:S1:B9", with
            // lock key "p:cache:S1:B9:lock".
            String cacheKey = generateCacheKey(pushMessageDTO);

            // 获取分布式锁，避免并发问题
            String lockKey = cacheKey + ":lock";
            // A fresh UUID per call lets acquireLock tell its own stored value apart from one left
            // by another holder.
            String lockValue = UUID.randomUUID().toString();

            // 尝试获取锁，最多重试3次
            boolean lockAcquired = acquireLock(lockKey, lockValue);

            // After three failed tries, about 200 ms of waiting in all, the message is neither
            // cached nor pushed.
            if (!lockAcquired)
            {
                log.warn("[统一待办推送去重] 多次获取锁失败，消息被跳过: pushType={}, taskId={}, businessid={}",
                        pushMessageDTO.getPushType(), pushMessageDTO.getTaskId(), pushMessageDTO.getBusinessid());
                return;
            }

            try
            {
                Object existingMessage = HussarCacheUtil.get(CACHE_NAME, cacheKey);

                TodoPushMessageDTO mergedMessage;
                if (existingMessage != null)
                {
                    // The cache holds the JSON string written further down, so the entry is read
                    // back through toString and parsed.
                    TodoPushMessageDTO oldMessage = objectMapper.readValue(existingMessage.toString(), TodoPushMessageDTO.class);
                    if (oldMessage == null) {
                        log.info("[统一待办推送去重] 缓存消息为null，使用新消息: taskId={}, businessid={}",
                                pushMessageDTO.getTaskId(), pushMessageDTO.getBusinessid());
                        mergedMessage = pushMessageDTO;
                    } else {
                        // The merge result may be null, and the null branch below handles it by
                        // clearing the entry.
                        mergedMessage = todoMessageMergeService.mergeMessages(oldMessage, pushMessageDTO);
                        log.info("[统一待办推送去重] 消息已合并: taskId={}, businessid={}, oldPushType={}, newPushType={}",
                                pushMessageDTO.getTaskId(), pushMessageDTO.getBusinessid(),
                                oldMessage.getPushType(), pushMessageDTO.getPushType());
                    }
                } else
                {
                    // Only the first message for a key within a window schedules a push. Later
                    // messages merge into the entry, which that one task reads when it fires, so
                    // five messages in a window still produce one push.
                    mergedMessage = pushMessageDTO;
                    log.info("[统一待办推送去重] 首次缓存消息，安排延迟推送: pushType={}, taskId={}, businessid={}, delay={}s",
                            pushMessageDTO.getPushType(), pushMessageDTO.getTaskId(),
                            pushMessageDTO.getBusinessid(), unifiedTodoProperties.getDeduplication().getTimeWindowSeconds());

                    // 首次缓存的消息，安排延迟推送
                    scheduleDelayedPush(cacheKey, pushMessageDTO.getBusinessid());
                }

                // 更新缓存
                if(mergedMessage == null)
                {
                    log.info("[统一待办推送去重] 合并结果为空（DELETE_TASK场景），清理缓存: taskId={}, businessid={}",
                            pushMessageDTO.getTaskId(), pushMessageDTO.getBusinessid());
                    // The task already scheduled for this key later finds the entry gone and
                    // returns without pushing.
                    HussarCacheUtil.evict(CACHE_NAME, cacheKey);
                    return;
                }
                String messageJson = objectMapper.writeValueAsString(mergedMessage);
                // Each write resets the expiry to the window plus 30 seconds. For a 10 second
                // window that is 40 seconds, which outlasts the scheduled read at 10 seconds.
                HussarCacheUtil.put(CACHE_NAME, cacheKey, messageJson, unifiedTodoProperties.getDeduplication().getTimeWindowSeconds() + 30L);

                log.debug("[统一待办推送去重] 消息缓存已更新: pushType={}, taskId={}, businessid={}",
                        mergedMessage.getPushType(), mergedMessage.getTaskId(), mergedMessage.getBusinessid());

            } finally
            {
                // 释放锁
                HussarCacheUtil.evict(CACHE_NAME, lockKey);
            }

        } catch (JsonProcessingException e)
        {
            // JSON序列化失败：记录错误但不抛出异常
            log.error("[统一待办推送去重] 序列化消息失败: pushType={}, taskId={}, businessid={}",
                    pushMessageDTO.getPushType(), pushMessageDTO.getTaskId(), pushMessageDTO.getBusinessid(), e);
        } catch (Exception e)
        {
            // 其他异常：记录错误但不抛出异常
            log.error("[统一待办推送去重] 缓存消息异常: pushType={}, taskId={}, businessid={}",
                    pushMessageDTO.getPushType(), pushMessageDTO.getTaskId(), pushMessageDTO.getBusinessid(), e);
        }
    }

    /**
     * 安排延迟推送任务
     *
     * 功能说明：
     * - 在指定的时间窗口后执行推送操作
     * - 使用调度器线程池执行定时任务
     * - 时间窗口大小由 unifiedTodoProperties.deduplication.timeWindowSeconds 配置
     *
     */
    private void scheduleDelayedPush(final String cacheKey, final String businessid)
    {
        // The delay counts from the first cached message, not from the latest one, so merging does
        // not push the deadline back.
        long delaySeconds = unifiedTodoProperties.getDeduplication().getTimeWindowSeconds();

        scheduledExecutor.schedule(() -> {
            executeDelayedPush(cacheKey, businessid);
        }, delaySeconds, TimeUnit.SECONDS);
    }

    /**
     * 执行延迟推送：读取缓存中合并后的消息，抢占推送许可后推送
     */
    public void executeDelayedPush(final String cacheKey, final String businessid)
    {
        try
        {
            // An entry that is gone means an earlier task already pushed and evicted it, or a
            // merge cleared it, or it expired.
            Object cachedMessage = HussarCacheUtil.get(CACHE_NAME, cacheKey);
            if (cachedMessage == null)
            {
                log.info("[统一待办推送去重] 延迟推送时缓存已为空（已被其他任务处理或已过期）: businessid={}", businessid);
                return;
            }
            String permitKey = cacheKey + PUSH_PERMIT_SUFFIX;
            String permitValue = UUID.randomUUID().toString();
            // Among instances whose scheduled tasks fire for the same key, only the one that
            // stores the permit pushes. On success the permit is not removed unless another push
            // is scheduled, and otherwise expires after 5 seconds.
            String permitResult = (String) HussarCacheUtil.putIfAbsent(CACHE_NAME, permitKey, permitValue,
                    PUSH_PERMIT_EXPIRE_SECONDS);
            // A permit held by another task means that task is pushing the same key, so this one
            // quits without touching the entry.
            if (!permitValue.equals(permitResult))
            {
                log.info("[统一待办推送去重] 推送许可已被其他实例抢占，跳过重复推送: businessid={}", businessid);
                return;
            }
            try
            {
                // The pushed message is the merged snapshot read before the permit was taken.
                // Anything merged later is caught by evictIfUnchanged.
                TodoPushMessageDTO messageDTO = objectMapper.readValue(cachedMessage.toString(), TodoPushMessageDTO.class);
                log.info("[统一待办推送去重] 延迟推送触发: pushType={}, taskId={}, businessid={}",
                        messageDTO.getPushType(), messageDTO.getTaskId(), businessid);
                // 如果当前消息是DELETE_TASK类型，直接停止推送
                if (messageDTO.getPushType() == TodoMessagePush.PushType.DELETE_TASK)
                {
                    log.info("[统一待办推送去重] 当前消息为DELETE_TASK类型，停止推送: taskId={}, businessid={}",
                            messageDTO.getTaskId(), businessid);
                    // A merged DELETE_TASK is never pushed. The entry is still cleared through
                    // evictIfUnchanged, so content that arrived meanwhile gets its own scheduled
                    // push.
                    evictIfUnchanged(cacheKey, businessid, cachedMessage);
                    return;
                }
                //缓存中有相同taskId的删除任务数据则停止推送，否则继续推送
                if (shouldStopPushDueToDeleteTask(messageDTO))
                {
                    log.info("[统一待办推送去重] 检测到DELETE_TASK类型消息，停止推送: taskId={}, businessid={}",messageDTO.getTaskId(), businessid);
                    // Pushing is skipped because another entry of the same system holds a
                    // DELETE_TASK for this taskId. This entry is cleared like a pushed one.
                    evictIfUnchanged(cacheKey, businessid, cachedMessage);
                    return;
                }
                // 执行推送
                todoMessagePushService.pushTodoMessage(messageDTO);
                // Eviction runs only after pushTodoMessage returns, so a push that throws leaves
                // the entry in place for the retry below.
                evictIfUnchanged(cacheKey, businessid, cachedMessage);
                log.info("[统一待办推送去重] 延迟推送完成: pushType={}, taskId={}, businessid={}",
                        messageDTO.getPushType(), messageDTO.getTaskId(), businessid);
            } catch (Exception e) {
                // On failure, release the permit and schedule another attempt, as the cached entry
                // is kept. Then rethrow so the outer catch logs the error.
                HussarCacheUtil.evict(CACHE_NAME, permitKey);
                // The retry waits another full time window, and the cached entry then holds
                // whatever was merged into it since.
                scheduleDelayedPush(cacheKey, businessid);
                throw e;
            }
        } catch (Exception e)
        {
            // Errors end here and never reach the scheduler, so a failed task does not stop later
            // scheduled tasks.
            log.error("[统一待办推送去重] 延迟推送异常: businessid={}", businessid, e);
        }
    }

    /**
     * 在分布式锁内，仅当缓存内容仍为已读取的快照时删除缓存并返回true；
     * 内容已被合并更新或无法获取锁时保留缓存、释放推送许可并重新安排延迟推送，返回false
     */
    private boolean evictIfUnchanged(String cacheKey, String businessid, Object snapshot)
    {
        String lockKey = cacheKey + ":lock";
        String lockValue = UUID.randomUUID().toString();
        // The same lock as cacheAndSchedulePush is used, so no merge can write between the compare
        // and the evict.
        if (acquireLock(lockKey, lockValue))
        {
            try
            {
                Object current = HussarCacheUtil.get(CACHE_NAME, cacheKey);
                // Both sides are the stored JSON strings, compared as text. A missing entry counts
                // as unchanged, since nothing is left to push.
                if (current == null || snapshot.toString().equals(current.toString()))
                {
                    // The permit key is left alone on success and expires after its 5 seconds.
                    HussarCacheUtil.evict(CACHE_NAME, cacheKey);
                    return true;
                }
            } finally
            {
                // The lock is released before the fallback below runs, so the rescheduled task can
                // take it again later.
                HussarCacheUtil.evict(CACHE_NAME, lockKey);
            }
        }
        // Content changed after the snapshot, or the lock could not be had. The permit is dropped
        // and a push is scheduled for the next window. Without this step a message merged into an
        // existing entry would never be pushed, because merging schedules nothing.
        HussarCacheUtil.evict(CACHE_NAME, cacheKey + PUSH_PERMIT_SUFFIX);
        scheduleDelayedPush(cacheKey, businessid);
        return false;
    }

    /**
     * 获取分布式锁，最多尝试LOCK_MAX_ATTEMPTS次，两次之间等待LOCK_RETRY_INTERVAL_MILLIS
     */
    private boolean acquireLock(String lockKey, String lockValue)
    {
        // Three attempts with two 100 ms sleeps between them. The caller's thread blocks for up to
        // about 200 ms plus the cache calls.
        for (int attempt = 1; attempt <= LOCK_MAX_ATTEMPTS; attempt++)
        {
            // Success is judged by putIfAbsent returning this caller's own UUID. The 5 second
            // expiry clears a lock that its holder never released.
            String lockResult = (String) HussarCacheUtil.putIfAbsent(CACHE_NAME, lockKey, lockValue, 5L);
            if (lockValue.equals(lockResult))
            {
                return true;
            }

            log.info("[统一待办推送去重] 获取锁失败，第{}次尝试: lockKey={}", attempt, lockKey);

            // 如果不是最后一次尝试，等待一段时间再重试
            if (attempt < LOCK_MAX_ATTEMPTS)
            {
                try
                {
                    Thread.sleep(LOCK_RETRY_INTERVAL_MILLIS);
                } catch (InterruptedException ie)
                {
                    // Restore the interrupt flag and stop retrying; the lock counts as not
                    // acquired.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        // The last failed attempt does not sleep and falls through to here.
        return false;
    }

    /**
     * 生成缓存键
     */
    private String generateCacheKey(TodoPushMessageDTO pushMessageDTO)
    {
        // systemId and businessid go in unescaped, so a null systemId becomes the text "null" in
        // the key.
        return String.format("%s:cache:%s:%s",
                unifiedTodoProperties.getDeduplication().getRedisKeyPrefix(),
                pushMessageDTO.getSystemId(), // 业务系统ID
                pushMessageDTO.getBusinessid() // 业务主键

        );
    }
}
