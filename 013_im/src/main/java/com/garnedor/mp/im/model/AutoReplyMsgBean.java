/*
 * An auto-reply message: the common envelope fields from BaseMsgBean plus the list of question
 * entries offered as replies.
 */
package com.garnedor.mp.im.model;

import java.util.List;

/**
 * <p>
 *  自动回复消息实体类
 * </p>
 */
public class AutoReplyMsgBean extends BaseMsgBean {
    /**
     * 自动回复的问题列表
     */
    private List<ProblemBean> problems;

    public List<ProblemBean> getProblems() {
        return problems;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setProblems(List<ProblemBean> problems) {
        this.problems = problems;
    }
}
