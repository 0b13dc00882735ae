/*
 * Plain Lombok data holder with generated accessors, equals, hashCode and toString.
 */
package com.garnedor.mp.im.unifiedtodo.dto;

import lombok.Data;

/**
 * 待办消息的移动端链接（extra1）：链接类型（ArticleBean.LinkType 序号）、地址、业务ID
 */
@Data
public class AppLinkUrl {

    /**
     * Kept as an Integer, not the enum: 0 is NATIVE, 1 is HYBRID and 2 is WEB.
     */
    private Integer linkType;

    private String url;

    private String bid;
}
