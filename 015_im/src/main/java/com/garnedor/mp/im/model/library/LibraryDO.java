package com.garnedor.mp.im.model.library;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;

/**
 * @description: 学习实体
 */
@Getter
@Setter
@ToString
@TableName(value = "EIM_LIBRARYLOGS")
public class LibraryDO extends HussarBaseEntity {


    /**
     * 学习类型 0：普通,1:通知
     */
    @TableField(value = "LEARN_TYPE")
    public Integer learnType;
    // 消息ID
    @TableId(value = "MSG_ID")
    private Long msgID;
    // 消息时间
    @TableField(value = "MSG_TIME")
    private LocalDateTime msgTime;
    // 消息标题
    @TableField(value = "MSG_TITLE")
    private String msgTitle;
    // 消息内容
    @TableField(value = "BODY")
    private String body;
    // 发送方的标识
    @TableField(value = "SENDER_CODE")
    private Long senderCode;
    // 发送方的名称
    @TableField(value = "SENDER_NAME")
    private String senderName;
    // 发送方的部门标识
    @TableField(value = "SENDER_DEPT_ID")
    private Long senderDeptID;
    // 发送方的部门名称
    @TableField(value = "SENDER_DEPT_NAME")
    private String senderDeptName;
    // 学习平台类型
    @TableField(value = "TYPE_ID")
    private Long typeID;
    // 是否置顶，0-否，1-是
    @TableField(value = "TOP")
    private Integer top;
    // URL地址
    @TableField(value = "URL")
    private String url;
    // html内容
    @TableField(value = "HTML_BODY")
    private String HtmlBody;
    // 是否允许点赞
    @TableField(value = "IS_ALLOW_PRAISE")
    private Integer allowPraise;
    // 是否允许评论
    @TableField(value = "IS_ALLOW_COMMENT")
    private Integer allowComment;
    // 显示顺序
    @TableField(value = "SHOW_ORDER")
    private Integer showOrder;
}
