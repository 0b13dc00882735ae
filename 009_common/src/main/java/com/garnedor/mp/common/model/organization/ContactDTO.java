/*
 * Carries one organization node between layers as a mutable bean. It holds the node's own id,
 * name, tenant id, parent id, member count, display order, visibility flag and description. It
 * also holds the child organizations as ContactVO entries and the members as RosterVO entries.
 * Each getter and setter reads or writes one field directly with no checks, so any field may be
 * null. Equality and hashing take in all ten fields, the two lists included, so two instances
 * match only when every value matches.
 */
package com.garnedor.mp.common.model.organization;

import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

/**
 * There is no constructor besides the implicit no-argument one, so instances are filled in through
 * the setters.
 */
public class ContactDTO {

    /**
     * 机构id
     */
    private Long orgID;

    /**
     * 机构名称
     */
    private String orgName;

    /**
     * 所属机构列表
     */
    private List<ContactVO> orgs;

    /**
     * 所属租户id
     */
    private Long companyId;

    /**
     * 所属成员列表
     */
    private List<RosterVO> users;

    /**
     * 父机构id
     */
    private Long parentOrgID;

    /**
     * 机构人数
     */
    private Integer membersCount;

    /**
     * 显示排序
     */
    private Integer showOrder;

    /**
     * 是否显示
     */
    private String isShow;

    /**
     * 机构简介
     */
    private String description;

    public Long getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object and in its equals and hashCode results.
     */
    public List<ContactVO> getOrgs() {
        return orgs;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public List<RosterVO> getUsers() {
        return users;
    }

    public Long getParentOrgID() {
        return parentOrgID;
    }

    public Integer getMembersCount() {
        return membersCount;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getDescription() {
        return description;
    }

    public void setOrgID(Long orgID) {
        this.orgID = orgID;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Keeps the caller's list reference, so a later change to that list also changes this object.
     */
    public void setOrgs(List<ContactVO> orgs) {
        this.orgs = orgs;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setUsers(List<RosterVO> users) {
        this.users = users;
    }

    public void setParentOrgID(Long parentOrgID) {
        this.parentOrgID = parentOrgID;
    }

    public void setMembersCount(Integer membersCount) {
        this.membersCount = membersCount;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Compares field by field with null-safe checks, where two nulls count as equal and a null
     * against a value does not, returning false at the first difference. The lists are compared
     * with List.equals, which matches elements pairwise in order. So the same child organizations
     * listed in a different order make two objects unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ContactDTO)) return false;
        final ContactDTO other = (ContactDTO) o;
        // Asking the other object's canEqual as well keeps a.equals(b) and b.equals(a) in
        // agreement when a subclass overrides canEqual to reject plain ContactDTO instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$orgID = this.getOrgID();
        final Object other$orgID = other.getOrgID();
        if (this$orgID == null ? other$orgID != null : !this$orgID.equals(other$orgID)) return false;
        final Object this$companyId = this.getCompanyId();
        final Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        final Object this$parentOrgID = this.getParentOrgID();
        final Object other$parentOrgID = other.getParentOrgID();
        if (this$parentOrgID == null ? other$parentOrgID != null : !this$parentOrgID.equals(other$parentOrgID))
            return false;
        final Object this$membersCount = this.getMembersCount();
        final Object other$membersCount = other.getMembersCount();
        if (this$membersCount == null ? other$membersCount != null : !this$membersCount.equals(other$membersCount))
            return false;
        final Object this$showOrder = this.getShowOrder();
        final Object other$showOrder = other.getShowOrder();
        if (this$showOrder == null ? other$showOrder != null : !this$showOrder.equals(other$showOrder)) return false;
        final Object this$orgName = this.getOrgName();
        final Object other$orgName = other.getOrgName();
        if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName)) return false;
        final Object this$orgs = this.getOrgs();
        final Object other$orgs = other.getOrgs();
        if (this$orgs == null ? other$orgs != null : !this$orgs.equals(other$orgs)) return false;
        final Object this$users = this.getUsers();
        final Object other$users = other.getUsers();
        if (this$users == null ? other$users != null : !this$users.equals(other$users)) return false;
        final Object this$isShow = this.getIsShow();
        final Object other$isShow = other.getIsShow();
        if (this$isShow == null ? other$isShow != null : !this$isShow.equals(other$isShow)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        return true;
    }

    /**
     * Returns true for any ContactDTO, subclasses included. A ContactVO never passes, so a DTO and
     * a VO holding the same values are never equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ContactDTO;
    }

    /**
     * Folds every field that equals uses into one int, so objects that are equal under equals
     * always hash alike. Each step multiplies by 59 and adds the field's hash, or 43 for null.
     * With orgID and companyId both null, the first two steps give 1*59+43=102 and then
     * 102*59+43=6061. The arithmetic wraps around silently on int overflow. Because every field is
     * mutable, changing one after the object is placed in a hash-based collection leaves it stored
     * under its old hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $orgID = this.getOrgID();
        result = result * PRIME + ($orgID == null ? 43 : $orgID.hashCode());
        final Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        final Object $parentOrgID = this.getParentOrgID();
        result = result * PRIME + ($parentOrgID == null ? 43 : $parentOrgID.hashCode());
        final Object $membersCount = this.getMembersCount();
        result = result * PRIME + ($membersCount == null ? 43 : $membersCount.hashCode());
        final Object $showOrder = this.getShowOrder();
        result = result * PRIME + ($showOrder == null ? 43 : $showOrder.hashCode());
        final Object $orgName = this.getOrgName();
        result = result * PRIME + ($orgName == null ? 43 : $orgName.hashCode());
        final Object $orgs = this.getOrgs();
        result = result * PRIME + ($orgs == null ? 43 : $orgs.hashCode());
        final Object $users = this.getUsers();
        result = result * PRIME + ($users == null ? 43 : $users.hashCode());
        final Object $isShow = this.getIsShow();
        result = result * PRIME + ($isShow == null ? 43 : $isShow.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        return result;
    }

    /**
     * Prints all ten fields in declaration order, and each list is printed through its own
     * toString, which writes every nested ContactVO in full.
     */
    @Override
    public String toString() {
        return "ContactDTO(orgID=" + this.getOrgID() + ", orgName=" + this.getOrgName() + ", orgs=" + this.getOrgs() + ", companyId=" + this.getCompanyId() + ", users=" + this.getUsers() + ", parentOrgID=" + this.getParentOrgID() + ", membersCount=" + this.getMembersCount() + ", showOrder=" + this.getShowOrder() + ", isShow=" + this.getIsShow() + ", description=" + this.getDescription() + ")";
    }
}
