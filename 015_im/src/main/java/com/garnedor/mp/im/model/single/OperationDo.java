/*
 * Records a user's operation on a conversation at a given time: user, conversation object,
 * operation type and mode, with every id held as a string.
 */
package com.garnedor.mp.im.model.single;

/**
 * 用户会话操作时间
 */
public class OperationDo {
    /**
     * 用户id
     */
    private String userID;

    /**
     * 会话对象id
     */
    private String objID;

    /**
     * 操作类型
     */
    private String type;

    /**
     * 会话模式序号
     */
    private String mode;

    /**
     * 操作时间
     */
    private Long time;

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

    /**
     * Mode is text; if it holds Mode positions, a group chat is "1" and PUBPLAT "2", the values
     * BaseMsgBeanTest pins.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
