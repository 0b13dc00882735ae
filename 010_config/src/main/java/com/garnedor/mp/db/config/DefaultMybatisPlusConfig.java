/*
 * Spring configuration that registers mappers under any dao package, imports the time-fill handler
 * as a bean, and installs a MyBatis-Plus interceptor chain.
 */
package com.garnedor.mp.db.config;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * mybatisplus Configur
 *
 */
@Configuration
@MapperScan(basePackages = "com.garnedor.mp.**.dao")
@Import(value= DateMetaObjectHandler.class)
public class DefaultMybatisPlusConfig {

     @Bean
     public MybatisPlusInterceptor paginationInterceptor() {
         MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
         // Lets MyBatis-Plus Page arguments turn a mapper query into a count plus a limited
         // select.
         interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
         return interceptor;
     }
}
