/*
 * A read-only page holder where records is the whole generic payload, with long total, current and
 * size values.
 */
package com.garnedor.mp.sdk.core.net.model;

/**
 * 分页数据（REST 接口）：records 为当前页
 */
public class PageDTO2<T> {

    private T records;
    private long total;
    private long current;
    private long size;

    public T getRecords() {
        return records;
    }

    public long getTotal() {
        return total;
    }

    public long getCurrent() {
        return current;
    }

    public long getSize() {
        return size;
    }
}
