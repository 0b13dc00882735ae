// Stand-in for the platform framework's audit event grades.
package com.garnedor.hussar.support.audit.core.enums;

public enum AuditEventGrade {
    SYSTEM_LOG_TYPE
}
