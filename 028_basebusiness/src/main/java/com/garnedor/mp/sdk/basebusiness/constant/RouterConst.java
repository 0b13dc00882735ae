package com.garnedor.mp.sdk.basebusiness.constant;

/**
 * 路由Uri常量
 */

public class RouterConst {
    /**
     * webactivity  webview
     */
     public static final String WEB_ACTIVITY = "/uicore/webactivity";

    /**
     * scanactivity
     */
    public static final String SCAN_ACTIVITY = "/uicore/scanactivity";

    /**
     * im模块
     */
    public static final String AROUTER_IM_CHAT_ACTIVITY = "/im/chatActivity";

    /**
     * 主界面
     */
    public static final String AROUTER_MAIN_ACTIVITY = "/main/mainActivity";

    /**
     * videoCall
     */
    public static final String AROUTER_GROUPCALL_INVITE_PEOPLE_ACTIVITY =  "/videocall/groupCallInvitePeopleActivity";

    /**
     * videocall
     */
    public static final String  AROUTER_GROUPCALL_ACTIVITY = "/videocall/groupCallActivity";
    /**
     * selectfile
     */
    public static final String AROUTER_SELECT_FILE = "/plugin/fileselectionlistactivity";

    /**
     *选人
     */
    public static final String AROUTER_CHOOSE_USER = "/contact/select_user";

    /**
     * 选部门
     */
    public static final String AROUTER_CHOOSE_ORGS = "/contact/select_orgs";

    /**
     * 选人部门
     */
    public static final String AROUTER_SELECT_CONTACT = "/plugin/select_contact";

    /**
     * 音频会议邀请界面
     */
    public static final String AROUTER_IM_AUDIO_MEETING_INVITATION_ACTIVITY = "/meeting/audio_meeting_invitation_activity";

    /**
     * 视频会议邀请界面
     */
    public static final String AROUTER_IM_VIDEO_MEETING_INVITATION_ACTIVITY = "/meeting/video_meeting_invitation_activity";

    /**
     * 融云邀约联系人界面
     */
    public static final String AROUTE_MEETING_GROUPCALL_INVITE_PEOPLE_ACTIVITY =  "/meetingcall/groupCallInvitePeopleActivity";

    /**
     * 融云视频界面UI
     */
    public static final String AROUTER_MEETING_UI_RONG_IMPL = "/meeting_rongui/ui_impl";

    /***
     *视频会议
     * 纯UI会议
     */
    public static final String AROUTER_MEETING_VIDEO_JXD_ACTIVITY = "/meeting_jxdui/videomeetingactivity";

    /**
     * 音频会议
     */
    public static final String AROUTER_MEETING_AUDIO_JXD_ACTIVITY = "/meeting_jxdui/audiomeetingactivity";
    /**
     * jxd 会议UI服务
     */
    public static final String AROUTER_MEETING_UI_JXD_IMPL = "/meeting_jxdlib/ui_impl";

    /* 音视频拨号模块跨模块服务 */
    public static final String MEETING_CALL_CROSS_MODULE_SERVICE = "/meetingcalllib/meetingCrossModuleService";

    /**
     * 聊天记录层级列表
     */
    public static final String AROUTER_IM_CHAT_HISTORY_ACTIVITY = "/im/chatHistoryActivity";


}
