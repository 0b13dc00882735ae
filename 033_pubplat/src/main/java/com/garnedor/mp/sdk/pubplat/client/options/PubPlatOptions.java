/*
 * Adds no settings to IOptions; outside this package and its subclasses, instances come only
 * through Builder.build.
 */
package com.garnedor.mp.sdk.pubplat.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

public class PubPlatOptions extends IOptions {

    protected PubPlatOptions() {
    }

    public static class Builder {
        public PubPlatOptions build() {
            return new PubPlatOptions();
        }
    }
}
