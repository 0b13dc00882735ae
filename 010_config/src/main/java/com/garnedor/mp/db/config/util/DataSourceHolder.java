/*
 * Keeps the data source key per thread for DynamicDataSource to read; a pooled thread keeps its
 * key until clearDataSourceKey removes it.
 */
package com.garnedor.mp.db.config.util;

/**
 * 当前线程使用的数据源标识
 */
public final class DataSourceHolder {

    private static final ThreadLocal<String> DATA_SOURCE_KEY = new ThreadLocal<>();

    private DataSourceHolder() {
    }

    public static void setDataSourceKey(String key) {
        DATA_SOURCE_KEY.set(key);
    }

    public static String getDataSourceKey() {
        return DATA_SOURCE_KEY.get();
    }

    public static void clearDataSourceKey() {
        DATA_SOURCE_KEY.remove();
    }
}
