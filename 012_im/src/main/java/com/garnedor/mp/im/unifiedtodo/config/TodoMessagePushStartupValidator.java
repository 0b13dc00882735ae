/*
 * Checks once the application is ready that each controller method in a fixed class/method table
 * exists, so a pointcut naming a missing method fails loudly instead of silently never matching.
 * onApplicationEvent walks the table and asks validateMethod about each pair. It collects every
 * failing "class.method" and, after the full pass, logs them together and throws; otherwise it
 * logs how many entries were checked.
 */
package com.garnedor.mp.im.unifiedtodo.config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 统一待办消息推送AOP切点方法校验类
 * </p>
 * <p>
 * 应用启动完成后，校验 TodoMessagePushAspect 中配置的切点方法是否真实存在。
 * 如果配置的方法名不存在于目标类中，输出错误日志并抛出异常，防止静默失效。
 * </p>
 */
@Component
public class TodoMessagePushStartupValidator implements ApplicationListener<ApplicationReadyEvent> {

    private static final Logger log = LoggerFactory.getLogger(TodoMessagePushStartupValidator.class);

    /**
     * 需要校验的切点方法列表（与 TodoMessagePushAspect 中的切点保持一致）
     */
    private static final String[][] METHODS_TO_VALIDATE = {
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "saveTask"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "updateTask"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "deleteTask"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "updateTaskStatus"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "updateUserStatus"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "updateTaskUser"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "addTaskUser"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "deleteTaskUser"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "addUrgeTask"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "transferUserTask"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "updateTaskStatusWithOutFollowers"},
        {"com.garnedor.hussar.unifiedtodo.controller.UnifiedToDoExternalController", "transferTaskDeleteTaskUser"},
    };

    /**
     * The whole table is checked before failing, so one run reports every missing entry rather
     * than stopping at the first one.
     */
    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        log.info("[统一待办消息推送] 开始校验AOP切点方法...");
        
        List<String> missingMethods = new ArrayList<>();
        for (String[] methodInfo : METHODS_TO_VALIDATE) {
            String className = methodInfo[0];
            String methodName = methodInfo[1];
            
            // For example, if updateTask and addUrgeTask were absent, the message lists both fully
            // qualified names in table order, separated by ", ".
            if (!validateMethod(className, methodName)) {
                missingMethods.add(className + "." + methodName);
            }
        }
        
        if (!missingMethods.isEmpty()) {
            String errorMessage = String.format(
                    "[统一待办消息推送] AOP切点校验失败！以下方法不存在：%s。" +
                    "请检查TodoMessagePushAspect中的@Pointcut配置是否正确。",
                    String.join(", ", missingMethods)
            );
            log.error(errorMessage);
            // Thrown after logging, so the failure is both recorded and propagated out of event
            // handling.
            throw new IllegalStateException(errorMessage);
        }
        
        // Reaching here means no entry failed, so the count is the full table length of 12.
        log.info("[统一待办消息推送] AOP切点方法校验通过，共校验{}个方法", METHODS_TO_VALIDATE.length);
    }

    /**
     * 校验指定类中是否存在指定方法
     *
     * @param className  类的全限定名
     * @param methodName 方法名
     * @return 如果方法存在返回true，否则返回false
     */
    private boolean validateMethod(String className, String methodName) {
        // Each failure mode returns false instead of throwing, which leaves the decision to fail
        // to the caller once all entries are checked. A missing class and a missing method are
        // reported the same way, and Errors such as ExceptionInInitializerError are not caught.
        try {
            Class<?> clazz = Class.forName(className);
            // Only methods declared directly on the class are searched, whatever their visibility,
            // so inherited methods are not seen. Matching is by name alone, so any overload with
            // that name passes.
            Method[] methods = clazz.getDeclaredMethods();
            
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    log.debug("[统一待办消息推送] 方法校验通过: {}.{}", className, methodName);
                    return true;
                }
            }
            
            log.warn("[统一待办消息推送] 方法不存在: {}.{}", className, methodName);
            return false;
            
        } catch (ClassNotFoundException e) {
            log.warn("[统一待办消息推送] 类不存在: {}", className);
            return false;
        } catch (Exception e) {
            log.warn("[统一待办消息推送] 校验方法时发生异常: {}.{}, 异常: {}", 
                    className, methodName, e.getMessage());
            return false;
        }
    }
}
