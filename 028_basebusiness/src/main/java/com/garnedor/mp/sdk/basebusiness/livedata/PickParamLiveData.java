/*
 * On the first get(), creates one static MutableLiveData of PickParam, which every later caller
 * shares for observing and setting values.
 */
package com.garnedor.mp.sdk.basebusiness.livedata;

import androidx.lifecycle.MutableLiveData;

import com.garnedor.mp.sdk.basebusiness.bean.PickParam;

public class PickParamLiveData extends MutableLiveData<PickParam> {

    private static PickParamLiveData pickParamLiveData;

    public static PickParamLiveData get() {
        if (pickParamLiveData == null){
            pickParamLiveData = new PickParamLiveData();
        }
        return pickParamLiveData;
    }
}
