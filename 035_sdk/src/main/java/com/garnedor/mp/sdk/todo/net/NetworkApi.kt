package com.garnedor.mp.sdk.todo.net

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import com.garnedor.mp.sdk.basebusiness.network.RestfulRequestInterceptord
import com.garnedor.mp.sdk.core.base.appContext
import com.garnedor.mp.sdk.core.network.BaseNetworkApi
import com.garnedor.mp.sdk.core.network.interceptor.CacheInterceptor
import com.garnedor.mp.sdk.core.network.interceptor.logging.LogInterceptor

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkApi : BaseNetworkApi() {

    /**
     * Created on first access and then reused; cookies are persisted in SharedPreferences under
     * appContext, so they outlast the process.
     */
    val cookieJar by lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(appContext))
    }

    companion object {
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkApi()
        }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.apply {
            // A disk cache of 10 * 1024 * 1024 = 10,485,760 bytes in the eimapp folder of the app
            // cache directory.
            cache(Cache(File(appContext.cacheDir, "eimapp"), 10 * 1024 * 1024L))
            cookieJar(cookieJar)
            // OkHttp runs these interceptors in the order they are added, so LogInterceptor sees
            // each request after the three before it have handled it.
            addInterceptor(RestfulRequestInterceptord())
            addInterceptor(TodoInterceptord())
            addInterceptor(CacheInterceptor())
            addInterceptor(LogInterceptor())
            // Connecting may take up to 10 seconds, while each read or write may wait only 5.
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(5, TimeUnit.SECONDS)
            writeTimeout(5, TimeUnit.SECONDS)
        }
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        builder.apply {
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        }
        return builder
    }

}
