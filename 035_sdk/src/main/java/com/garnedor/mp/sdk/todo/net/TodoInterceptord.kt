/*
 * Passes each OkHttp request on unchanged after copying it through a new builder. NetworkApi
 * constructs its own instance rather than using getInstance.
 */
package com.garnedor.mp.sdk.todo.net

import okhttp3.Interceptor
import okhttp3.Response

//todo  对okhttp配置拦截
class TodoInterceptord : Interceptor {

    companion object {
        private val LOCK = Any()

        private var instance: TodoInterceptord? = null


        fun getInstance(): TodoInterceptord? {
            // The lock is taken only while instance is null, and the inner check stops two waiting
            // threads from both creating one.
            if (instance == null) {
                synchronized(LOCK) {
                    if (instance == null) {
                        instance =
                            TodoInterceptord()
                    }
                }
            }
            return instance
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val request = builder.build()
        return chain.proceed(request)
    }
}
