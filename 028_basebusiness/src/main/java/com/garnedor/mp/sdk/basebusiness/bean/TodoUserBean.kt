package com.garnedor.mp.sdk.basebusiness.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TodoUserBean(
        val userId: String,
        val userName: String,
        val todoId: String = "",
        val systemId: String = "",
        var userType: String = "0",
        var executeStatus: String = "0"
        ) : Parcelable {
        /**
         * Takes only id and name and gives the same values as the primary defaults.
         */
        constructor(Userid: String, Name: String) : this(Userid, Name, "", "", "0", "0")
}
