/*
 * Holds the settings for one user-picking request: single or multiple pick mode, a display type
 * code, a cap on how many users may be picked, the users already selected, a scenario action
 * string and whether the current user may be picked. It is Serializable and Cloneable, and clone
 * returns a shallow copy.
 */
package com.garnedor.mp.sdk.basebusiness.bean

import java.io.Serializable

class PickParam : Serializable, Cloneable {
    /**
     *  选人类型
     *  1,2
     */
    var selectType = PickParam.PICK_TYPE_SINGLE

    /**
     *  选人展示数据类型
     */
    var selectUserType = "0"

    /**
     *  最大选取人数
     *  默认无穷
     */
    var maxCount = Integer.MAX_VALUE

    /**
     *  原有成员列表
     */
    var selectedUsers: MutableList<UserInfoBean> = ArrayList()

    var isShowChooseAllBtn =false
    //区分不同业务场景的action
    var actionType : String? = null


    /**
     *
     *  false  不准选中自己
     *   true 准许选中自己
     */
    var isChooseMyself  = false

    /**
     * selectType takes PICK_TYPE_SINGLE ("1") or PICK ("2"), and actionType takes one of the
     * ACTION_ strings, each equal to its own constant name.
     */
    companion object {
        const val PICK: String = "2"
        const val PICK_TYPE_SINGLE: String = "1"

        const val MAX_COUNT_INFINITI = Int.MAX_VALUE

        const val ACTION_CREATE_GROUP: String = "ACTION_CREATE_GROUP"
        const val ACTION_TRANSMIT_MSG: String = "ACTION_TRANSMIT_MSG"
        const val ACTION_TRANSMIT_FILE: String = "ACTION_TRANSMIT_FILE"
        const val ACTION_ADD_GROUP_MEMBER: String = "ACTION_ADD_GROUP_MEMBER"
        const val ACTION_ADD_LINKMEN: String = "ACTION_ADD_LINKMEN"
        const val ACTION_GET_PICKED_USER_INFO: String = "ACTION_GET_PICKED_USER_INFO"
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same selectedUsers list and
     * changes to it show in both.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }


}
