// Stand-in for the platform framework's unified to-do status change request.
package com.garnedor.hussar.unifiedtodo.dto;

/**
 * 修改待办状态
 */
public class UpdateTaskStatusDto {

    /**
     * 待办任务ID
     */
    private String taskId;
    /**
     * 系统ID
     */
    private String systemId;
    /**
     * 流程实例ID
     */
    private String processInstId;
    /**
     * 状态
     */
    private String taskStatus;
    /**
     * PC端地址
     */
    private String webLinkurl;
    /**
     * 移动端地址
     */
    private String mobileLinkurl;
    /**
     * 最新处理时间
     */
    private String lastTime;


    /**
     * 表单id
     */
    private String formId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * systemId is a String here, while both entity classes hold it as Long. A value passed between
     * them has to be converted, and non-numeric text will not fit the entity field.
     */
    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getProcessInstId() {
        return processInstId;
    }

    public void setProcessInstId(String processInstId) {
        this.processInstId = processInstId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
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

    /**
     * lastTime is kept as plain text rather than a Date, so no format is checked. Whatever string
     * the caller passes is stored unchanged.
     */
    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public UpdateTaskStatusDto(String taskId, String systemId, String processInstId, String taskStatus, String webLinkurl, String mobileLinkurl, String lastTime, String formId) {
        this.taskId = taskId;
        this.systemId = systemId;
        this.processInstId = processInstId;
        this.taskStatus = taskStatus;
        this.webLinkurl = webLinkurl;
        this.mobileLinkurl = mobileLinkurl;
        this.lastTime = lastTime;
        this.formId = formId;
    }

    /**
     * This seven-argument form leaves formId null. Use the eight-argument constructor when a form
     * id must be carried.
     */
    public UpdateTaskStatusDto(String taskId, String systemId, String processInstId, String taskStatus, String webLinkurl, String mobileLinkurl, String lastTime) {
        this.taskId = taskId;
        this.systemId = systemId;
        this.processInstId = processInstId;
        this.taskStatus = taskStatus;
        this.webLinkurl = webLinkurl;
        this.mobileLinkurl = mobileLinkurl;
        this.lastTime = lastTime;
    }

    /**
     * Needed by deserializers such as Jackson that create the object first and then fill it
     * through setters. Once other constructors are declared, Java no longer supplies a default
     * one.
     */
    public UpdateTaskStatusDto() {
    }
}
