// Stand-in for the platform framework's data source selector. This deployment has one database, so the
// named data source is always the one Spring Boot configures.
package com.garnedor.hussar.support.datasource.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HussarDs {

    String value() default "master";
}
