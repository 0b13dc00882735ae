// Stand-in for the platform framework's audit event types.
package com.garnedor.hussar.support.audit.core.enums;

public enum AuditEventType {
    QUERY,
    UPDATE,
    DELETE
}
