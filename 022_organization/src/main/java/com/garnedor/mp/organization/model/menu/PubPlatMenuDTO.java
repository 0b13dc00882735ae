/*
 * Holds the same menu fields as PubPlatMenuDO except menuId, as a plain object with no table
 * mapping. Its equals, hashCode and toString cover only the seven fields it holds. As a result,
 * two DTOs built from different stored menus with identical content are equal and hash alike.
 */
package com.garnedor.mp.organization.model.menu;

/**
 * <p>
 * 公共平台菜单
 * </p>
 */
public class PubPlatMenuDTO {

    /**
     * 菜单名称
     */
    private String menuName;
    /**
     * 菜单级别
     */
    private Long menuLevel;
    /**
     * 父级菜单Id（顶级默认为0）
     */
    private String parentMenuId;
    /**
     * 菜单类型（0：顶级菜单，1：二级子菜单，2：三级子菜单）
     */
    private Integer menuType;
    /**
     * 菜单跳转地址
     */
    private String menuUrl;
    /**
     * 排序
     */
    private Long showOrder;
    /**
     * 公共平台ID
     */
    private String pubPlatId;

    public String getMenuName() {
        return menuName;
    }

    public Long getMenuLevel() {
        return menuLevel;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public Integer getMenuType() {
        return menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public Long getShowOrder() {
        return showOrder;
    }

    public String getPubPlatId() {
        return pubPlatId;
    }

    public void setMenuName(final String menuName) {
        this.menuName = menuName;
    }

    public void setMenuLevel(final Long menuLevel) {
        this.menuLevel = menuLevel;
    }

    public void setParentMenuId(final String parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public void setMenuType(final Integer menuType) {
        this.menuType = menuType;
    }

    public void setMenuUrl(final String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setShowOrder(final Long showOrder) {
        this.showOrder = showOrder;
    }

    public void setPubPlatId(final String pubPlatId) {
        this.pubPlatId = pubPlatId;
    }

    /**
     * Compares the seven fields null-safely in a fixed order and stops at the first mismatch; with
     * no id field, content alone decides.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PubPlatMenuDTO)) return false;
        final PubPlatMenuDTO other = (PubPlatMenuDTO) o;
        // Asking the other object as well keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$menuLevel = this.getMenuLevel();
        final Object other$menuLevel = other.getMenuLevel();
        if (this$menuLevel == null ? other$menuLevel != null : !this$menuLevel.equals(other$menuLevel)) return false;
        final Object this$menuType = this.getMenuType();
        final Object other$menuType = other.getMenuType();
        if (this$menuType == null ? other$menuType != null : !this$menuType.equals(other$menuType)) return false;
        final Object this$showOrder = this.getShowOrder();
        final Object other$showOrder = other.getShowOrder();
        if (this$showOrder == null ? other$showOrder != null : !this$showOrder.equals(other$showOrder)) return false;
        final Object this$menuName = this.getMenuName();
        final Object other$menuName = other.getMenuName();
        if (this$menuName == null ? other$menuName != null : !this$menuName.equals(other$menuName)) return false;
        final Object this$parentMenuId = this.getParentMenuId();
        final Object other$parentMenuId = other.getParentMenuId();
        if (this$parentMenuId == null ? other$parentMenuId != null : !this$parentMenuId.equals(other$parentMenuId))
            return false;
        final Object this$menuUrl = this.getMenuUrl();
        final Object other$menuUrl = other.getMenuUrl();
        if (this$menuUrl == null ? other$menuUrl != null : !this$menuUrl.equals(other$menuUrl)) return false;
        final Object this$pubPlatId = this.getPubPlatId();
        final Object other$pubPlatId = other.getPubPlatId();
        if (this$pubPlatId == null ? other$pubPlatId != null : !this$pubPlatId.equals(other$pubPlatId)) return false;
        return true;
    }

    /**
     * A subclass can override this to accept only its own type, and both sides must agree for
     * equals to succeed.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PubPlatMenuDTO;
    }

    /**
     * Uses the same scheme as the entity over seven fields: start at 1, then multiply by 59 and
     * add each field's hash, or 43 for null. With every field null the result runs 1, 102, 6061
     * and so on.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $menuLevel = this.getMenuLevel();
        result = result * PRIME + ($menuLevel == null ? 43 : $menuLevel.hashCode());
        final Object $menuType = this.getMenuType();
        result = result * PRIME + ($menuType == null ? 43 : $menuType.hashCode());
        final Object $showOrder = this.getShowOrder();
        result = result * PRIME + ($showOrder == null ? 43 : $showOrder.hashCode());
        final Object $menuName = this.getMenuName();
        result = result * PRIME + ($menuName == null ? 43 : $menuName.hashCode());
        final Object $parentMenuId = this.getParentMenuId();
        result = result * PRIME + ($parentMenuId == null ? 43 : $parentMenuId.hashCode());
        final Object $menuUrl = this.getMenuUrl();
        result = result * PRIME + ($menuUrl == null ? 43 : $menuUrl.hashCode());
        final Object $pubPlatId = this.getPubPlatId();
        result = result * PRIME + ($pubPlatId == null ? 43 : $pubPlatId.hashCode());
        // Every field here has a setter, so a DTO changed after being stored in a hash-based
        // collection is no longer found under its new hash.
        return result;
    }

    @Override
    public String toString() {
        // Lists the seven fields in declaration order; with no menuId, the output cannot show
        // which stored menu a DTO describes.
        return "PubPlatMenuDTO(menuName=" + this.getMenuName() + ", menuLevel=" + this.getMenuLevel() + ", parentMenuId=" + this.getParentMenuId() + ", menuType=" + this.getMenuType() + ", menuUrl=" + this.getMenuUrl() + ", showOrder=" + this.getShowOrder() + ", pubPlatId=" + this.getPubPlatId() + ")";
    }
}
