/*
 * Narrows MPObserver to OnLineStatus events, naming the parameter statusCode.
 */
package com.garnedor.mp.sdk.basebusiness.observer

interface OnLineStatusObserver : MPObserver<OnLineStatus> {
    override fun onEvent(statusCode: OnLineStatus)
}
