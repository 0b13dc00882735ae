/*
 * Builds one MongoDB client from Spring Boot's Mongo properties and exposes a tenant-aware
 * database factory plus the MongoTemplate that uses it. The factory's default database is "SAAS"
 * plus the default tenant ID without hyphens. That is the same name getMongoDBName returns when no
 * tenant is set on the thread.
 */
package com.garnedor.mp.multitenant.autoconfig.config;

import com.garnedor.mp.multitenant.factory.MultiTenantMongoDbFactory;
import com.mongodb.MongoClientSettings;
import com.mongodb.client.MongoClient;

import java.util.Collections;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.mongo.MongoClientFactory;
import org.springframework.boot.autoconfigure.mongo.MongoProperties;
import org.springframework.boot.autoconfigure.mongo.MongoPropertiesClientSettingsBuilderCustomizer;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.data.mongodb.core.MongoTemplate;

@EnableConfigurationProperties(MongoProperties.class)
@Configuration
public class MongoConfig {

	/**
	 * @Description 动态创建mongoTemplate 配置类
	 */

	private final MongoClientSettings options;

	private final MongoClientFactory factory;
	private MongoClient mongo;

	public MongoConfig(MongoProperties mongoProperties, ObjectProvider<MongoClientSettings> options,
			Environment environment) {
		// Null when no MongoClientSettings bean is defined.
		this.options = options.getIfAvailable();
		this.factory = new MongoClientFactory(Collections.singletonList(new MongoPropertiesClientSettingsBuilderCustomizer(mongoProperties, environment)));
	}

	@Bean
	MultiTenantMongoDbFactory mongoDbFactory() {

		this.mongo=this.factory.createMongoClient(this.options);
		return new MultiTenantMongoDbFactory(this.mongo, "SAAS6E7C22BBD0DF446D8EA6E66ECC910FDA");
	}

	@Bean
	public MongoTemplate mongoTemplate() throws Exception {
		MultiTenantMongoDbFactory tentantMongoDbFactory=mongoDbFactory();
		MongoTemplate mongoTemplate=new MongoTemplate(tentantMongoDbFactory);
		// The factory and the template refer to each other, so the template can only be set on the
		// factory after it has been constructed.
		tentantMongoDbFactory.setMongoTemplate(mongoTemplate);
		return mongoTemplate;
	}
}
