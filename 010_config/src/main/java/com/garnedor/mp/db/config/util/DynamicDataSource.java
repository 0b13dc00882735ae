/*
 * Chooses the pool per call from the key in DataSourceHolder, with master registered as the
 * default. A null or unregistered key falls back to master under Spring's default lenient lookup.
 */
package com.garnedor.mp.db.config.util;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 按 DataSourceHolder 中的标识路由的数据源，可在运行时加入新的（租户）数据源
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

    private final Map<Object, Object> dataSources = new HashMap<>();

    public DynamicDataSource(DataSource master) {
        dataSources.put("master", master);
        setDefaultTargetDataSource(master);
        setTargetDataSources(dataSources);
    }

    @Override
    protected Object determineCurrentLookupKey() {
        return DataSourceHolder.getDataSourceKey();
    }

    public synchronized boolean exist(String key) {
        return dataSources.containsKey(key);
    }

    public synchronized void addDataSource(String key, DataSource dataSource) {
        dataSources.put(key, dataSource);
        // Hands Spring a copy and calls afterPropertiesSet so the resolved sources are rebuilt; a
        // source added without that call is never routed to. Adding again with the same key
        // replaces the earlier source.
        setTargetDataSources(new HashMap<>(dataSources));
        afterPropertiesSet();
    }
}
