package com.garnedor.mp.im.unifiedtodo.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * 统一待办消息推送配置类
 * <p>
 * 启用AspectJ自动代理，使统一待办消息推送切面生效。
 */
@Configuration
@EnableAspectJAutoProxy
public class TodoMessagePushConfig {

}
