package com.garnedor.mp.push.model;

import com.garnedor.mp.im.model.EventMsgBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 事件消息推送对象
 */
@Getter
@Setter
@ToString
public class PushEventMessageDTO {
    /**
     * 事件消息
     */
    private EventMsgBean msg;

    /**
     * 接收人id，逗号分隔
     */
    private String userID;
}
