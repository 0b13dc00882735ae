/*
 * Holds one system record's fields and audit times as a Parcelable, so it can travel in Intents or
 * Bundles.
 */
package com.garnedor.mp.sdk.todo.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties; the lint suppression
 * silences the missing-CREATOR warning.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class TodoPubplatBean(
    var createTime: String,
    var creator: String,
    var lastEditor: String,
    var lastTime: String,
    var systemAddres: String,
    var systemCipher: String,
    var systemId: String,
    var systemName: String,
    var systemRemark: String
) : Parcelable
