package com.garnedor.mp.sdk.todo.net

import com.garnedor.mp.sdk.core.callback.livedata.event.EventLiveData
import com.garnedor.mp.sdk.todo.bean.TodoPubplatBean
import com.garnedor.mp.sdk.todo.client.TodoService

/**
 * Built on first use under a lock, so concurrent first callers share one service instance.
 */
val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(TodoService::class.java, "http://10.0.7.16:30300/pubplat/v1/")
}

var currentTodoPubplat  = EventLiveData<TodoPubplatBean>()
