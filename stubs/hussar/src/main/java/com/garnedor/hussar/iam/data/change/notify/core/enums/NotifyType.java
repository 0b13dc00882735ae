// Stand-in for the platform framework's identity change notices, each with its code on the wire.
package com.garnedor.hussar.iam.data.change.notify.core.enums;

public enum NotifyType {
    USER_CHANGE(1),
    STAFF_CHANGE(2);

    private final Integer code;

    NotifyType(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
