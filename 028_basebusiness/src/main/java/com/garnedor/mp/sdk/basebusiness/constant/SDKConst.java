/*
 * Shared string keys and values for the SDK: field names for messages, files, location and user
 * data, download folder names, sandbox identity keys, bracketed placeholder tokens for offline
 * messages, and a default file-selection limit of 180 × 1024 × 1024 = 188,743,680 bytes. Each
 * constant is an exact, case-sensitive string, so code should use the constant rather than retype
 * its value.
 */
package com.garnedor.mp.sdk.basebusiness.constant;

/**
 * 常量池
 */

public class SDKConst {

    /**
     * API  版本号
     */
    public final static String APIVERSION = "1";
    /**
     * This ORGID has the same value, "orgId", as SandboxConst.ORGID, so either constant gives the
     * same key.
     */
    public final static String ORGID = "orgId";
    public final static String NUM = "num";
    public final static String TITLE = "title";
    public final static String REMIND = "remind";
    public final static String  PAGE= "page";
    public final static String  MODEFRAMEBEAN= "modeFrameBean";
    public final static String  SHAKE= "shake";
    public final static String VOICE= "voice";
    public final static String  PUBID= "pubId";
    public final static String  SUBTITLE= "subTitle";
    public final static String  IMGPATH= "imgPath";
    /**
     * sp文件名称
     */
    public static String HEAD_SPNAME = "HEAD";

    public static final String MAX_SELECT_COUNT = "max_select_count";

    /**
     * 默认选择文件最大值
     */
    public static final long DEFAULT_SELECTED_MAX_SIZE = 180 * 1024 * 1024;
/**
 * 原系统
 * */
    public static String ORIGIN = "Android";
    /*************参数********/
    public final static String TOKEN = "access_token";
    public final static String LAST_ZONETIME = "lastZoneTime";
    public final static String URL = "url";
    public final static String ISFROM_MPAPP = "app";
    public final static String MODIFYTIME = "modifyTime";
    public final static String BID = "bid";
    public final static String TYPE = "type";
    /*************常量********/
    /**
     *
     * 文件存储的文件夹名称
     */
    public static class FileSavePath {
        /**
         * CHAT_FILE, ZONE_FILE and PUBPLAT_FILE all hold "file", so those three download kinds get
         * the same folder name.
         */
        public static final String CHAT_DB = "CHAT_DB";
        // 聊天文件下载位置
        public static final String CHAT_FILE = "file";
        // 聊天语音文件下载位置
        public static final String VOICE_FILE = "voice";
        // 朋友圈文件下载位置
        public static final String ZONE_FILE = "file";

        //公众号文件下载位置
        public static final String PUBPLAT_FILE = "file";

        //公众号功能包位置
        public static final String PUBPLAT_PACKAGE = "pubplat_package";
    }

    /**
     * Sandbox identity keys; only USERID has an upper-case value, and NAME and ORGID equal the
     * outer NAME and ORGID values.
     */
    public static class SandboxConst {
        public static final String COMPID = "compId";
        public static final String COMPNAME = "compName";
        public static final String NAME = "name";
        public static final String ORGID = "orgId";
        public static final String ORGNAME = "orgName";
        public static final String USERCODE = "usercode";
        public static final String USERID = "USERID";
        public static final String PASSWORD = "password";
    }

    /**
     * 离线消息参数
     */
    public static final String REPLACE_USERID = "[user.id]";
    /**
     * Like REPLACE_USERID above, each token includes its square brackets and dots as literal
     * characters, so the whole bracketed string is the token, not just the inner name.
     */
    public static final String REPLACE_USERNAME = "[user.name]";
    public static final String REPLACE_USERCODE = "[user.code]";
    public static final String REPLACE_COMPANYID = "[user.companyId]";
    public static final String REPLACE_COMPANYNAME = "[user.companyName]";
    public static final String REPLACE_DEPTID = "[user.deptId]";
    public static final String REPLACE_DEPTNAME = "[user.deptName]";
    /**
     * This token is the value of TOKEN, access_token, wrapped in square brackets.
     */
    public static final String REPLACE_ACCESSTOKEN = "[access_token]";

    /**
     * 百度百川
     */
    public static final String BAIDUCHANNELID = "baiduChannelId";//设备id

    /**
     * DEVICE_LOCATION holds the whole location as one JSON value, while the longitude and latitude
     * keys below carry the two coordinates separately.
     */
    public static final String DEVICE_LOCATION = "deviceLocation";//位置信息json

    public static final String DEVICE_LOCATION_LONGITUDE = "deviceLocationLongitude";//经度

    public static final String DEVICE_LOCATION_LATITUDE = "deviceLocationLatitude;";//纬度

    /**
     * 消息相关
     */
    public static final String MSGTIME = "msgTime";//发送消息时间

    /**
     * ID ("id") and MSGID ("msgID") are different keys, even though the comments on both describe
     * a message id.
     */
    public static final String ID = "id";//消息Id

    public static final String READ_COUNT = "readCount";

    public static final String UNREAD_COUNT = "unreadCount";

    public static final String LOCATION = "location";//文件真实截取路径

    public static final String LOCATIONDESCRIBE = "locationDescribe";//定位描述

    public static final String LONGITUDE = "longitude";

    public static final String LATITUDE = "latitude";

    public static final String LOCATIONINFO = "locationInfo";//定位json

    public static final String NAVIGATION = "navigation";//导航

    public static final String DETAIL = "detail";//详细

    public static final String LINKTYPE = "linkType";//连接类型

    public static final String DATA = "data";//消息内容

    public static final String FILESIZE = "fileSize";//文件大小

    public static final String FILETYPE = "fileType";//文件类型

    public static final String MD5 = "md5";//文件摘要

    public static final String LENGTH = "length";//语音长度

    public static final String HEIGHT ="height";//图片高度

    public static final String WIDTH ="width";//图片宽度

    public static final String MSGID = "msgID";//消息id

    public static final String BEAN = "bean";//文件对象

    public static final String CURRENTPOSITION = "curentPosition";//当前播放位置

    public static final String CLICKPRAISE = "clickPraise";//判断是否发送点赞过

    public static final String NAME = "name";

    public static final String MODE = "mode";


    /**
     * user info
     */
    public static final String USER_INFO = "userInfo";
    /*************user info********/
    public static String OF_RESOURCE = "mobile";
    /**
     * Like HEAD_SPNAME, ORIGIN and OF_RESOURCE, this field is not final and can be reassigned at
     * run time; every other constant here is final.
     */
    public static String DEFAULT_DB_NAME = "unKnowUser";

}
