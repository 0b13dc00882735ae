/*
 * Turns string ids such as UUIDs into long ids. Loading the class fills a static map from
 * userid_mapping.csv and then from database rows, and getUniqueId reloads those rows once four
 * hours have passed. getUniqueId returns numeric input as is; otherwise it tries the map, then the
 * database, then StringUtil.getUniqueId, and caches what it finds. The method is synchronized, so
 * refreshes and map writes through it do not overlap, and loading needs the Spring context for the
 * mapper.
 */
package com.garnedor.mp.common.utils;

import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.SpringContextUtil;
import com.garnedor.mp.common.utils.dao.SyncMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字符串（uuid）转换为long工具类
 *
 */
public class Uuid2LongUtil {

	/**
	 * 记录日志
	 */
	private static final Logger log = LoggerFactory.getLogger(Uuid2LongUtil.class);

	//CSV静态读取hashMap
	private static HashMap<String,String> idMap;

	static long startTime = System.currentTimeMillis();

	static {
		try {
			CsvUtil rawData = new CsvUtil();
			idMap = rawData.csvReader("/userid_mapping.csv");
			// Database rows overwrite CSV entries with the same key, and if this load fails the
			// CSV entries remain.
			readDB2Cache();
			log.error("读取到的所有数据：{}", GsonUtil.getInstance().toJson(idMap));
		} catch (Exception e) {
			e.printStackTrace();
			log.error("数据转换关系表加载失败:{}", e.getMessage());
		}
	}

	private static void readDB2Cache() {
		// 获取到数据库用户组织id
		SyncMapper syncMapper = SpringContextUtil.getBean(SyncMapper.class);
		List<Map<String, String>> mapList = syncMapper.getSyncList();
		for (Map<String, String> map : mapList) {
			// Rows need both columns. Keys are upper-cased to match lookups, so CSV keys are found
			// only when already upper-case, and entries are only added or replaced, never removed.
			if(ToolUtil.isNotEmpty(map.get("UUID")) && ToolUtil.isNotEmpty(map.get("LONG_ID"))){
				idMap.put(map.get("UUID").toUpperCase(), String.valueOf(map.get("LONG_ID")));
			}
		}
	}

	/**
	 * 方法: uuid字符串（uuid）转换为long <br/>
	 * @param oriValue uuid字符串值 
	 * @return long类型ID值 
	 */
	public synchronized static long getUniqueId(String oriValue) {
		// 4 * 60 * 60 * 1000 = 14,400,000 ms; the check runs only when this method is called.
		if ((System.currentTimeMillis() - startTime) > 4 * 60 * 60 * 1000) {
			readDB2Cache();
			startTime = System.currentTimeMillis();
		}
		long uniqueId = 0L;
		try {
			// Numeric input such as 12345 returns at once and is not cached.
			uniqueId = Long.parseLong(oriValue);
			return uniqueId;
		} catch (NumberFormatException e1) {
			log.info("原始值不是数字ID: {}", oriValue);
			try {
				// 从缓存中获取
				String value = idMap.get(oriValue.toUpperCase());
				// A cached value starting with 2099 is not used directly; it is resolved through
				// the database as if it were missing.
				if (ToolUtil.isNotEmpty(value) && !value.startsWith("2099")) {
					uniqueId = Long.parseLong(value);
				} else {
					// 从数据库查询
					uniqueId = queryUniqueIdFromDatabase(oriValue);
					idMap.put(oriValue.toUpperCase(), String.valueOf(uniqueId));
				}
			} catch (Exception e) {
				// Any failure in the lookup falls back to StringUtil.getUniqueId, and that result
				// is cached too.
				log.error("获取唯一ID时发生错误: {}", oriValue, e);
				uniqueId = StringUtil.getUniqueId(oriValue);
				idMap.put(oriValue.toUpperCase(), String.valueOf(uniqueId));
			}
			return uniqueId;
		}
	}

	/**
	 * 查询数据库获取uuid字符串（uuid）转换为long
	 * @param oriValue 字符串值
	 * @return long类型ID值
	 */
	private static long queryUniqueIdFromDatabase(String oriValue) {
		// Tries user ids, then structure ids, taking the first match of each. For a 2099-prefixed
		// value the user lookup runs again before falling back to StringUtil.getUniqueId.
		long uniqueId = 0L;
		SyncMapper syncMapper = SpringContextUtil.getBean(SyncMapper.class);
		List<Long> userIdList = syncMapper.getUserIdByUUID(oriValue);
		if (ToolUtil.isNotEmpty(userIdList)) {
			uniqueId = userIdList.get(0);
		} else {
			List<Long> struIdList = syncMapper.getStruIdByUUID(oriValue);
			if (ToolUtil.isNotEmpty(struIdList)) {
				uniqueId = struIdList.get(0);
			} else if (oriValue.startsWith("2099")) {
				userIdList = syncMapper.getUserIdByUUID(oriValue);
				if (ToolUtil.isNotEmpty(userIdList)) {
					uniqueId = userIdList.get(0);
				} else {
					uniqueId = StringUtil.getUniqueId(oriValue);
				}
			} else {
				uniqueId = StringUtil.getUniqueId(oriValue);
			}
		}
		return uniqueId;
	}


}
