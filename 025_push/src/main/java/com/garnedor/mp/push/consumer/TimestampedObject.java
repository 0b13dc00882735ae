/*
 * Immutable holder that pairs an object with the millisecond timestamp and tenant id captured when
 * it was queued. It is Serializable, so writing it out also requires T itself to be serializable
 * at runtime.
 */
package com.garnedor.mp.push.consumer;

import java.io.Serializable;

/**
 * 入队时间、入队时的租户与入队对象，队列满时随队列一起写入磁盘
 */
public class TimestampedObject<T> implements Serializable {
    private final T object;

    /**
     * 入队时间戳(毫秒)
     */
    private final long timestamp;

    /**
     * 入队时的租户ID，对象存入该租户的库
     */
    private final String tenantId;

    public TimestampedObject(T object, long timestamp, String tenantId) {
        this.object = object;
        this.timestamp = timestamp;
        this.tenantId = tenantId;
    }

    public T getObject() {
        return object;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTenantId() {
        return tenantId;
    }
}
