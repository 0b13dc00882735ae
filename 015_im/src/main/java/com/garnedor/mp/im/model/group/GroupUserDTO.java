/*
 * Wraps a list of roster entries as group members; the setter keeps the caller's list itself, not
 * a copy.
 */
package com.garnedor.mp.im.model.group;

import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

/**
 * 群成员
 */
public class GroupUserDTO {

    private List<RosterVO> users;

    public List<RosterVO> getUsers() {
        return users;
    }

    public void setUsers(List<RosterVO> users) {
        this.users = users;
    }
}
