/*
 * Describes one menu entry as a tree node: its own identity, name, kind and target URL, the owning
 * platform, and child entries of the same type, so menus nest to any depth. Only getters exist,
 * and child stays null when nothing fills it.
 */
package com.garnedor.mp.sdk.basebusiness.bean.pubplat;

import java.io.Serializable;
import java.util.List;

/**
 * 微应用（公众号）菜单
 */
public class PubPlatMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Serialized by constant name as part of a menu, so renaming a constant breaks reading saved
     * menus.
     */
    public enum MenuType {
        HYBRIDLINK,
        WEBLINK,
        NATIVELINK,
        MSGLINK
    }

    private String menuId;
    private String menuName;
    private MenuType menuType;
    private String menuUrl;
    private String pubPlatId;
    private List<PubPlatMenu> child;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getPubPlatId() {
        return pubPlatId;
    }

    public List<PubPlatMenu> getChild() {
        return child;
    }
}
