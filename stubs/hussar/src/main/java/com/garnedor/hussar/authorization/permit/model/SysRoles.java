// Stand-in for the platform framework's role entity: table sys_roles.
package com.garnedor.hussar.authorization.permit.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_roles")
public class SysRoles implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ROLE_ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("ROLE_NAME")
    private String roleName;

    @TableField("ROLE_CODE")
    private String roleCode;
}
