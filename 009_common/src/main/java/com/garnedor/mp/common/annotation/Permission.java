/*
 * Lists on a method which AdminEnum roles may call it; RoleAspect intercepts such methods and
 * grants entry when the user matches any listed role.
 */
package com.garnedor.mp.common.annotation;

import com.garnedor.mp.common.model.AdminEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限控制注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Permission {

    /**
     * There is no default, so every use must name its roles; an empty array lets only super admins
     * through.
     */
    AdminEnum[] manage();
}
