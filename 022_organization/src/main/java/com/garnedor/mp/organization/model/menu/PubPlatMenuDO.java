/*
 * Maps one menu entry of table eim_pubplat_menu through MyBatis-Plus. The entry is keyed by
 * MENU_ID, tied to a public platform by PUBPLAT_ID and to its parent menu by PARENT_MENU_ID.
 * Beyond plain accessors, the class defines value semantics: toString prints all eight of its own
 * fields, equals compares them one by one, and hashCode mixes the same eight, so the two stay
 * consistent. Fields inherited from HussarBaseEntity take no part in any of these.
 */
package com.garnedor.mp.organization.model.menu;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * <p>
 *
 * 公共平台(eim_pubplat)对应菜单类(eim_pubplat_menu)
 *
 * </p>
 *
 */
@TableName(value = "eim_pubplat_menu")
public class PubPlatMenuDO extends HussarBaseEntity {

    /**
     * 主键
     */
    @TableId(value = "MENU_ID")
    private String menuId;
    /**
     * 菜单名称
     */
    @TableField(value = "MENU_NAME")
    private String menuName;
    /**
     * 菜单级别
     */
    @TableField(value = "MENU_LEVEL")
    private Long menuLevel;
    /**
     * 父级菜单Id（顶级默认为0）
     */
    @TableField(value = "PARENT_MENU_ID")
    private String parentMenuId;
    /**
     * 菜单类型（0：顶级菜单，1：二级子菜单，2：三级子菜单）
     */
    @TableField(value = "MENU_TYPE")
    private Integer menuType;
    /**
     * 菜单跳转地址
     */
    @TableField(value = "MENU_URL")
    private String menuUrl;
    /**
     * 排序
     */
    @TableField(value = "SHOW_ORDER")
    private Long showOrder;
    /**
     * 公共平台ID
     */
    @TableField(value = "PUBPLAT_ID")
    private String pubPlatId;

    public String getMenuId() {
        return menuId;
    }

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

    public void setMenuId(final String menuId) {
        this.menuId = menuId;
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

    @Override
    public String toString() {
        // Reads each value through its getter, so a null field prints as the word null.
        return "PubPlatMenuDO(menuId=" + this.getMenuId() + ", menuName=" + this.getMenuName() + ", menuLevel=" + this.getMenuLevel() + ", parentMenuId=" + this.getParentMenuId() + ", menuType=" + this.getMenuType() + ", menuUrl=" + this.getMenuUrl() + ", showOrder=" + this.getShowOrder() + ", pubPlatId=" + this.getPubPlatId() + ")";
    }

    /**
     * Checks fields in a fixed order, numeric ones first, and returns false at the first one that
     * differs.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PubPlatMenuDO)) return false;
        final PubPlatMenuDO other = (PubPlatMenuDO) o;
        // The reverse call lets a subclass that narrows canEqual refuse to equal a plain
        // PubPlatMenuDO, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        final Object this$menuLevel = this.getMenuLevel();
        final Object other$menuLevel = other.getMenuLevel();
        // Same rule for every field: two nulls match, null against a value does not, and otherwise
        // Object.equals decides, so two distinct Long objects holding 1 are equal.
        if (this$menuLevel == null ? other$menuLevel != null : !this$menuLevel.equals(other$menuLevel)) return false;
        final Object this$menuType = this.getMenuType();
        final Object other$menuType = other.getMenuType();
        if (this$menuType == null ? other$menuType != null : !this$menuType.equals(other$menuType)) return false;
        final Object this$showOrder = this.getShowOrder();
        final Object other$showOrder = other.getShowOrder();
        if (this$showOrder == null ? other$showOrder != null : !this$showOrder.equals(other$showOrder)) return false;
        final Object this$menuId = this.getMenuId();
        final Object other$menuId = other.getMenuId();
        if (this$menuId == null ? other$menuId != null : !this$menuId.equals(other$menuId)) return false;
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
     * A subclass can override this to accept only its own type; equals asks the other object, so
     * both sides must agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PubPlatMenuDO;
    }

    /**
     * Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for null.
     * For example, menuLevel 1 with menuType null gives 1*59+1=60, then 60*59+43=3583. Int
     * overflow wraps silently.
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
        final Object $menuId = this.getMenuId();
        // menuId is part of the hash as well as of equals, so two rows with the same content but
        // different ids count as different.
        result = result * PRIME + ($menuId == null ? 43 : $menuId.hashCode());
        final Object $menuName = this.getMenuName();
        result = result * PRIME + ($menuName == null ? 43 : $menuName.hashCode());
        final Object $parentMenuId = this.getParentMenuId();
        result = result * PRIME + ($parentMenuId == null ? 43 : $parentMenuId.hashCode());
        final Object $menuUrl = this.getMenuUrl();
        result = result * PRIME + ($menuUrl == null ? 43 : $menuUrl.hashCode());
        final Object $pubPlatId = this.getPubPlatId();
        result = result * PRIME + ($pubPlatId == null ? 43 : $pubPlatId.hashCode());
        // Every hashed field has a public setter, so changing one after the object is placed in a
        // HashSet or used as a HashMap key leaves it filed under its old hash.
        return result;
    }
}
