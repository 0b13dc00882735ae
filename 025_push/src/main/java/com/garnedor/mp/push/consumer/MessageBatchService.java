/*
 * Routes chat messages and offline messages into two BatchSaver instances. When a saver refuses an
 * object because its queue is full, that object is inserted straight into MongoDB instead.
 */
package com.garnedor.mp.push.consumer;

import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageOffline;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

/**
 * 消息处理服务
 */
@Component
public class MessageBatchService {

    private final BatchSaver<MessageDO> messageSaver;
    private final BatchSaver<MessageOffline> offlineSaver;
    /**
     * This injected template, not the constructor argument, is the one used for the direct
     * fallback inserts.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    public MessageBatchService(MongoTemplate mongoTemplate) {
        // 初始化存储服务，设置批量插入参数
        this.messageSaver = new BatchSaver<>(mongoTemplate, MessageDO.class, 100, 1500);
        this.offlineSaver = new BatchSaver<>(mongoTemplate, MessageOffline.class, 100, 1500);
    }

    /**
     * 添加消息到队列
     * @param messageDO 消息对象
     */
    public void addMessage(MessageDO messageDO) {
        // A false result means the queue was full. This message is then reported on stderr and
        // written directly to the database.
        boolean added = messageSaver.add(messageDO);
        if (!added) {
            System.err.println("消息队列已满，未能添加消息到磁盘: " + messageDO.getId());
            // Runs on the caller's thread, so it writes into whatever tenant the caller has set at
            // this point.
            mongoTemplate.insert(messageDO);
        }
    }

    /**
     * 添加离线消息到队列
     * @param messageOffline 离线消息对象
     */
    public void addOfflineMessage(MessageOffline messageOffline) {
        boolean added = offlineSaver.add(messageOffline);
        if (!added) {
            System.err.println("离线消息队列已满，未能添加离线消息到磁盘: " + messageOffline.getId());
            mongoTemplate.insert(messageOffline);
        }
    }

    /**
     * 关闭服务
     */
    @PreDestroy
    public void shutdown() {
        System.out.println("正在关闭MessageBatchService...");
        System.out.println("MessageBatchService已关闭");
    }
}
