package com.garnedor.mp.im.model.library;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 学习平台类型实体
 */
@Getter
@Setter
@ToString
@TableName(value = "EIM_LIBRARYTYPE")
public class LibraryTypeDO extends HussarBaseEntity {


    /**
     * 学习平台类型标识
     */
    @TableId(value = "TYPE_ID")
    private Long typeID;
    /**
     * 学习平台类型名称
     */
    @TableField(value = "TYPE_NAME")
    private String typeName;
    /**
     * 显示顺序
     */
    @TableField(value = "SHOW_ORDER")
    private Integer showOrder;
    /**
     * 学习平台类型介绍
     */
    @TableField(value = "INTRODUCTION")
    private String introduction;

    /**
     * 是否首页显示学习通知，0-否，1-是
     */
    @TableField(value = "IS_SHOW")
    private Integer isShow;
    /**
     * 创建者姓名
     */
    @TableField(value = "CREATOR_NAME")
    private String creatorName;
}
