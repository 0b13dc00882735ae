/*
 * Describes one customer-service type node: its id, name, member count, a page of RosterVO members
 * and a list of nested CSTypeVO children, so instances can form a tree.
 */
package com.garnedor.mp.organization.model.mainuser;

import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

public class CSTypeVO {

    /** 客服类型 或 客服名片id*/
    private Long csTypeID;
    /** 成员数量*/
    private int membersCount;
    /** 客服类型名称*/
    private String csTypeName;
    /** 成员列表*/
    private PageVO<RosterVO> users;
    /** 分组结构*/
    private List<CSTypeVO> csTypes;

    public Long getCsTypeID() {
        return csTypeID;
    }

    public void setCsTypeID(Long csTypeID) {
        this.csTypeID = csTypeID;
    }

    public int getMembersCount() {
        return membersCount;
    }

    /**
     * membersCount is set independently of users; nothing here keeps it equal to the page's
     * contents.
     */
    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public String getCsTypeName() {
        return csTypeName;
    }

    public void setCsTypeName(String csTypeName) {
        this.csTypeName = csTypeName;
    }

    public PageVO<RosterVO> getUsers() {
        return users;
    }

    public void setUsers(PageVO<RosterVO> users) {
        this.users = users;
    }

    public List<CSTypeVO> getCsTypes() {
        return csTypes;
    }

    /**
     * Children are of the same type, so the tree can nest to any depth; null means no children
     * were set.
     */
    public void setCsTypes(List<CSTypeVO> csTypes) {
        this.csTypes = csTypes;
    }
}
