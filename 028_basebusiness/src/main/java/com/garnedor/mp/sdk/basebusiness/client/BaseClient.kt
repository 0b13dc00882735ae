/*
 * Base for clients whose init takes an optional IOptions subtype and returns a status code.
 */
package com.garnedor.mp.sdk.basebusiness.client

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions

abstract class BaseClient<T: IOptions> {

    abstract fun init(options: T?):Int

}
