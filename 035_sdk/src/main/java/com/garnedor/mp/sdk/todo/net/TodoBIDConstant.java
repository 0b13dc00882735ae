/*
 * Holds the interface version string constant for this module.
 */
package com.garnedor.mp.sdk.todo.net;

public class TodoBIDConstant {

    /**接口版本**/
    public static final String VERSION_NEWS = "v1";

}
