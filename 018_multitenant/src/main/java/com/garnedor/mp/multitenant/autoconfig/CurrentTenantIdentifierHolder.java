/*
 * Keeps the current tenant's ID and name in a per-thread map. The request interceptor fills it,
 * and data source routing and MongoDB database naming read it. Both getters fall back to defaults,
 * so neither returns null.
 */
package com.garnedor.mp.multitenant.autoconfig;

import cn.hutool.core.collection.CollUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 当前租户对象
 */
public class CurrentTenantIdentifierHolder {

    private static final ThreadLocal<Map<String, String>> CTX = new ThreadLocal<>();

    /**
     * @Description 设置租户ID
     * @Param [tenantIdentifier]
     * @Return void
     */
    public static void set(String tenantIdentifier) {
        Map<String, String> map = CTX.get();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("tenantIdentifier", tenantIdentifier);
        CTX.set(map);
    }

    /**
     * @Description 获取租户ID
     * @Param []
     * @Return java.lang.String
     */
    public static String getTenantId() {
        Map<String, String> map = CTX.get();
        // With no map or an empty one, the fixed default tenant ID is returned. A map holding only
        // a tenant name yields "saas_main" instead.
        if (CollUtil.isEmpty(map)) {
            return "6E7C22BB-D0DF-446D-8EA6-E66ECC910FDA";
        }
        return map.get("tenantIdentifier") == null ? "saas_main" : map.get("tenantIdentifier");
    }

    /**
     * @Description 清空租户
     * @Param []
     * @Return void
     */
    public static void clear() {
        // Removes the whole map, dropping both the ID and the name.
        CTX.remove();
    }

    /**
     * @Description 获取MongoDB数据库名 区分大小写
     * @Param []
     * @Return java.lang.String
     */
    public static String getMongoDBName() {
    	
        // Hyphens are stripped, so ID "ab-cd" gives "SAASabcd".
        return "SAAS" + getTenantId().replace("-", "");
    }

    /**
     * @Description 获取租户名称
     * @Param []
     * @Return java.lang.String
     */
    public static String getTenantName(){
        Map<String, String> map = CTX.get();
        if (CollUtil.isEmpty(map)) {
            return "示例租户";
        }
        return map.get("tenantName") == null ? "示例租户" : map.get("tenantName");
    }
    /**
     * @Description 设置租户名称
     * @Param [tenantName]
     * @Return void
     */
    public static void setTenantName(String tenantName){
        Map<String, String> map = CTX.get();
        if (map == null) {
            map=new HashMap<>();
        }
        map.put("tenantName",tenantName);
        CTX.set(map);
    }

}
