// Stand-in for the platform framework's "data source of the signed-in user's tenant" marker. This deployment
// has one database, so it selects the data source Spring Boot configures.
package com.garnedor.hussar.support.datasource.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HussarTokenDs {
}
