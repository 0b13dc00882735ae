/*
 * Declares MyBatis queries: one returns rows as string maps, two return lists of Long ids for a
 * UUID.
 */
package com.garnedor.mp.common.utils.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SyncMapper {

    List<Map<String,String>> getSyncList();

    /**
     * The UUID is bound as parameter "char1", so the mapped SQL must use that name.
     */
    List<Long> getUserIdByUUID(@Param("char1") String uuid);

    List<Long> getStruIdByUUID(@Param("char1") String uuid);

}
