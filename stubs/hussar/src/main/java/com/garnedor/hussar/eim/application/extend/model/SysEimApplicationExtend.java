// Stand-in for the platform framework's mobile extension of an application, table sys_eim_application_extend
// (the application it extends, its web and mobile app types, its file information and its web and mobile
// addresses).
package com.garnedor.hussar.eim.application.extend.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_eim_application_extend")
public class SysEimApplicationExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("APP_ID")
    private Long appId;

    @TableField("WEB_APP_TYPE")
    private String webAppType;

    @TableField("MOBILE_APP_TYPE")
    private String mobileAppType;

    @TableField("FILE_INFO")
    private String fileInfo;

    @TableField("WEB_URL")
    private String webUrl;

    @TableField("MOBILE_URL")
    private String mobileUrl;
}
