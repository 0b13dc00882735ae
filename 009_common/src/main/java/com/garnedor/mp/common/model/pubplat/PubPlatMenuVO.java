/*
 * Serializable menu value object: one menu entry with its id, name, display order, URL, link kind,
 * level, parent, owning platform, user and title, plus a list of child entries of the same type,
 * so a whole menu tree travels as nested objects. Every member is a plain getter or setter, and no
 * field is validated, defaulted or kept in step with another.
 */
package com.garnedor.mp.common.model.pubplat;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName PubPlatMenuVO
 * @Description 菜单实体
 **/
public class PubPlatMenuVO implements Serializable {

    private Long menuId;
    private String menuName;
    private Integer showOrder;
    private String menuUrl;
    /**
     * Link kind taken from the nested enum. It is stored apart from the integer menuTypes below,
     * and nothing here keeps the two consistent.
     */
    private MenuType menuType;
    private Integer menuTypes; //0是栏目 1是公众号菜单
    private Integer menuLevel;
    private Long parentMenuId;
    /**
     * Held alongside parentMenuId rather than derived from it, so callers must set both to keep
     * them matching.
     */
    private String parentMenuName;
    private Long pubplatID;
    private String pubPlatName;
    /**
     * Sub-menus of this entry. It stays null, not an empty list, until setChild is called.
     */
    private List<PubPlatMenuVO> child;
    private Long userID;
    private String title;

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    public Integer getMenuTypes() {
        return menuTypes;
    }

    public void setMenuTypes(Integer menuTypes) {
        this.menuTypes = menuTypes;
    }

    public Integer getMenuLevel() {
        return menuLevel;
    }

    public void setMenuLevel(Integer menuLevel) {
        this.menuLevel = menuLevel;
    }

    public Long getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(Long parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public Long getPubplatID() {
        return pubplatID;
    }

    public void setPubplatID(Long pubplatID) {
        this.pubplatID = pubplatID;
    }

    public String getPubPlatName() {
        return pubPlatName;
    }

    public void setPubPlatName(String pubPlatName) {
        this.pubPlatName = pubPlatName;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this menu's
     * children.
     */
    public List<PubPlatMenuVO> getChild() {
        return child;
    }

    public void setChild(List<PubPlatMenuVO> child) {
        this.child = child;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getParentMenuName() {
        return parentMenuName;
    }

    public void setParentMenuName(String parentMenuName) {
        this.parentMenuName = parentMenuName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Link kinds that menuType can hold; the field may also stay null, since no default is
     * assigned.
     */
    public enum MenuType {
        HYBRIDLINK, //链接
        WEBLINK, //当前为Web下链接
        NATIVELINK, //应用内链接（保留）
        MSGLINK //推送消息链接（保留）
    }

}
