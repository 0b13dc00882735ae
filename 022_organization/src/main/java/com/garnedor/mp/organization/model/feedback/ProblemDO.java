/*
 * Maps one problem-feedback row of table EIM_PROBLEM through MyBatis-Plus: PROBLEMID is the key
 * column, and each other field names its column in @TableField. The class holds data only. Every
 * accessor reads or writes its field directly with no checks, so callers must keep status and type
 * codes valid and keep paired fields in step. Fields inherited from SuperEntity are not touched
 * here.
 */
package com.garnedor.mp.organization.model.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SuperEntity;

/**
 * <p>
 * 问题反馈实体
 * </p>
 *
 */
@TableName(value = "EIM_PROBLEM")
public class ProblemDO extends SuperEntity {

    /**
     * Key column PROBLEMID; the setter accepts any value, null included.
     */
    @TableId("PROBLEMID")
    private Long problemID;

    /**
     * Column QUESTIONERID; this field and Questioner start with a capital letter, unlike their
     * accessors.
     */
    @TableField("QUESTIONERID")
    private Long QuestionerID;

    @TableField("QUESTIONER")
    private String Questioner;

    /**
     * 回复人id
     * （暂定为研发团队）
     */
    @TableField("RESPONDERID")
    private Long responderID;

    /**
     * 回复人
     */
    @TableField("RESPONDER")
    private String responder;

    /**
     * 当前数据状态
     * 平台暂时无暂存功能，只有未处理、已处理两种状态
     * 后期按照上面规则进行扩展
     * 0 删除
     * 1 已处理
     * 2 未处理
     */
    @TableField("DATASTATUS")
    private Integer dataStatus;

    /**
     * 模块名称
     * 以功能模块名称为主
     */
    @TableField("MODULENAME")
    private String moduleName;

    /**
     * 问题类型
     * 0 基础问题
     * 1 账户相关问题
     * 2 会话相关问题
     * 3 聊吧相关问题
     * 4 其他问题类型
     */
    @TableField("TYPEID")
    private Long typeID;

    /**
     * 问题类型名称
     */
    @TableField("TYPENAME")
    private String typeName;

    /**
     * 问题描述
     */
    @TableField("DESCRIPTION")
    private String description;


    /**
     * 回复时间
     */
    @TableField("RESPONDTIME")
    private String respondTime;

    /**
     * 问题回复
     */
    @TableField("RESPONSE")
    private String response;

    public Long getProblemID() {
        return problemID;
    }

    public void setProblemID(Long problemID) {
        this.problemID = problemID;
    }

    public Long getQuestionerID() {
        return QuestionerID;
    }

    /**
     * Writes the capitalised field QuestionerID; the parameter differs from it only in case, so no
     * this qualifier is needed.
     */
    public void setQuestionerID(Long questionerID) {
        QuestionerID = questionerID;
    }

    public String getQuestioner() {
        return Questioner;
    }

    public void setQuestioner(String questioner) {
        Questioner = questioner;
    }

    public Long getResponderID() {
        return responderID;
    }

    public void setResponderID(Long responderID) {
        this.responderID = responderID;
    }

    public String getResponder() {
        return responder;
    }

    public void setResponder(String responder) {
        this.responder = responder;
    }

    /**
     * Returns the raw integer code; nothing here maps it to a name or rejects values outside 0 to
     * 2.
     */
    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Long getTypeID() {
        return typeID;
    }

    /**
     * Sets only the numeric type; typeName is a separate column and is not updated to match, so a
     * caller that sets typeID 1 must also set the matching name itself.
     */
    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRespondTime() {
        return respondTime;
    }

    /**
     * Stores the reply time as text; no format is parsed or checked here.
     */
    public void setRespondTime(String respondTime) {
        this.respondTime = respondTime;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
