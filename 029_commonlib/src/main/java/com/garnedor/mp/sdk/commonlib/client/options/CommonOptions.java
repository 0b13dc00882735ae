/*
 * Builder.build returns a new CommonOptions with no settings of its own, going through the
 * protected constructor each time.
 */
package com.garnedor.mp.sdk.commonlib.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

/**
 * sdk通用配置
 *
 */
public class CommonOptions extends IOptions {

    protected CommonOptions() {
    }


    /**
     * 构建者
     */
    public static class Builder {
        public CommonOptions build() {
            CommonOptions option = new CommonOptions();
            return option;
        }
    }
}
