package com.garnedor.mp.im.model.group;

import lombok.Data;

/**
 * 群权限操作
 */
@Data
public class GroupAdminDTO {

    /**
     * 群ID
     */
    private String roomID;
    /**
     * 群管理员ID
     */
    private String adminID;
    /**
     * 移除成员
     */
    private String quit;
    /**
     * 本人ID
     */
    private String userID;
}
