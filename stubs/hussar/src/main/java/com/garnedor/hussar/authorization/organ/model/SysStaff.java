// Stand-in for the platform framework's staff (person) entity: table sys_staff. A user points at its staff
// row through sys_users.EMPLOYEE_ID.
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
@TableName("sys_staff")
public class SysStaff implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "STAFF_ID", type = IdType.INPUT)
    private Long id;

    /**
     * 姓名
     */
    @TableField("NAME")
    private String name;

    /**
     * 工号
     */
    @TableField("WORK_ID")
    private String workId;

    /**
     * 所属组织
     */
    @TableField("STRU_ID")
    private Long struId;

    /**
     * 岗位ID
     */
    @TableField("STAFF_POSITION")
    private String staffPosition;

    /**
     * 删除标识 0 正常
     */
    @TableField("DEL_FLAG")
    private String delFlag;
}
