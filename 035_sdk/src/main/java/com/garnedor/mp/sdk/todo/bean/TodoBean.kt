package com.garnedor.mp.sdk.todo.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.garnedor.mp.sdk.basebusiness.bean.TodoUserBean
import com.garnedor.mp.sdk.core.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TodoBean(
        var createTime: String? = DateUtil.date2Str(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"),
        var createUserId: String = "",
        var createUserName: String = "",
        var deadLine: String? = "",
        var executors: List<TodoUserBean>? = ArrayList(),/*执行者*/
        var followers: List<TodoUserBean> = ArrayList(),/*关注人*/
        var gategory: String = "",/* 业务类别 */
        var lastTime: String? = "",
        var mobileLinkurl: String = "",/*链接地址手机端*/
        var sendUserId: String = "",
        var sendUserName: String = "",
        var subject: String = "",
        var systemId: String? = "",/*应用id*/
        var systemName: String = "",/*应用名称*/
        var todoId: String = "",
        var webLinkurl: String = "",/*链接地址PC端*/
        var taskDefinitionkey: String? = "",/*任务定义key*/
        var taskId: String? = "",/*任务id*/
        var taskName: String? = "",/*节点名称*/
        var taskStatus: String? = "",/*任务状态*/
        var businessId: String? = "",/*业务id*/
        var processDefinitionkey: String? = "",/*流程定义key */
        var processInstanceid: String? = "",/*流程实例id*/
        var processName: String? = "",/*流程名称*/
        var executeStatus: String? = "",/*执行状态*/
        var extra1: String? = "",
        var extra2: String? = "",
        var extra3: String? = ""
) : Parcelable, MultiItemEntity {
    // 截止时间状态：4 无截止时间，5 已逾期，3 今天到期，2 六天内到期，1 六天后到期
    fun todoState(): Int {
        if (deadLine.isNullOrEmpty()) {
            return 4
        }
        // deadLine must use the same "yyyy-MM-dd HH:mm:ss" pattern as createTime to be parsed
        // here.
        val timemillis = DateUtil.str2Date(deadLine!!, "yyyy-MM-dd HH:mm:ss").time
        val now = DateUtil.now
        // The overdue check runs before the today check, so a deadline earlier today returns 5,
        // not 3.
        if (now > timemillis) {
            return 5
        }
        if (TimeUtils.isToday(deadLine, SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
            return 3

        // 518400000 毫秒为六天
        if (timemillis <= DateUtil.getTimesmorning() + 518400000 && timemillis > DateUtil.getTimesmorning()) {
            return 2
        }
        if (timemillis > DateUtil.getTimesmorning() + 518400000) {
            return 1
        }
        // Reached only when no range above matches the deadline.
        return 0
    }

    // todoId 为空时为 TYPE_LEVEL_0，否则为 TYPE_TODO
    override fun getItemType(): Int {
        return when (todoId.isNullOrEmpty()) {
            true -> TYPE_LEVEL_0
            false -> TYPE_TODO
        }
    }

    companion object {
        @JvmStatic
        val TYPE_TODO = 2
        @JvmStatic
        var TYPE_LEVEL_0 = 0
            /**
             * The private setter means only the companion can change this value.
             */
            private set
    }
}
