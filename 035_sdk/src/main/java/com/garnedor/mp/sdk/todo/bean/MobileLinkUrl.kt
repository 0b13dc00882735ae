/*
 * Holds a link's path, type and pubplatid, which are nullable and default to empty, plus a
 * non-null, mutable page.
 */
package com.garnedor.mp.sdk.todo.bean

data class MobileLinkUrl(
    val path: String? = "",
    val type: String? = "",
    val pubplatid: String? = "",
    var page: String = "")
