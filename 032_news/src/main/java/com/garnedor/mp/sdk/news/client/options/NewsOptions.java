/*
 * News option set that adds nothing to IOptions; its Builder only returns a new, empty instance.
 */
package com.garnedor.mp.sdk.news.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

/**
 * 新闻配置项
 */
public class NewsOptions extends IOptions {

    protected NewsOptions() {
    }

    public static class Builder {

        public NewsOptions build() {
            return new NewsOptions();
        }
    }
}
