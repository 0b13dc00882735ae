/*
 * Holds one group's id and name together with the ApplicationExtendVo entries under it, through
 * plain getters and setters. IPubPlatService.getAppGroupListWithExtend returns a list of these.
 */
package com.garnedor.mp.organization.model.pubPlat;

import java.util.List;

/**
 * 微应用分组及其微应用
 */
public class SysAppExtendGroupVo {
    /**
     * 分组id
     */
    private Long id;

    /**
     * 分组名称
     */
    private String groupName;

    /**
     * 分组下的微应用
     */
    private List<ApplicationExtendVo> sysApplicationList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself rather than a copy, and returns null until a list has been
     * set.
     */
    public List<ApplicationExtendVo> getSysApplicationList() {
        return sysApplicationList;
    }

    public void setSysApplicationList(List<ApplicationExtendVo> sysApplicationList) {
        this.sysApplicationList = sysApplicationList;
    }
}
