// Stand-in for the platform framework's workstation entry of an application: table
// sys_workstation_app_extend (PLATFORM 1 web, 2 mobile, 3 both).
package com.garnedor.hussar.workstation.application.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_workstation_app_extend")
public class SysWorkstationAppExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("APP_ID")
    private Long appId;

    @TableField("PLATFORM")
    private Integer platform;
}
