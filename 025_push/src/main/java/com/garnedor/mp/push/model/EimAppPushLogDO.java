package com.garnedor.mp.push.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;

/**
 * 微应用消息推送日志，每个接收人一条
 */
@Getter
@Setter
@ToString
@TableName("eim_app_push_log")
public class EimAppPushLogDO {
    /**
     * 微应用id
     */
    @TableField(value = "APP_ID")
    private Long appId;

    /**
     * 接收人id
     */
    @TableField(value = "USER_ID")
    private Long userId;

    /**
     * 结果，1：有权限已推送，0：无权限未推送
     */
    @TableField(value = "RESULT_TYPE")
    private String resultType;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    /**
     * 消息id
     */
    @TableField(value = "MSG_ID")
    private Long msgId;
}
