package com.garnedor.mp.sdk.core.base

import android.content.Context

/**
 * 应用 Context：HttpClient.init 时记下
 */
lateinit var appContext: Context
