package com.garnedor.mp.sdk.todo.client

import com.garnedor.mp.sdk.basebusiness.client.BaseClient
import com.garnedor.mp.sdk.core.net.error.MPError
import com.garnedor.mp.sdk.todo.client.options.TodoOptions

object TodoClient : BaseClient<TodoOptions>() {

    var newsOptions: TodoOptions? = null

    override fun init(options: TodoOptions?): Int {
        // After init, newsOptions is never null, whatever options were passed.
        newsOptions = options ?: TodoOptions.Builder().build()
        return MPError.SDK_INIT_SUCCESS.code
    }

}
