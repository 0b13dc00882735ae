// Stand-in for the platform framework's user entity, table sys_users (account, password as MD5 hex, name,
// department, employee, corporation and contact columns).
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
@TableName("sys_users")
public class SysUsers implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("USER_ACCOUNT")
    private String userAccount;

    @TableField("USER_NAME")
    private String userName;

    @TableField("PASSWORD")
    private String password;

    @TableField("MOBILE")
    private String mobile;

    @TableField("TELEPHONE")
    private String telephone;

    @TableField("E_MAIL")
    private String eMail;

    @TableField("DEPARTMENT_ID")
    private Long departmentId;

    @TableField("EMPLOYEE_ID")
    private Long employeeId;

    @TableField("CORPORATION_ID")
    private Long corporationId;

    @TableField("ACCOUNT_STATUS")
    private String accountStatus;

    @TableField("CHAR1")
    private String char1;

    @TableField("USER_ORDER")
    private Integer userOrder;

    @TableField("USER_NAME_PINYIN_FULL")
    private String userNamePinyinFull;

    @TableField("USER_NAME_PINYIN_INITIAL")
    private String userNamePinyinInitial;

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }
}
