package com.garnedor.mp.push.consumer;

import java.io.Serializable;

/**
 * 入队时间与入队对象，队列满时随队列一起写入磁盘
 */
public class TimestampedObject<T> implements Serializable {
    private final T object;

    /**
     * 入队时间戳(毫秒)
     */
    private final long timestamp;

    public TimestampedObject(T object, long timestamp) {
        this.object = object;
        this.timestamp = timestamp;
    }

    public T getObject() {
        return object;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
