/*
 * Stores in the MongoDB collection userTime a receipt time for one user and one conversation
 * object, such as when it was read, tagged with the conversation mode.
 */
package com.garnedor.mp.im.model.single;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 消息回执时间
 */
@Document(collection = "userTime")
public class TimeDO {
    @Id
    private String id;

    /**
     * 用户id
     */
    private String userID;

    /**
     * 会话对象id
     */
    private String objID;

    /**
     * 类型，read：已读
     */
    private String type;

    /**
     * 会话模式序号
     */
    private String mode;

    /**
     * 时间
     */
    private Long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * time is a Long, unlike the string timestamps of the SQL entities, so records compare
     * numerically.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
