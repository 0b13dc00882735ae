/*
 * Carries the settings a person-picking screen starts with, and the people chosen on it, as one
 * mutable Serializable value. The chosen list starts empty rather than null. The cancel flag
 * starts true, and the other flags and the limit start at false or zero.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选人页面的参数与结果：选择方式、人数上限、已选的人
 */
public class UserParamBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 选择方式 */
    private String selectType;
    /** 最多可选人数 */
    private int maxCount;
    /** 已选的人 */
    private List<UserInfoBean> selectedUsers = new ArrayList<>();
    /** 单聊对象（由单聊建群时带入） */
    private RosterBean friendBean;
    /** 已选的人能否取消 */
    private boolean cancelable = true;
    private boolean showSelectAll;
    private boolean showSelectGourp;

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the live list, not a copy, so a caller adding or removing users changes this bean
     * directly.
     */
    public List<UserInfoBean> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Stores the given list itself; passing null makes getSelectedUsers return null from then on.
     */
    public void setSelectedUsers(List<UserInfoBean> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public RosterBean getFriendBean() {
        return friendBean;
    }

    /**
     * True unless changed, since the field is initialised to true.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowSelectAll() {
        return showSelectAll;
    }

    public boolean isShowSelectGourp() {
        return showSelectGourp;
    }

    public void setShowSelectGourp(boolean showSelectGourp) {
        this.showSelectGourp = showSelectGourp;
    }
}
