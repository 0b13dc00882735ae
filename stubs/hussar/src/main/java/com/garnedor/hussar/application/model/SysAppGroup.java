// Stand-in for the platform framework's application group entity: table sys_app_group.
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
@TableName("sys_app_group")
public class SysAppGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "GROUP_ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("GROUP_NAME")
    private String groupName;

    @TableField("GROUP_ORDER")
    private Integer groupOrder;
}
