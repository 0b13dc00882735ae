// Stand-in for the platform framework's application entity: table sys_application (one row per application,
// in an application group, with its type and icon).
package com.garnedor.hussar.application.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_application")
public class SysApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "APP_ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("APP_NAME")
    private String appName;

    @TableField("APP_GROUP_ID")
    private Long appGroupId;

    /**
     * 应用类型（如 8、15）
     */
    @TableField("APP_TYPE")
    private String appType;

    /**
     * 图标：图标名，或 appIconType 为 2 时为图片文件ID
     */
    @TableField("APP_ICON")
    private String appIcon;

    @TableField("APP_ICON_COLOR")
    private String appIconColor;

    @TableField("APP_ICON_TYPE")
    private String appIconType;

    @TableField("APP_ORDER")
    private Integer appOrder;
}
