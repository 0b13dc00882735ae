/*
 * Marks a class or method with the database its calls should use, either the main one or the
 * current tenant's, and whether the routing key is cleared afterwards.
 */
package com.garnedor.mp.multitenant.annotation;

import com.garnedor.mp.db.config.util.DataSourceType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DataSource {

    /**
     * 数据源类型
     */
    DataSourceType dataSourceType();
    /**
     * 是否清切数据源
     */
    boolean clearDataSource() default false;
}
