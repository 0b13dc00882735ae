/*
 * Fills audit timestamps through MyBatis-Plus: on insert it sets createTime and modifyTime only
 * when they are still null, and on update it overwrites modifyTime and lastTime. Each value comes
 * from now(), which picks the Java type from the field's setter.
 */
package com.garnedor.mp.db.config;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;

/**
 * 填充时间字段
 */
public class DateMetaObjectHandler implements MetaObjectHandler {
    private static final String MODIFY_TIME = "modifyTime";
    private static final String CREATE_TIME = "createTime";
    private static final String LAST_TIME = "lastTime";


    /**
     * 新增插入填充
     *
     * @param metaObject
     */
    @Override
    public void insertFill(MetaObject metaObject) {
        Object createObj = getFieldValByName(CREATE_TIME, metaObject);
        Object updateObj = getFieldValByName(MODIFY_TIME, metaObject);
        if(createObj == null || updateObj ==null ){
            if (createObj == null) {
                setFieldValByName(CREATE_TIME, now(metaObject, CREATE_TIME),metaObject);
            }
            if (updateObj == null) {
                setFieldValByName(MODIFY_TIME, now(metaObject, MODIFY_TIME), metaObject);
            }
        }
    }


    /**
     * 当前时间：LocalDateTime 类型的字段填 LocalDateTime，其余填字符串
     */
    private static Object now(MetaObject metaObject, String field) {
        // A field typed LocalDateTime gets LocalDateTime.now(); any other type, or a name with no
        // setter, gets Hutool's formatted current-time string, so String columns also work.
        return metaObject.hasSetter(field) && metaObject.getSetterType(field) == LocalDateTime.class
                ? LocalDateTime.now() : DateUtil.now();
    }

    /**
     * 修改填充
     *
     * @param metaObject
     */
    @Override
    public void updateFill(MetaObject metaObject) {
        // Runs on every update, so an existing modification time is always replaced.
        setFieldValByName(MODIFY_TIME, now(metaObject, MODIFY_TIME), metaObject);
        // 平台实体（如群成员 GroupUserDO）的修改时间字段名为 lastTime
        setFieldValByName(LAST_TIME, now(metaObject, LAST_TIME), metaObject);
    }


}
