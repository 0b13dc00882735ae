// Stand-in for the platform framework's audit-log marker (module, event, grade, type); kept as metadata.
package com.garnedor.hussar.support.audit.core.annotations;

import com.garnedor.hussar.support.audit.core.enums.AuditEventGrade;
import com.garnedor.hussar.support.audit.core.enums.AuditEventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuditLog {

    String moduleName() default "";

    String eventDesc() default "";

    AuditEventGrade eventGrade() default AuditEventGrade.SYSTEM_LOG_TYPE;

    AuditEventType evnetType() default AuditEventType.QUERY;
}
