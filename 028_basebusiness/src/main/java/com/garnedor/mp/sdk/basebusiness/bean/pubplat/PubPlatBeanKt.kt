/*
 * Extension setters that each assign one Status to a PubPlatBean's pubPlatStatus; JvmName sets the
 * Java class name.
 */
@file:JvmName("PubPlatBeanKt")

package com.garnedor.mp.sdk.basebusiness.bean.pubplat

fun PubPlatBean.notDownloaded() {
    pubPlatStatus = PubPlatBean.Status.NOT_DOWNLOADED
}

fun PubPlatBean.downloaded() {
    pubPlatStatus = PubPlatBean.Status.DOWNLOADED
}

fun PubPlatBean.newVersion() {
    pubPlatStatus = PubPlatBean.Status.NEW_VERSION
}
