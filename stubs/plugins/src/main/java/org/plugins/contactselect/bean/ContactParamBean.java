// Stand-in for the hybrid plug-in library's ContactParamBean (org.plugins.contactselect.bean): what a
// caller asks of the phone-book picker and, on return, what was picked. Written from this project's
// callers (005 contact picker, extra "selectedpeopleparambean").
package org.plugins.contactselect.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactParamBean implements Serializable {

    /** most contacts that may be picked; -1 no limit */
    private int maxCount = -1;
    /** "1" picks one contact, else several */
    private String selectType = "0";
    /** picked contacts (out) */
    private List<ContactBean> selectContacts = new ArrayList<>();
    /** contacts picked before (in), matched by name and phone */
    private List<SelectedContactBean> selectedUsers = new ArrayList<>();
    /** picked-before contacts may be taken off again */
    private boolean cancelable;
    /** read contact photos too */
    private boolean needImage;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public List<ContactBean> getSelectContacts() {
        return selectContacts;
    }

    public void setSelectContacts(List<ContactBean> selectContacts) {
        this.selectContacts = selectContacts;
    }

    public List<SelectedContactBean> getSelectedUsers() {
        return selectedUsers;
    }

    public void setSelectedUsers(List<SelectedContactBean> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isNeedImage() {
        return needImage;
    }

    public void setNeedImage(boolean needImage) {
        this.needImage = needImage;
    }
}
