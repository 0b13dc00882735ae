// Stand-in for the platform framework's unified to-do task entity (table SYS_UNIFIED_TASK_INFO).
package com.garnedor.hussar.unifiedtodo.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.garnedor.hussar.platform.core.base.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Maps one row of SYS_UNIFIED_TASK_INFO through MyBatis-Plus. Extending Model lets active-record
 * calls such as insert or updateById run on the instance itself. Every column name is given
 * explicitly in TableField, so renaming a Java field does not move its column, but each string
 * must match the table exactly.
 */
@ApiModel("待办事项表")
@TableName("SYS_UNIFIED_TASK_INFO")
public class UnifiedTaskInfo extends Model<UnifiedTaskInfo> implements BaseEntity {

    /**
     * TODO_ID
     */
    @TableId(value = "TODO_ID", type = IdType.ASSIGN_ID)
    private Long todoId;

    /**
     * 待办ID
     */
    @TableField("TASK_ID")
    private String taskId;

    /**
     * 应用ID
     */
    @TableField("SYSTEM_ID")
    private Long systemId;

    /**
     * 类别
     */
    @TableField("GATEGORY")
    private String gategory;

    /**
     * 任务主题
     */
    @TableField("SUBJECT")
    private String subject;

    /**
     * 开始时间
     */
    @TableField("CREATE_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 最新处理时间
     */
    @TableField("LAST_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private Date lastTime;

    /**
     * 截止时间
     */
    @TableField("DEAD_LINE")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private Date deadLine;

    /**
     * 创建用户ID
     */
    @TableField("CREATE_USER_ID")
    private String createUserId;

    /**
     * 创建用户名
     */
    @TableField("CREATE_USER_NAME")
    private String createUserName;

    /**
     * 发起用户ID
     */
    @TableField("SEND_USER_ID")
    private String sendUserId;

    /**
     * 发起用户名
     */
    @TableField("SEND_USER_NAME")
    private String sendUserName;

    /**
     * pc端链接
     */
    @TableField("WEB_LINKURL")
    private String webLinkurl;

    /**
     * 移动端链接
     */
    @TableField("MOBILE_LINKURL")
    private String mobileLinkurl;

    /**
     * 业务ID
     */
    @TableField("BUSINESSID")
    private String businessid;

    /**
     * 流程名称
     */
    @TableField("PROCESS_NAME")
    private String processName;

    /**
     * 任务节点
     */
    @TableField("TASK_DEFINITIONKEY")
    private String taskDefinitionkey;

    /**
     * 任务名称
     */
    @TableField("TASK_NAME")
    private String taskName;

    /**
     * 流程实例ID
     */
    @TableField("PROCESS_INSTANCEID")
    private String processInstanceid;

    /**
     * 流程KEY
     */
    @TableField("PROCESS_DEFINITIONKEY")
    private String processDefinitionkey;

    /**
     * 任务状态
     */
    @TableField("TASK_STATUS")
    private String taskStatus;

    /**
     * 额外字段预留
     */
    @TableField("EXTRA_1")
    private String extra1;

    /**
     * 额外字段预留
     */
    @TableField("EXTRA_2")
    private String extra2;

    /**
     * 额外字段预留
     */
    @TableField("EXTRA_3")
    private String extra3;

    /**
     * 流程标题
     */
    @TableField("PROCESS_TITLE")
    private String processTitle;

    @TableField("DATA_DETAIL")
    private String dataDetail;

    @TableField("OPEN_TYPE")
    private String openType;

    @TableField("APP_ID")
    private String appId;

    @TableField("FORM_ID")
    private String formId;

    private static final long serialVersionUID = 1L;

    public Long getTodoId() {
        return todoId;
    }

    public void setTodoId(Long todoId) {
        this.todoId = todoId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

    /**
     * The property name and the GATEGORY column share this spelling. Renaming the field changes
     * the property name seen by callers and serialized data, while TableField keeps the column
     * fixed.
     */
    public String getGategory() {
        return gategory;
    }

    public void setGategory(String gategory) {
        this.gategory = gategory;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * createTime, lastTime and deadLine bind from request text only in the yyyy-MM-dd HH:mm:ss
     * layout (24-hour clock, seconds required), and any other layout fails binding. The pattern
     * governs Spring binding only, not how the column is stored.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public Date getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(Date deadLine) {
        this.deadLine = deadLine;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getWebLinkurl() {
        return webLinkurl;
    }

    public void setWebLinkurl(String webLinkurl) {
        this.webLinkurl = webLinkurl;
    }

    public String getMobileLinkurl() {
        return mobileLinkurl;
    }

    public void setMobileLinkurl(String mobileLinkurl) {
        this.mobileLinkurl = mobileLinkurl;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getTaskDefinitionkey() {
        return taskDefinitionkey;
    }

    public void setTaskDefinitionkey(String taskDefinitionkey) {
        this.taskDefinitionkey = taskDefinitionkey;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getProcessInstanceid() {
        return processInstanceid;
    }

    public void setProcessInstanceid(String processInstanceid) {
        this.processInstanceid = processInstanceid;
    }

    public String getProcessDefinitionkey() {
        return processDefinitionkey;
    }

    public void setProcessDefinitionkey(String processDefinitionkey) {
        this.processDefinitionkey = processDefinitionkey;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getProcessTitle() {
        return processTitle;
    }

    public void setProcessTitle(String processTitle) {
        this.processTitle = processTitle;
    }

    public String getDataDetail() {
        return dataDetail;
    }

    public void setDataDetail(String dataDetail) {
        this.dataDetail = dataDetail;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    /**
     * serialVersionUID is static, so MyBatis-Plus does not map it to a column. It stays 1L, and
     * changing it makes previously serialized instances unreadable.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }
}
