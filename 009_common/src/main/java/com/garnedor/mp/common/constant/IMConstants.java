package com.garnedor.mp.common.constant;

/**
 * IM系统常量类
 */
public class IMConstants {
    //IM系统ID
    public static final Long IM_SYSTEM_ID = 1234565434567L;
    //默认公司ID
    public static final Long DEFAULT_COMPANY_ID = 100001L;
    // 机构领导人
    public static final Long ORG_LEADER_ID = 1696830512947707909L;
    // 代表机构领导人发布公告的用户
    public static final Long LUOMENGYI_USER_ID = 1691234512947701234L;
}
