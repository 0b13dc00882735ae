package com.garnedor.mp.db.config.util;

/**
 * 数据源的类型
 */
public enum DataSourceType {

	/**
	 * MAIN selects the main database and TENANT selects the tenant database.
	 */
	MAIN,   //主库
	TENANT  //租户库


}
