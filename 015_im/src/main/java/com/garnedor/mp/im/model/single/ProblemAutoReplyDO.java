/*
 * Stores a ProblemBean, together with its own Long id and the ID of the message that holds the
 * matched answer, as a document in the problem collection.
 */
package com.garnedor.mp.im.model.single;

import com.garnedor.mp.im.model.ProblemBean;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * <p>
 * 问题自动回复表
 * </p>
 *
 */
@Document(collection = "problem")
public class ProblemAutoReplyDO extends ProblemBean {

    /**
     * Spring Data MongoDB generates ids only for String, ObjectId and BigInteger properties, so
     * this Long id must be set before saving.
     */
    @Id
    private Long id;

    /**
     * 匹配的答案内容中的消息ID
     */
    private Long autoReplyMsgId;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAutoReplyMsgId() {
        return autoReplyMsgId;
    }

    public void setAutoReplyMsgId(Long autoReplyMsgId) {
        this.autoReplyMsgId = autoReplyMsgId;
    }
}
