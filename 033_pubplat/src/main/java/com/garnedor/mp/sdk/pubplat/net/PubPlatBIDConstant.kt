package com.garnedor.mp.sdk.pubplat.net

/**
 * 公众号常量
 */
object PubPlatBIDConstant
{
    /** 获取已关注公众号 */
    const val GET_FOLLOWED_PS = "J_PUB_0002"

    /** 获取未关注公众号 */
    const val GET_UNFOLLOWED_PS = "J_PUB_0001"

    /** 关注公众号 */
    const val FOLLOWED_PUBPLAT = "J_PUB_0003"

    /** 取消关注公众号 */
    const val UNFOCUS_PS = "J_PUB_0004"

    /** 是否开启消息推送 */
    const val IF_NOTICE_PS = "J_PUB_0006"

    /** 获取公众号资料 */
    const val PUBPLAT_INFO_PS = "J_PUB_0007"

    /** 公众号版本 */
    const val VERSION_PUBPLAT = "v1"

    /** 获取自定义公众号 */
    const val GET_CUSTOMIZE_LIST = "pubplat/$VERSION_PUBPLAT/pubPlat/custom"

    /** 添加自定义公众号 */
    const val ADD_CUSTOMIZE_PUBPLAT = "pubplat/$VERSION_PUBPLAT/pubPlat/custom"
    /** 删除自定义公众号 */
    const val DELETE_CUSTOMIZE_PUBPLAT = "pubplat/$VERSION_PUBPLAT/pubPlat/custom/"
}
