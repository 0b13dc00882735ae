/*
 * Carries the Mi and Mz channel credentials and the access id that PushClient.init passes to
 * XGPushConfig. Instances are made through the nested Builder, whose setters each return the
 * builder so calls can be chained. build copies the five fields into a new PushOptions, so setter
 * calls made afterwards do not change options that were already built. No field is checked, and
 * any field left unset stays null.
 */
package com.garnedor.mp.sdk.push.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

public class PushOptions extends IOptions {

    public String mMiPushAppId;

    public String mMiPushAppKey;

    public String mMzPushAppId;

    public String mMzPushAppKey;
    /**
     * Kept as text but parsed with Long.parseLong in PushClient.init.
     */
    public String mAccessId;

    /**
     * Code outside the package or subclasses gets instances only through Builder.build.
     */
    protected PushOptions() {

    }

    public static class Builder {

        public String mMiPushAppId;

        public String mMiPushAppKey;

        public String mMzPushAppId;

        public String mMzPushAppKey;
        public String mAccessId;

        public Builder setMiPushAppId(String mMiPushAppId) {
            this.mMiPushAppId = mMiPushAppId;
            return this;
        }

        public Builder setMiPushAppKey(String mMiPushAppKey) {
            this.mMiPushAppKey = mMiPushAppKey;
            return this;
        }

        public Builder setMzPushAppId(String mMzPushAppId) {
            this.mMzPushAppId = mMzPushAppId;
            return this;
        }

        public Builder setMzPushAppKey(String mMzPushAppKey) {
            this.mMzPushAppKey = mMzPushAppKey;
            return this;
        }

        public Builder setAccessId(String mAccessId) {
            this.mAccessId = mAccessId;
            return this;
        }

        public PushOptions build() {
            PushOptions pushOptions = new PushOptions();
            pushOptions.mMiPushAppId=mMiPushAppId;
            pushOptions.mMiPushAppKey=mMiPushAppKey;
            pushOptions.mMzPushAppId=mMzPushAppId;
            pushOptions.mMzPushAppKey=mMzPushAppKey;
            pushOptions.mAccessId=mAccessId;
            return pushOptions;
        }
    }


}
