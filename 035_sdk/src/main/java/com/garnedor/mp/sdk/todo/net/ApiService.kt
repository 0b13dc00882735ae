package com.garnedor.mp.sdk.todo.net

import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.core.callback.livedata.event.EventLiveData
import com.garnedor.mp.sdk.todo.bean.TodoPubplatBean
import com.garnedor.mp.sdk.todo.client.TodoService

/**
 * Built on first use under a lock, so concurrent first callers share one service instance.
 * Its base address is the gateway of the SDK options (SDKInit.initSDK) + "pubplat/v1/".
 */
val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(TodoService::class.java, SDKInit.getSdkOptions().webUrl + "pubplat/v1/")
}

var currentTodoPubplat  = EventLiveData<TodoPubplatBean>()
