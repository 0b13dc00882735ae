/*
 * Describes one organisation unit as a tree node: its own and its parent's ID and name, its child
 * units, its member list, and a checked flag. Counts of children and members are stored separately
 * from the lists, and nothing here keeps them in step. The setters store the given list references
 * as they are. Identity rests on orgID alone, which equals and hashCode share.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 组织
 */
public class OrganiseBean implements MultiItemEntity, Serializable {

    //组织ID
    private String orgID;
    //组织名称
    private String orgName;
    //父级组织ID
    private String parentOrgID;
    //父组织名称
    private String parentOrgName;
    //下级组织合计数量
    private int orgsCount;
    //下级组织列表
    private List<OrganiseBean> orgs;
    //人员数量
    private int membersCount;
    //人员列表
    private List<RosterBean> users;
    //是否选中状态
    private boolean checked;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public List<OrganiseBean> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<OrganiseBean> orgs) {
        this.orgs = orgs;
    }

    public List<RosterBean> getUsers() {
        return users;
    }

    public void setUsers(List<RosterBean> users) {
        this.users = users;
    }

    @Override
    public int getItemType() {
        // Every organisation reports the same item type, 1, which a multi-type list adapter uses
        // to choose its row layout.
        return 1;
    }

    public int getOrgsCount() {
        return orgsCount;
    }

    public void setOrgsCount(int orgsCount) {
        this.orgsCount = orgsCount;
    }

    public String getParentOrgID() {
        return parentOrgID;
    }

    public void setParentOrgID(String parentOrgID) {
        this.parentOrgID = parentOrgID;
    }

    public String getParentOrgName() {
        return parentOrgName;
    }

    public void setParentOrgName(String parentOrgName) {
        this.parentOrgName = parentOrgName;
    }

    @Override
    public boolean equals(Object anObject) {
        if(this==anObject){
            return true;
        }
        if(anObject instanceof OrganiseBean){
            // Two beans with the same orgID are equal whatever their names, counts or checked
            // state, so list lookups such as contains or remove match by ID.
            return ((OrganiseBean)anObject).getOrgID().equals(this.orgID);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only orgID, matching equals; a null ID hashes to 0.
        return orgID == null ? 0 : orgID.hashCode();
    }


}
