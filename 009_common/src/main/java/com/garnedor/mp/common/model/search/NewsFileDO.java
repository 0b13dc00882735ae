/*
 * Field-less serializable type; its instances hold no data.
 */
package com.garnedor.mp.common.model.search;

import java.io.Serializable;

/**
 * 新闻附件（图片、文件、封面）
 */
public class NewsFileDO implements Serializable {

    private static final long serialVersionUID = 1L;
}
