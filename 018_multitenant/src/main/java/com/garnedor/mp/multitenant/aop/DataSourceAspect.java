/*
 * Switches the thread's data source key around calls to classes or methods that carry @DataSource.
 * Before the call, MAIN selects "master"; any other type selects the current tenant's ID, and the
 * first time a tenant is seen a Druid pool is created and registered for it in DynamicDataSource.
 * After the call, the key is cleared when the annotation asks for it. The tenant ID comes from
 * CurrentTenantIdentifierHolder, so the tenant interceptor must already have run on the same
 * thread.
 */
package com.garnedor.mp.multitenant.aop;

import com.alibaba.druid.pool.DruidDataSource;
import com.garnedor.mp.common.utils.ApplicationContextProvider;
import com.garnedor.mp.db.config.util.DataSourceHolder;
import com.garnedor.mp.db.config.util.DataSourceType;
import com.garnedor.mp.db.config.util.DynamicDataSource;
import com.garnedor.mp.multitenant.annotation.DataSource;
import com.garnedor.mp.multitenant.autoconfig.CurrentTenantIdentifierHolder;
import com.garnedor.mp.multitenant.autoconfig.properties.TenantDataSourceProperties;

import java.util.Objects;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Aspect
@Configuration
@Order(-1)
@EnableConfigurationProperties({TenantDataSourceProperties.class})
public class DataSourceAspect {
	private static final Logger log= LoggerFactory.getLogger(DataSourceAspect.class);

    @Resource
    private TenantDataSourceProperties tenantDataSourceProperties;

    @Before("@within(ds)")
    public void changeDataSource(DataSource ds) {
        //切换数据源为主库
		if(ds.dataSourceType().equals(DataSourceType.MAIN)){
			DataSourceHolder.setDataSourceKey("master") ;
		}else{
			//切换数据源为从库
			DynamicDataSource dynamicDataSource=ApplicationContextProvider.getBean(DynamicDataSource.class);
			//已存在则直接切换，否则创建该租户数据源后保存并切换
			if(dynamicDataSource.exist(CurrentTenantIdentifierHolder.getTenantId())){
				DataSourceHolder.setDataSourceKey(CurrentTenantIdentifierHolder.getTenantId()) ;
			}else{
				// On the first call for a tenant, the configured URL's "tenantID" placeholder is
				// replaced by the ID without hyphens, so ID "ab-cd" puts "abcd" in the URL. The
				// pool is still registered under "ab-cd". A missing URL throws
				// NullPointerException before anything is registered.
				DruidDataSource dataSource=new DruidDataSource();
				dataSource.setUrl(Objects.requireNonNull(tenantDataSourceProperties.getUrl()).replace("tenantID", CurrentTenantIdentifierHolder.getTenantId().replace("-", "")));
				dataSource.setUsername(tenantDataSourceProperties.getUsername());
				dataSource.setPassword(tenantDataSourceProperties.getPassword());
				dynamicDataSource.addDataSource(CurrentTenantIdentifierHolder.getTenantId(),dataSource);
				DataSourceHolder.setDataSourceKey(CurrentTenantIdentifierHolder.getTenantId()) ;
			}

		}
    }

    // Method-level annotations apply only when the declaring class is not annotated, so a class
    // annotation wins and class and method advice never both fire for one call.
    @Before("@annotation(ds) && !@within(com.garnedor.mp.multitenant.annotation.DataSource)")
    public void changeDataSourceForMethod(DataSource ds) {
        changeDataSource(ds);
    }

    @After("@annotation(ds) && !@within(com.garnedor.mp.multitenant.annotation.DataSource)")
    public void restoreDataSourceForMethod(DataSource ds){
        restoreDataSourceByMethod(ds);
    }

    @After("@within(ds)")
    public void restoreDataSourceByMethod(DataSource ds){
        //清空数据源，恢复默认数据源
        if(ds.clearDataSource()){
			DataSourceHolder.clearDataSourceKey();
        }
    }
}
