/*
 * Options type for this module; the nested Builder sets nothing and just returns a default
 * instance.
 */
package com.garnedor.mp.sdk.todo.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

public class TodoOptions extends IOptions {

    protected TodoOptions() {
    }

    public static class Builder{

        public TodoOptions build(){
            return new TodoOptions();
        }

    }
}
