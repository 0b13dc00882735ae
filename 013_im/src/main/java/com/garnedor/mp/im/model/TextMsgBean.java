package com.garnedor.mp.im.model;

/**
 * <p>
 *  文本消息实体类
 * </p>
 *
 */
public class TextMsgBean extends BaseMsgBean {
    /**
     * Adds no fields, so all of its state comes from BaseMsgBean.
     */
    public TextMsgBean() {
    }
}
