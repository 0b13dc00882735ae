/*
 * Consumes read-receipt events from a JMS queue. For each user, object and chat mode, it records
 * the receipt time in the userTime collection of the tenant named by companyID. Group-chat
 * receipts are also passed to IIMService when that bean exists.
 */
package com.garnedor.mp.push.consumer;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.service.IIMService;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;

import javax.annotation.Resource;
import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Component;

@Component
public class ReceiptMessageConsumer {

    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * This bean is optional: without it the group receipt step is skipped and only the userTime
     * record is written.
     */
    @Autowired(required = false)
    private IIMService iimService;

    @Resource
    RedisTemplate redisTemplate;

    /**
     *
     * ActiveMQTextMessage 取文本消息
     */
    @JmsListener(destination = "eimv5_ReceiptQueue")
    public void receiptMessageConsumer(ActiveMQTextMessage msgObject) throws JMSException {
        if (msgObject.getText() == null) {
            return;
        }
        EventMsgBean eventMsgBean = JSON.parseObject(msgObject.getText(), EventMsgBean.class);
        // 存入回执所属公司（companyID）的库，即该公司登录请求所读的库；存完清除
        if (StrUtil.isNotEmpty(eventMsgBean.getCompanyID())) {
            CurrentTenantIdentifierHolder.set(eventMsgBean.getCompanyID());
        }
        try {
            // eventTime must be a decimal number string. A null or non-numeric value throws
            // NumberFormatException before any write.
            Long eventMsgTime = Long.valueOf(eventMsgBean.getEventTime());
            if (iimService != null && eventMsgBean.getMode().equals(BaseMsgBean.Mode.GROUPCHAT)) {
                iimService.updateGroupUserReceipt(eventMsgBean);
            }
            //更新消息回执
            Query query = Query.query(Criteria.where("userID").is(eventMsgBean.getSenderCode())
                    .and("objID").is(eventMsgBean.getObjID())
                    .and("type").is("read")
                    .and("mode").is(String.valueOf(eventMsgBean.getMode().ordinal())));
            // upsert sets time on the first matching document, or inserts one holding all five
            // fields. mode is matched and stored as the ordinal in string form, e.g. ordinal 1
            // becomes "1".
            Update update = Update.update("time", eventMsgTime).set("userID", eventMsgBean.getSenderCode())
                    .set("objID", eventMsgBean.getObjID())
                    .set("mode", String.valueOf(eventMsgBean.getMode().ordinal()))
                    .set("type", "read");
            mongoTemplate.upsert(query, update, "userTime");
        } finally {
            CurrentTenantIdentifierHolder.clear();
        }

        if (eventMsgBean.getEventType().equals(EventMsgBean.EventType.OPENWINDOW)) {
            //属于此种情况的,不做统一处理
        }
    }

}
