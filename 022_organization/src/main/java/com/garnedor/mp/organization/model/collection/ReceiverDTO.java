/*
 * Carries one receiver of a forwarded favorite: an id, a display name, and a type string that
 * tells whether the id names a person or a group.
 */
package com.garnedor.mp.organization.model.collection;

/**
 * 收藏转发的接收人
 */
public class ReceiverDTO {
    /**
     * 接收人或群组id
     */
    private Long userID;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型，user：个人，group：群组
     */
    private String type;

    public Long getUserID() {
        return userID;
    }

    /**
     * Holds a group id too when type is group.
     */
    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
