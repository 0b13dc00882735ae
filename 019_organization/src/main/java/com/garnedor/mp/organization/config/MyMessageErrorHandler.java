/*
 * Handles message listener errors by swallowing conversion failures and rethrowing everything
 * else, so the container sees the consumption fail.
 */
package com.garnedor.mp.organization.config;

import org.springframework.amqp.rabbit.support.ListenerExecutionFailedException;
import org.springframework.amqp.support.converter.MessageConversionException;
import org.springframework.util.ErrorHandler;

/**
 * <p>
 * 自定义消息错误处理类
 */
public class MyMessageErrorHandler implements ErrorHandler {
    @Override
    public void handleError(Throwable t) {
        if (t instanceof ListenerExecutionFailedException) {
            ListenerExecutionFailedException lefe = (ListenerExecutionFailedException) t;
            // Only the direct cause is checked, so a conversion error nested deeper, or one thrown
            // outside a listener-failure wrapper, still reaches the rethrow.
            if (lefe.getCause() instanceof MessageConversionException) {
                System.out.println("忽略消息转换异常：" + lefe.getMessage());
                return;
            }
        }
        // 通知容器，抛出异常，消息消费失败
        throw new RuntimeException(t);
    }


}
