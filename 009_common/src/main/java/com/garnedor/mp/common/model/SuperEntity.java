package com.garnedor.mp.common.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

public class SuperEntity<T extends Model<?>> {


    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private String createTime;

    /**
     * FieldFill.INSERT lets a MyBatis-Plus MetaObjectHandler fill both columns on insert only.
     * Updates leave LAST_TIME, held in modifyTime, as set.
     */
    @TableField(value = "LAST_TIME", fill = FieldFill.INSERT)
    private String modifyTime;


    public String getCreateTime() {
        return this.createTime;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(final String modifyTime) {
        this.modifyTime = modifyTime;
    }

}
