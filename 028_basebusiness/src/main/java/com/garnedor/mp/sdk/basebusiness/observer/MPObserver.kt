/*
 * Single-method listener for events of type T, marked Serializable.
 */
package com.garnedor.mp.sdk.basebusiness.observer

import java.io.Serializable

interface MPObserver<T>: Serializable {
    fun onEvent(event: T)
}
