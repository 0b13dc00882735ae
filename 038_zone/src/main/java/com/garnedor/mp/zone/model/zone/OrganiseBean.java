/*
 * Models one node of an organisation tree. Each node holds its ID and name, its company, its
 * parent's ID and a member count. It also holds a list of child nodes of the same type and a list
 * of roster users. The class carries no table annotations. Only toString is overridden, and it
 * prints the whole subtree.
 */
package com.garnedor.mp.zone.model.zone;

import com.garnedor.hussar.common.base.HussarBaseEntity;
import com.garnedor.mp.common.model.RosterDO;

import java.util.List;

public class OrganiseBean extends HussarBaseEntity {

    private Long orgID;

    private String orgName;

    /**
     * Children of the same type make the structure recursive, so orgs must form a tree: a cycle
     * here would make toString recurse until the stack overflows.
     */
    private List<OrganiseBean> orgs;

    private Long companyId;

    private List<RosterDO> users;

    /**
     * The parent is kept only as an ID, separately from the orgs lists, and nothing in this class
     * keeps the two in agreement.
     */
    private Long parentOrgID;

    /**
     * A stored number, not computed from users, so it can differ from users.size() or be null
     * while users is filled.
     */
    private Integer membersCount;


    public Long getOrgID() {
        return orgID;
    }

    public void setOrgID(Long orgID) {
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

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public List<RosterDO> getUsers() {
        return users;
    }

    public void setUsers(List<RosterDO> users) {
        this.users = users;
    }

    public Long getParentOrgID() {
        return parentOrgID;
    }

    public void setParentOrgID(Long parentOrgID) {
        this.parentOrgID = parentOrgID;
    }

    public Integer getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(Integer membersCount) {
        this.membersCount = membersCount;
    }

    @Override
    public String toString() {
        // Prints orgs and users through List.toString, which calls toString on every element, so
        // output grows with the whole subtree below this node.
        return "OrganiseBean{" +
                "orgID=" + orgID +
                ", orgName='" + orgName + '\'' +
                ", orgs=" + orgs +
                ", companyId=" + companyId +
                ", users=" + users +
                ", parentOrgID=" + parentOrgID +
                ", membersCount=" + membersCount +
                '}';
    }
}
