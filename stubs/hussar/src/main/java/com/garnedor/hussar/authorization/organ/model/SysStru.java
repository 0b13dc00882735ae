// Stand-in for the platform framework's organisation entity, table sys_stru (one row per company or
// department, linked to its parent).
package com.garnedor.hussar.authorization.organ.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_stru")
public class SysStru implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("PARENT_ID")
    private Long parentId;

    @TableField("ORGAN_NAME")
    private String organName;

    @TableField("STRU_ORDER")
    private Integer struOrder;
}
