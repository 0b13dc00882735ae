// Stand-in for the platform framework's application visit right: table sys_app_visit_authorization. One row
// lets a user, organisation, role or post (AUTH_TYPE users/organs/roles/posts, AUTH_ID its id) see an
// application; an application without rows is open to everyone.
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
@TableName("sys_app_visit_authorization")
public class SysAppVisitAuthorization implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("APP_ID")
    private Long appId;

    @TableField("AUTH_TYPE")
    private String authType;

    @TableField("AUTH_ID")
    private Long authId;
}
