/*
 * Keeps the sensitive-word rule settings and publishes a change of their status on an ActiveMQ
 * topic. A read returns one settings row, or null when there is none. A save fills the ID and
 * times, sends a message with the company and status, and writes the row only after the send
 * succeeds. If the send fails, nothing is saved and the result reports failure.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.dao.sensitive.SensitiveWordConfigMapper;
import com.garnedor.mp.im.model.sensitive.MessageType;
import com.garnedor.mp.im.model.sensitive.SensitiveWordConfigDO;
import com.garnedor.mp.im.service.SensitiveWordConfigService;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.activemq.command.ActiveMQTopic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsMessagingTemplate;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 敏感词规则设置表 服务实现类
 * </p>
 */
@Service
public class SensitiveWordConfigServiceImpl extends ServiceImpl<SensitiveWordConfigMapper, SensitiveWordConfigDO> implements SensitiveWordConfigService {
    private static final Logger log = LoggerFactory.getLogger(SensitiveWordConfigServiceImpl.class);
    @Resource
    private JmsMessagingTemplate jmsMessagingTemplate;
    // 消息主题数据--------------------
    private String topicName = "eimv5_sensitiveword_update";

    @Override
    public Result<SensitiveWordConfigDO> queryConfig() {
        List<SensitiveWordConfigDO> list = this.list();
        // After the list is reversed, the row it returned last is returned as the settings. An
        // empty table gives a successful result holding null.
        Collections.reverse(list);
        if (list != null && list.size() > 0) {

            return Result.succeed(list.get(0));
        }
        return Result.succeed(null);
    }

    @Override
    public Result<Boolean> saveConfig(SensitiveWordConfigDO sensitiveWordConfigDO, CurrentLoginUser currentLoginUser) {
        // An empty objID means a new row: it gets a generated ID and a creation time. Every save,
        // new or not, updates the last edit time.
        if (StrUtil.isEmpty(sensitiveWordConfigDO.getObjID())) {
            DefaultIdentifierGenerator defaultIdentifierGenerator = new DefaultIdentifierGenerator();
            sensitiveWordConfigDO.setObjID(defaultIdentifierGenerator.nextId(sensitiveWordConfigDO).toString());
            sensitiveWordConfigDO.setCreateTime(LocalDateTime.now());
        }
        sensitiveWordConfigDO.setLastTime(LocalDateTime.now());
        try {
            //把对象转化为json字符串
            ActiveMQTopic topic = new ActiveMQTopic(topicName);
            MessageType messageType = new MessageType();
            // The message carries type 2, the company ID when the user has one, and the new status
            // as its value.
            messageType.setType(2);
            if (ToolUtil.isNotEmpty(currentLoginUser.getCompanyID())) {
                messageType.setCompanyId(currentLoginUser.getCompanyID().toString());
            }
            messageType.setValue(sensitiveWordConfigDO.getDataStatus());
            String json = JSON.toJSONString(messageType);
            log.info(json);
            jmsMessagingTemplate.convertAndSend(topic, json);
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failed("修改敏感词配置失败！");
        }
        // The row is saved only after the message was sent. A failed send returns the failure
        // message and leaves the row unchanged.
        return Result.succeed(this.saveOrUpdate(sensitiveWordConfigDO));
    }
}
