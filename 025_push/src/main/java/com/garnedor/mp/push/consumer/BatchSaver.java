/*
 * Buffers objects in memory and writes them to MongoDB in batches from one scheduled thread. When
 * the queue grows too large it is spilled to a file in the system temp directory. add records each
 * object with its enqueue time and the caller's tenant id. Each batchInsert first reads any spill
 * file back into the queue, then drains up to batchSize entries, groups them by tenant and inserts
 * each group under that tenant. Entries that fail to insert go back on the queue.
 */
package com.garnedor.mp.push.consumer;

import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * 批量插入数据
 */
public class BatchSaver<T> implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(BatchSaver.class);

    private final ConcurrentLinkedQueue<TimestampedObject<T>> queue = new ConcurrentLinkedQueue<>();
    private final int batchSize;
    private final long intervalMs;
    private final MongoTemplate mongoTemplate;
    private final Class<T> clazz;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final String persistenceFilePath;
    private final int maxQueueSize = 10000; // 最大队列大小

    public BatchSaver(MongoTemplate mongoTemplate, Class<T> clazz, int batchSize, long intervalMs) {
        this.mongoTemplate = mongoTemplate;
        this.clazz = clazz;
        this.batchSize = batchSize;
        this.intervalMs = intervalMs;

        // 使用系统临时目录存储持久化文件
        String tempDir = System.getProperty("java.io.tmpdir");
        this.persistenceFilePath = tempDir + File.separator + "batch_saver_" + clazz.getSimpleName() + ".dat";

        // 定时批量插入（每次先恢复持久化数据，启动前留下的文件由第一次读回）
        scheduler.scheduleAtFixedRate(this::batchInsert, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns false only when the queue already holds maxQueueSize entries. That call moves the
     * whole queue into the spill file and drops obj, so the caller must store obj itself; the next
     * call then finds an empty queue.
     */
    public boolean add(T obj) {
        // 检查队列是否已满
        if (queue.size() >= maxQueueSize) {
            // 队列已满，将队列中的数据持久化到磁盘，当前对象不入队
            persistToDisk();
            return false;
        }

        // 添加到队列，记录入队时间戳与当前租户（插入时存入该租户的库）
        queue.offer(new TimestampedObject<>(obj, System.currentTimeMillis(), CurrentTenantIdentifierHolder.getTenantId()));
        // The tenant is captured now because the insert happens later on the scheduler thread,
        // where batchInsert sets each group's tenant from this value.
        return true;
    }


    /**
     * No exception may escape this method, because an exception thrown from a scheduleAtFixedRate
     * task cancels all of its later runs.
     */
    private void batchInsert() {
        // Entries leave this list only after their tenant's group is inserted, so the catch block
        // re-queues exactly the unwritten ones.
        List<TimestampedObject<T>> polled = new ArrayList<>();
        try {
            // 恢复持久化数据后再插入
            restoreFromDisk();

            // 按入队时的租户分批
            Map<String, List<T>> batch = new LinkedHashMap<>();
            int size = 0;
            // With batchSize 100 and 250 queued entries, this run takes 100 and the next two runs
            // take 100 and 50.
            while (size < batchSize) {
                TimestampedObject<T> timestampedObj = queue.poll();
                if (timestampedObj == null) break;
                polled.add(timestampedObj);

                // LinkedHashMap keeps tenants in first-seen order: tenants A, B, A give A:[1st,
                // 3rd] then B:[2nd].
                batch.computeIfAbsent(timestampedObj.getTenantId(), tenantId -> new ArrayList<>()).add(timestampedObj.getObject());
                size++;
            }
            if (!batch.isEmpty()) {
                logger.info("批量插入数据：{} {}" ,size,clazz.getName());
                // The file was already deleted when its contents were restored into the queue.
                for (Map.Entry<String, List<T>> tenantBatch : batch.entrySet()) {
                    CurrentTenantIdentifierHolder.set(tenantBatch.getKey());
                    mongoTemplate.insert(tenantBatch.getValue(), clazz);
                    // If A's insert succeeds and B's throws, only B's entry remains in polled, and
                    // the catch block appends it to the tail of the queue.
                    polled.removeIf(o -> Objects.equals(o.getTenantId(), tenantBatch.getKey()));
                }
            }
        } catch (Exception e) {
            logger.error("批量插入数据失败: {}",e.getMessage(),e);
            // 未插入的数据放回队列
            queue.addAll(polled);
        } finally {
            CurrentTenantIdentifierHolder.clear();
        }
    }

    /**
     * 删除持久化文件
     */
    private void deletePersistenceFile() {
        File file = new File(persistenceFilePath);
        if (file.exists()) {
            if (file.delete()) {
                logger.info("成功删除持久化文件: {}",persistenceFilePath);
            } else {
                logger.warn("删除持久化文件失败: {}",persistenceFilePath);
            }
        }
    }

    /**
     * 持久化队列中的数据到磁盘
     */
    private synchronized void persistToDisk() {
        // 先合并已有的持久化文件，避免覆盖
        restoreFromDisk();
        // restoreFromDisk has just moved the old file's entries into the queue and deleted the
        // file, so this write keeps both the earlier spill and the current entries. Objects added
        // after the snapshot stay queued.
        try (ObjectOutputStream oos = new ObjectOutputStream(
                new FileOutputStream(persistenceFilePath))) {
            // 将队列中的数据转换为列表
            List<TimestampedObject<T>> list = new ArrayList<>(queue);
            // 写入文件
            oos.writeObject(list);
            // 从队列中移除已写入的数据
            queue.removeAll(list);
        } catch (IOException e) {
            logger.error("持久化数据到磁盘失败: {}" , e.getMessage(),e);
        }
    }

    /**
     * 从磁盘恢复数据到队列
     */
    @SuppressWarnings("unchecked")
    private synchronized void restoreFromDisk() {
        File file = new File(persistenceFilePath);
        if (!file.exists()) {
            return;
        }
        // The file is deleted only after it is read and its entries queued. If reading fails, the
        // file stays and is retried on the next call; a class the filter rejects ends the read
        // with InvalidClassException, an IOException.
        try (ObjectInputStream ois = new ObjectInputStream(
                new FileInputStream(file))) {
            // 只读回 persistToDisk 写入的类：列表、条目、其对象与 java.lang 的值，其余拒绝
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.*;"
                    + TimestampedObject.class.getName() + ";" + clazz.getPackageName() + ".*;!*"));
            // 读取数据
            List<TimestampedObject<T>> list = (List<TimestampedObject<T>>) ois.readObject();
            // 添加到队列
            queue.addAll(list);
            // 删除持久化文件
            deletePersistenceFile();
            logger.info("从磁盘恢复数据到队列: {} 条 {}",list.size() ,clazz.getName());
        } catch (IOException | ClassNotFoundException e) {
            logger.error("从磁盘恢复数据到队列失败: {}",e.getMessage(),e);
        }
    }
}
