/*
 * Configuration for the work-circle module. Its constructor is protected, so code outside the
 * package and subclasses obtains instances through the nested Builder. The send-permission flag
 * defaults to false unless the builder setter is called.
 */
package com.garnedor.mp.sdk.zone.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

/**
 * 工作圈配置对象。
 */
public class ZoneOptions extends IOptions {
    protected ZoneOptions() {
    }

    /**
     * 是否启动发送工作圈权限功能，默认false不启用
     */
    private boolean enableSendPermisstions;

    public static class Builder {
        private boolean enableSendPermisstions;

        /**
         * 是否启动发送权限管理
         *
         * @param enableSendPermisstions 是否启动
         * @return 当前Builder
         */
        public Builder setEnableSendPermisstions(boolean enableSendPermisstions) {
            this.enableSendPermisstions = enableSendPermisstions;
            return this;
        }

        /**
         * 构建工作圈配置对象ZoneOptions
         *
         * @return 工作圈配置对象ZoneOptions
         */
        public ZoneOptions build() {
            // Each build call returns a new ZoneOptions that copies the builder's current flag, so
            // one builder can produce several independent option objects.
            ZoneOptions zoneOptions = new ZoneOptions();
            zoneOptions.enableSendPermisstions = this.enableSendPermisstions;
            return zoneOptions;
        }
    }
}
