package com.garnedor.mp.sdk.core.callback.livedata.event;

import androidx.lifecycle.MutableLiveData;

/**
 * 事件用的 LiveData
 */
public class EventLiveData<T> extends MutableLiveData<T> {
}
