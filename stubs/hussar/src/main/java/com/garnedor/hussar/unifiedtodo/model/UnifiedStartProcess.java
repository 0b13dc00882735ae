// Stand-in for the platform framework's "my started processes" entity (table SYS_UNIFIED_START_PROCESS).
package com.garnedor.hussar.unifiedtodo.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("SYS_UNIFIED_START_PROCESS")
public class UnifiedStartProcess implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "PROCESS_ID", type = IdType.ASSIGN_ID)
    private Long processId;

    @TableField("SYSTEM_ID")
    private Long systemId;

    @TableField("PROCESS_INSTANCEID")
    private String processInstanceid;

    @TableField("PROCESS_DEFINITIONKEY")
    private String processDefinitionkey;

    @TableField("PROCESS_NAME")
    private String processName;

    @TableField("PROCESS_TITLE")
    private String processTitle;

    @TableField("BUSINESSID")
    private String businessid;

    @TableField("START_USER_ID")
    private String startUserId;

    @TableField("START_USER_NAME")
    private String startUserName;

    /**
     * 流程状态
     */
    @TableField("PROCESS_STATUS")
    private String processStatus;

    @TableField("WEB_LINKURL")
    private String webLinkurl;

    @TableField("MOBILE_LINKURL")
    private String mobileLinkurl;

    @TableField("CREATE_TIME")
    private Date createTime;

    @TableField("LAST_TIME")
    private Date lastTime;
}
