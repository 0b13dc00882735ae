/*
 * Options for the contact module, with no settings beyond IOptions; Builder.build returns a fresh
 * instance on each call, and ContactClient.init builds one when given null.
 */
package com.garnedor.mp.sdk.contact.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

/**
 * <p>Class: ContactOptions</p>
 * <p>Description:联系人配置项</p>
 *
 */
public class ContactOptions extends IOptions {

    protected ContactOptions() {
    }

    public static class Builder {

        public ContactOptions build() {
            ContactOptions contactOptions = new ContactOptions();
            return contactOptions;
        }
    }

}
