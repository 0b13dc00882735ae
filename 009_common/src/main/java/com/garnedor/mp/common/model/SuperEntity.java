package com.garnedor.mp.common.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

public class SuperEntity<T extends Model<?>> {


    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private String createTime;

    /**
     * FieldFill.INSERT lets a MyBatis-Plus MetaObjectHandler fill CREATE_TIME on insert only.
     * FieldFill.INSERT_UPDATE lets it fill LAST_TIME, held in modifyTime, on insert and update.
     */
    @TableField(value = "LAST_TIME", fill = FieldFill.INSERT_UPDATE)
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
