// Stand-in for the platform framework's kinds of identity data change, each with its code on the wire.
package com.garnedor.hussar.iam.data.change.notify.core.enums;

public enum DataChangeType {
    INSERT(1),
    UPDATE(2),
    DELETE(3),
    RELATE(4);

    private final int code;

    DataChangeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
