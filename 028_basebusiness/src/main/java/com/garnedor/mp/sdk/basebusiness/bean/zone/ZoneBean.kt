/*
 * Models one post in a zone feed, with the message ID, time and body fixed in the constructor and
 * every other detail held in mutable properties. The comment and praise counts and the collected
 * flag read 0 or false in place of null, so callers never have to check them. The companion create
 * builds a new outgoing post for the current SDK user, and all later fields are filled in by plain
 * assignment.
 */
package com.garnedor.mp.sdk.basebusiness.bean.zone

import com.garnedor.mp.sdk.basebusiness.bean.FileBean
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean
import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.core.utils.DateUtil
import com.garnedor.mp.sdk.core.utils.PublicTool
import java.io.Serializable

/**
 * As a data class, equals, hashCode, copy and toString use only msgID, msgTime and body. Two beans
 * with the same three values are equal even when their comments, praise state or files differ.
 */
data class ZoneBean(var msgID: String, var msgTime: String, var body: String) : Serializable {

    /***
     * 消息发布人
     */
    var senderCode: String? = null

    /***
     * 消息发布人姓名
     */
    var senderName: String? = null

    /***
     * 消息发布人部门ID
     */
    var senderDeptID: String? = null

    /***
     * 消息发布人部门名称
     */
    var senderDeptName: String? = null

    /***
     * 所在部门的标识ID
     */
    var deptID: String? = null

    /***
     * 所在部门名称
     */
    var deptName: String? = null

    /***
     * 分组ID
     */
    var typeID: String? = null

    /***
     * 分组名称
     */
    var typeName: String? = null

    /***
     * 置顶
     */
    var top: Boolean = false

    /***
     * 类型
     */
    var zoneType: ZONETYPE? = null

    /***
     * 是否点赞
     */
    var praise: Boolean = false

    /***
     * 评论内容列表
     */
    var comments: List<CommentBean> = ArrayList()

    /***
     * 点赞的人列表
     */
    var praiseUser: List<RosterBean> = ArrayList()

    /***
     * 是否允许点赞
     */
    var allowPraise: Boolean = true

    /***
     * 是否允许评论
     */
    var allowComment: Boolean = true

    /***
     * 文章最后一条评论时间
     */
    var modifyTime: String? = null

    /***
     * 图文链接
     */
    var url: String? = null

    var expand: Boolean = false


    /***
     * 位置
     */
    var location: String? = null

    /***
     * 位置描述
     */
    var locationDescribe: String? = null

    /***
     * 头像
     */
    var senderHeadFileID: String? = null

    /***
     * 评论数目
     */
    var commentNum: Int? = null
        get() {
            // A null backing field is read as 0, so a count never set by the server shows as 0,
            // while the declared type stays Int?.
            return if (field == null) 0 else field
        }

    /**
     * 点赞数目
     */
    var praiseNum: Int? = null
        get() {
            return if (field == null) 0 else field
        }

    /**
     * 发布的图片信息
     */
    var fileList: List<FileBean> = ArrayList()


    /**
     * 是否收藏
     */

    var collected: Boolean ? = null
        get() {
            // An unset value is read as false, so collected only returns true when it was set to
            // true.
            return if (field == null) false else field
        }


    companion object {
        /**
         * Creates a new post with a fresh GUID and the current time, taking the sender's uid and
         * name from SDKInit.getUser(). That call returns an empty MobileUser when nothing is
         * cached. Sender department ID and name are set to empty strings rather than null, and
         * zoneType is left null.
         */
        fun create(
            typeId: String?, content: String, locationDescribe: String?,
            location: String?,
            sendtoDeptId: String?,
            fileBeanList: List<FileBean>,enableComment:Boolean,enablePraise:Boolean
        ): ZoneBean {
            val zoneBean =
                ZoneBean(PublicTool.generateGUID(), DateUtil.getCurrentTime(), content).apply {
                    senderCode = SDKInit.getUser().uid
                    senderName = SDKInit.getUser().name
                    senderDeptID = ""
                    senderDeptName = ""
                    deptID = sendtoDeptId
                    typeID = typeId
                    this.location = location
                    this.locationDescribe = locationDescribe
                    this.allowComment = enableComment
                    this.allowPraise = enablePraise
                }
            // The caller's list object is kept as the attachment list.
            zoneBean.fileList = fileBeanList
            return zoneBean
        }
    }

    /**
     * Posts are either normal or article; create leaves the type unset.
     */
    enum class ZONETYPE {
        NORMAL, ARTICLE
    }
}
