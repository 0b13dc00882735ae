/*
 * Mutable bean, with Lombok accessors and toString, for one article entry of a message; its link
 * kind reuses ArticleBean's LinkType.
 */
package com.garnedor.mp.push.model;

import com.garnedor.mp.im.model.ArticleBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MessageArticleDTO {
    private String id;
    /**
     * Boxed, so null means no order was given.
     */
    private Integer showOrder;
    private String articleMsgId;
    private String title;
    private String subTitle;
    /**
     * Also boxed, so it may be null when no file is attached.
     */
    private Long fileID;
    private String url;
    private String webUrl;
    private ArticleBean.LinkType linkType;
    private String pubplatReceiverCode;
    private String bid;
    private String objID;
}
