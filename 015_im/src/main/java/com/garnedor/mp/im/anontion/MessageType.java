package com.garnedor.mp.im.anontion;

import com.garnedor.mp.im.model.BaseMsgBean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * @Description 自定义消息处理注解
 */
@Target(ElementType.METHOD)
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface MessageType {

    /**
     * 消息类型
     */
    BaseMsgBean.MsgType msgType() default BaseMsgBean.MsgType.TEXT;
}
