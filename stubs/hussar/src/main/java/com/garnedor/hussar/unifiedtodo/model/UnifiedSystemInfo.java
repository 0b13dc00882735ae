// Stand-in for the platform framework's unified to-do source system entity (table SYS_UNIFIED_SYSTEM_INFO):
// name, source, address and how its tasks open.
package com.garnedor.hussar.unifiedtodo.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("SYS_UNIFIED_SYSTEM_INFO")
public class UnifiedSystemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "SYSTEM_ID", type = IdType.ASSIGN_ID)
    private Long systemId;

    @TableField("SYSTEM_NAME")
    private String systemName;

    @TableField("SYSTEM_SOURCE")
    private String systemSource;

    @TableField("SYSTEM_ADDRESS")
    private String systemAddress;

    @TableField("OPEN_TYPE")
    private String openType;
}
