/*
 * Empty serializable type with a fixed serialVersionUID and no fields.
 */
package com.garnedor.mp.common.model.search;

import java.io.Serializable;

/**
 * 新闻来源
 */
public class NewsSourceDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
