// Stand-in for the platform framework's holder of the Spring context and its Environment (static access).
package com.garnedor.hussar.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;

public class SpringContextHolder implements ApplicationContextAware {

    public static ApplicationContext applicationContext;

    public static Environment environment;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
        environment = context.getEnvironment();
    }
}
