/*
 * User view object that extends SysUsers with contact-list display and reminder fields, and gives
 * value equality over those extra fields. equals, hashCode and toString read the nine fields
 * declared here through their getters and ignore everything inherited from SysUsers, so two
 * objects differing only in inherited data are equal and hash alike. canEqual lets a subclass
 * refuse equality with a plain EimUserVO, keeping equals symmetric.
 */
package com.garnedor.mp.common.model;

import com.garnedor.hussar.authorization.permit.model.SysUsers;

public class EimUserVO extends SysUsers {

    /**
     * Boxed types throughout, so every extra field is null until its setter runs.
     */
    private Integer topManager;

    private String nameIndex;

    private String charIndex;

    /**
     * isShow is a String, so equals compares its exact content with case mattering.
     */
    private String isShow;

    private Integer isVibrateRemind;

    private Integer isSoundRemind;

    /**
     * Boolean wrappers allow a third, null state besides true and false; equals treats null as
     * equal only to null.
     */
    private Boolean friends;

    private Boolean top;

    private String userState;

    public Integer getTopManager() {
        return this.topManager;
    }

    public String getNameIndex() {
        return this.nameIndex;
    }

    public String getCharIndex() {
        return this.charIndex;
    }

    public String getIsShow() {
        return this.isShow;
    }

    public Integer getIsVibrateRemind() {
        return this.isVibrateRemind;
    }

    public Integer getIsSoundRemind() {
        return this.isSoundRemind;
    }

    public Boolean getFriends() {
        return this.friends;
    }

    public Boolean getTop() {
        return this.top;
    }

    public String getUserState() {
        return this.userState;
    }

    public void setTopManager(final Integer topManager) {
        this.topManager = topManager;
    }

    public void setNameIndex(final String nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setCharIndex(final String charIndex) {
        this.charIndex = charIndex;
    }

    public void setIsShow(final String isShow) {
        this.isShow = isShow;
    }

    public void setIsVibrateRemind(final Integer isVibrateRemind) {
        this.isVibrateRemind = isVibrateRemind;
    }

    public void setIsSoundRemind(final Integer isSoundRemind) {
        this.isSoundRemind = isSoundRemind;
    }

    public void setFriends(final Boolean friends) {
        this.friends = friends;
    }

    public void setTop(final Boolean top) {
        this.top = top;
    }

    public void setUserState(final String userState) {
        this.userState = userState;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference is equal without comparing any field.
        if (o == this) {
            return true;
        }
        // Also covers null, since null instanceof anything is false.
        if (!(o instanceof EimUserVO)) {
            return false;
        }
        EimUserVO other = (EimUserVO)o;
        // Asks the other object, so a subclass overriding canEqual to reject EimUserVO makes the
        // result false in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each pair counts as equal when both are null or equals holds; one null and one not
        // returns false at once.
        Object this$topManager = getTopManager(), other$topManager = other.getTopManager();
        if ((this$topManager == null) ? (other$topManager != null) : !this$topManager.equals(other$topManager)) {
            return false;
        }
        Object this$isVibrateRemind = getIsVibrateRemind(), other$isVibrateRemind = other.getIsVibrateRemind();
        if ((this$isVibrateRemind == null) ? (other$isVibrateRemind != null) : !this$isVibrateRemind.equals(other$isVibrateRemind)) {
            return false;
        }
        Object this$isSoundRemind = getIsSoundRemind(), other$isSoundRemind = other.getIsSoundRemind();
        if ((this$isSoundRemind == null) ? (other$isSoundRemind != null) : !this$isSoundRemind.equals(other$isSoundRemind)) {
            return false;
        }
        Object this$friends = getFriends(), other$friends = other.getFriends();
        if ((this$friends == null) ? (other$friends != null) : !this$friends.equals(other$friends)) {
            return false;
        }
        Object this$top = getTop(), other$top = other.getTop();
        if ((this$top == null) ? (other$top != null) : !this$top.equals(other$top)) {
            return false;
        }
        Object this$nameIndex = getNameIndex(), other$nameIndex = other.getNameIndex();
        if ((this$nameIndex == null) ? (other$nameIndex != null) : !this$nameIndex.equals(other$nameIndex)) {
            return false;
        }
        Object this$charIndex = getCharIndex(), other$charIndex = other.getCharIndex();
        if ((this$charIndex == null) ? (other$charIndex != null) : !this$charIndex.equals(other$charIndex)) {
            return false;
        }
        Object this$isShow = getIsShow(), other$isShow = other.getIsShow();
        if ((this$isShow == null) ? (other$isShow != null) : !this$isShow.equals(other$isShow)) {
            return false;
        }
        Object this$userState = getUserState(), other$userState = other.getUserState();
        // Last field; the negated mismatch test yields true only because every earlier field
        // already matched.
        return !((this$userState == null) ? (other$userState != null) : !this$userState.equals(other$userState));
    }

    /**
     * A subclass that adds fields can override this to return false for plain EimUserVO objects.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof EimUserVO;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds the field's hash or 43 for
        // null, in the same order as equals; int arithmetic wraps on overflow.
        int PRIME = 59;
        int result = 1;
        Object $topManager = getTopManager();
        // Example: with topManager null, result becomes 1 * 59 + 43 = 102; with topManager 2 it
        // becomes 59 + 2 = 61, since an Integer hashes to its value.
        result = result * PRIME + (($topManager == null) ? 43 : $topManager.hashCode());
        Object $isVibrateRemind = getIsVibrateRemind();
        result = result * PRIME + (($isVibrateRemind == null) ? 43 : $isVibrateRemind.hashCode());
        Object $isSoundRemind = getIsSoundRemind();
        result = result * PRIME + (($isSoundRemind == null) ? 43 : $isSoundRemind.hashCode());
        Object $friends = getFriends();
        result = result * PRIME + (($friends == null) ? 43 : $friends.hashCode());
        Object $top = getTop();
        result = result * PRIME + (($top == null) ? 43 : $top.hashCode());
        Object $nameIndex = getNameIndex();
        result = result * PRIME + (($nameIndex == null) ? 43 : $nameIndex.hashCode());
        Object $charIndex = getCharIndex();
        result = result * PRIME + (($charIndex == null) ? 43 : $charIndex.hashCode());
        Object $isShow = getIsShow();
        result = result * PRIME + (($isShow == null) ? 43 : $isShow.hashCode());
        Object $userState = getUserState();
        // Objects equal by equals get the same value because both methods use the same nine
        // fields.
        return result * PRIME + (($userState == null) ? 43 : $userState.hashCode());
    }

    @Override
    public String toString() {
        // Lists only the nine fields declared here; inherited SysUsers data does not appear.
        return "EimUserVO(topManager=" + getTopManager() + ", nameIndex=" + getNameIndex() + ", charIndex=" + getCharIndex() + ", isShow=" + getIsShow() + ", isVibrateRemind=" + getIsVibrateRemind() + ", isSoundRemind=" + getIsSoundRemind() + ", friends=" + getFriends() + ", top=" + getTop() + ", userState=" + getUserState() + ")";
    }
}
