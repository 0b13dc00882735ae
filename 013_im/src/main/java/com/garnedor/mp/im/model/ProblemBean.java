package com.garnedor.mp.im.model;

import java.io.Serializable;

/**
 * <p>
 *  自动回复消息中的问题
 * </p>
 *
 * The queue's problems are copied into ProblemAutoReplyDO, whose @Id (a Long) comes from this id.
 */
public class ProblemBean implements Serializable {

    /**
     * 问题ID
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
