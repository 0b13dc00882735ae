/*
 * Picks the MongoDB database per call from the current tenant, so one shared client can serve a
 * separate database for each tenant.
 */
package com.garnedor.mp.multitenant.factory;

import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoDatabase;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;

/**
 * 按当前租户选择 MongoDB 数据库（"SAAS" + 租户ID，去掉 "-"）
 */
public class MultiTenantMongoDbFactory extends SimpleMongoClientDatabaseFactory {

    private MongoTemplate mongoTemplate;

    public MultiTenantMongoDbFactory(MongoClient mongoClient, String defaultDatabaseName) {
        super(mongoClient, defaultDatabaseName);
    }

    /**
     * mongoTemplate is only kept and handed back here; the factory itself does not use it.
     */
    public void setMongoTemplate(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    public MongoTemplate getMongoTemplate() {
        return mongoTemplate;
    }

    /**
     * The no-argument lookup ignores the default name given to the constructor and reads the
     * tenant's database name at each call, so the holder must already know the tenant whenever
     * Mongo is accessed.
     */
    @Override
    public MongoDatabase getMongoDatabase() {
        return getMongoDatabase(CurrentTenantIdentifierHolder.getMongoDBName());
    }
}
