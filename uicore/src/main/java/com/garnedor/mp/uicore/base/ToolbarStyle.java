package com.garnedor.mp.uicore.base;

/**
 * 标题栏样式：NONE 不显示标题栏，TITLE_MIDDLE 标题居中显示.
 */
public enum ToolbarStyle {
    NONE,
    TITLE_MIDDLE
}
