/*
 * Maps one row of EIM_PROBLEM_COMMON, a question and its answer, on the shared SuperEntity base.
 * The key column is OBJID, and unlike the device tables, @TableId names no id type here.
 */
package com.garnedor.mp.organization.model.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SuperEntity;

/**
 * 常见问题
 */
@TableName(value = "EIM_PROBLEM_COMMON")
public class ProblemCommonDO extends SuperEntity {
    /**
     * 主键
     */
    @TableId("OBJID")
    private Long objID;

    /**
     * 问题
     */
    @TableField("PROBLEM")
    private String problem;

    /**
     * 解答
     */
    @TableField("ANSWER")
    private String answer;

    public Long getObjID() {
        return objID;
    }

    /**
     * The key is whatever the caller sets or the global MyBatis-Plus id setting yields.
     */
    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
