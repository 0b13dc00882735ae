/*
 * Describes one app or public account entry: its identity and texts, its kind (PubType), its
 * download state (Status), which page opens first (HOMEPAGE), its menus, and usage data such as
 * last use time and pinning.
 */
package com.garnedor.mp.sdk.basebusiness.bean.pubplat

import java.io.Serializable

class PubPlatBean : Serializable {

    var name = ""
    var pubID = ""

    var introduce: String? = null
    var modifyTime: String? = null
    var createTime: String? = null

    var pubType: PubType? = null

    /**
     * Stays null until one of the PubPlatBeanKt setters assigns a Status.
     */
    var pubPlatStatus: Status? = null

    var remind: Boolean = false
    var homePage: HOMEPAGE

    var defaultApp: Boolean = false
    var isChecked: Boolean = false
    var menuList: List<PubPlatMenu>

    // 最后一次使用应用的时间
    var lastUseTime: Long = 0
    var assistInfo: String? = ""
    var top: Boolean = false
    var categoryName: String = ""
    var categoryId: String = ""

    var updateTime:String? = null
    var filesize:String? = null
    var fileID:String? = null
    var path:String? = null
    private var dataStatus:String? = null





    /**
     * Needed because homePage and menuList have no initializers, so each instance starts on
     * PUBPLATMSG with an empty, non-null menu list.
     */
    init {
        this.homePage = HOMEPAGE.PUBPLATMSG
        this.defaultApp = false
        this.menuList = ArrayList()
    }

    enum class HOMEPAGE {
        APPLET,
        PUBPLATMSG

    }

    enum class Status {

        DOWNLOADED,//已经下载
        NOT_DOWNLOADED,//没有下载
        NEW_VERSION//发现新版本

    }

    enum class PubType {

        // 订阅
        SUBSCRIBE,
        // 公告
        AFFICHE,
        // 服务
        SERVICE,
        // 此应用为混合应用
        HYBRIDAPP,
        // 此应用为web应用
        WEBAPP,
        // 此应用为原生应用
        NATIVEAPP,

    }
}
