/*
 * Defines the local message store as SQL text in string constants: table definitions for the
 * one-to-one, group and public-platform message logs, one attachment table per message kind, and
 * tables for pin flags and read receipts, plus the statements that query, update and delete rows.
 * Nothing here runs SQL; callers prepare a string and bind each ? positionally, in the order it
 * appears in the text. Attachment rows share their log row's MSGID, so every attachment delete
 * finds its rows through a subquery on a log table. Those deletes must therefore run before the
 * matching log-table delete, or the subquery finds no rows and the attachments stay.
 */
package com.garnedor.mp.sdk.im.db;

import com.garnedor.mp.sdk.im.bean.BaseMsgBean;

/**
 * Every member is a static final String, so the class holds no mutable state and every value is
 * fixed at class initialization. The GET_LAST_TIME_* strings append
 * BaseMsgBean.Status.RECEIVEING.ordinal() at that point, so reordering that enum's constants
 * changes the status they match with no edit here. GET_NEWS_LIST_EIM_CHATLOGS is built with a
 * StringBuffer and binds three values in this order: the user's own code twice, then the id
 * searched for in EIM_LOGS_MENTION. For one-to-one rows, both directions map to one key, own code
 * first: with own code u1 and peer u2, a row from u1 to u2 and a row from u2 to u1 both become
 * u1u2. The latest row per key is kept, then unioned with the latest row per group and per
 * platform RECEIVERCODE and sorted newest first.
 */
public class SQLConstant {
	
	/**
	 *消息类型表
	 */
	public static final String DB_APP_TABLE_NAME = "EIM_APPMESSAGE";
	
	/**
	 * Holds only the condition, without the WHERE keyword, and has one placeholder for a receiver
	 * value. Of the CREATE and ALTER statements in this class, only ADD_RECEIVER_EIM_LOGS_NOTICE
	 * adds a column named RECEIVER. The EIM_APPMESSAGE table named just above has no CREATE
	 * statement here. A caller therefore has to pair this fragment with a table that actually has
	 * that column, or the statement fails when it is prepared.
	 */
	public static final String DB_APP_TABLE_WHERE_CLAULE = "RECEIVER=?";
	
	
	/**
	 * 创建ChatContentInfo表
	 */
	public static final String EIM_CHATLOGS_CREATE = "CREATE TABLE  EIM_CHATLOGS (MSGTIME VARCHAR2(30),BODY VARCHAR2(2000),"
			+ "SENDERCODE VARCHAR2(50)  NOT NULL,RECEIVERCODE VARCHAR2(50)  NOT NULL,"
			+ "MSGTYPE INTEGER  ," + "STATUS  INTEGER," + "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"
			+ "SENDERNAME VARCHAR2(50),RECEIVERNAME  VARCHAR2(50),READ  INTEGER,SHOWORDER  INTEGER ,MODE INTEGER,"
			+ "ORIGIN VARCHAR2(50));";
	
	/**
	 * 创建VoiceContent表
	 */
	public static final String EIM_LOGS_VOICE_CREATE = "CREATE TABLE EIM_LOGS_VOICE (FILENAME VARCHAR2(100),"
			+ "FILEID VARCHAR2(36),FILEPATH VARCHAR2(100),FILESIZE  INTEGER,"
			+ "FILESTATUS   INTEGER," + "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL," + "LENGTH  INTEGER,PLAY INTEGER);";
	
	/**
	 * 创建ImageContent表
	 */
	public static final String EIM_LOGS_IMAGE_CREATE = "CREATE TABLE EIM_LOGS_IMAGE (FILENAME VARCHAR2(100),"
			+ "FILEID VARCHAR2(36),FILEPATH VARCHAR2(100),FILESIZE  INTEGER,"
			+ "FILESTATUS   INTEGER," + "WIDTH   INTEGER," + "ORIGINAL   INTEGER," + "HEIGHT   INTEGER,"
			+ "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);";
	
	/**
	 * 创建EIM_GROUP_USER表
	 */
	public static final String EIM_GROUP_USER_CREATE = "CREATE TABLE IF NOT EXISTS EIM_GROUP_USER (OBJID  "
			+ "VARCHAR2(36) PRIMARY KEY NOT NULL,"
			+ "USERID  VARCHAR2(36)  DEFAULT NULL,"
			+ "GROUPID  VARCHAR2(36)  DEFAULT NULL," + "MODIFYTIME  VARCHAR2(20)  NOT NULL,"
			+ "CREATETIME  VARCHAR2(20)  DEFAULT NULL," + "ISREMIND   INTEGER DEFAULT 0," + "ISSAVE   INTEGER DEFAULT 0,"
			+ "ISTOP   INTEGER);";
	
	/**
	 * 创建EIM_USER_FRIEND表
	 */
	public static final String EIM_USER_FRIEND_CREATE = "CREATE TABLE IF NOT EXISTS EIM_USER_FRIEND (OBJID  "
			+ "VARCHAR2(36) PRIMARY KEY NOT NULL,"
			+ "USERID  VARCHAR2(36)  DEFAULT NULL,"
			+ "FRIENDID  VARCHAR2(36)  DEFAULT NULL,"
			+ "MODIFYTIME  VARCHAR2(20)  NOT NULL,"
			+ "CREATETIME  VARCHAR2(20)  DEFAULT NULL,"
			+ "ISFRIND   INTEGER DEFAULT 0,"
			+ "ISTOP   INTEGER);";
	
	/**
	 * 创建EIM_PUBPLAT_ATTENTION表
	 */
	public static final String EIM_PUBPLAT_ATTENTION_CREATE = "CREATE TABLE IF NOT EXISTS EIM_PUBPLAT_ATTENTION (OBJID  "
			+ "VARCHAR2(36) PRIMARY KEY NOT NULL,"
			+ "USERID  VARCHAR2(36)  DEFAULT NULL,"
			+ "PUBPLATID  VARCHAR2(36)  DEFAULT NULL,"
			+ "MODIFYTIME  VARCHAR2(20)  NOT NULL,"
			+ "CREATETIME  VARCHAR2(20)  DEFAULT NULL,"
			+ "ISREMIND   INTEGER DEFAULT 0,"
			+ "ISTOP   INTEGER);";
	
	/**
	 * 创建FileContent表
	 */
	public static final String EIM_LOGS_FILE_CREATE = "CREATE TABLE EIM_LOGS_FILE (FILENAME VARCHAR2(100),"
			+ "FILEID VARCHAR2(36),FILEPATH VARCHAR2(100),FILESIZE  FLOAT(50,3)," + "FILESTATUS   INTEGER,"
			+ "FILETYPE   INTEGER," + "MD5   VARCHAR2(50),"
			+ "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);";
	
	/**
	 * 创建EIM_USER表
	 */
	public static final String EIM_USER_CREATE = "CREATE TABLE EIM_USER (USERID VARCHAR2(36) PRIMARY KEY NOT NULL,"
			+ "USERCODE VARCHAR2(64)," + "USERNAME VARCHAR2(100)," + "EMAIL VARCHAR2(100),"
			+ "JOBNUM VARCHAR2(100)," + "ENCRYPTEDPASSWORD VARCHAR2(255)," + "CREATETIME VARCHAR2(20),"
			+ "SHOWORDER   INTEGER," + "MODIFYTIME VARCHAR2(20),"+ "PHONENUM VARCHAR2(15),POSITION VARCHAR2(50),"
			+ "OFFICEPHONENUM VARCHAR2(20),ORGANISEID VARCHAR2(36),CHARINDEX VARCHAR2(10)," +
			        "ISVIBRATEREMIND INTEGER,ISSOUNDREMIND INTEGER);";
	
	/**
	 * 创建EIM_GROUP表
	 */
	public static final String EIM_GROUP_CREATE = "CREATE TABLE EIM_GROUP (OBJID  VARCHAR2(36) PRIMARY KEY NOT NULL,"
			+ "NAME VARCHAR2(100)," + "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),"
			+ "NOTICE VARCHAR2(300),ADMINID VARCHAR2(36));";
	
	/**
	 * 创建EIM_PUBPLAT表
	 */
	public static final String EIM_PUBPLAT_CREATE = "CREATE TABLE EIM_PUBPLAT (OBJID  VARCHAR2(36) PRIMARY KEY NOT NULL,"
			+ "NAME VARCHAR2(50)," + "SHOWORDER   INTEGER,"
			+ "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),"
			+ "INTRODUCE VARCHAR2(200),PUBTYPE INTEGER,HOMEPAGE INTEGER,"
			+ "PATH VARCHAR2(100),FILESIZE FLOAT,ISDEFAULT INTEGER,ASSISTINFO VARCHAR2(200),"
			+ "CATEGORYNAME VARCHAR2(100),CATEGORYID VARCHAR2(36));";
	
	/**
	 * 创建WithdrawMsgBean表
	 */
	public static final String EIM_LOGS_WITHDRAW_CREATE = "CREATE TABLE EIM_LOGS_WITHDRAW (OBJMSGID VARCHAR2(36),"
			+ "OBJMSGTIME VARCHAR2(30),OBJBODY VARCHAR2(2000)," + "OBJMSGTYPE INTEGER  ,"
			+ "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20)," + "MSGID VARCHAR2(36)  PRIMARY KEY NOT NULL);";
	
	/**
	 * 创建MentionMsgBean表
	 */
	public static final String EIM_LOGS_MENTION_CREATE = "CREATE TABLE  EIM_LOGS_MENTION (MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"
			+ "MENTIONID VARCHAR2(4000)," + "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),SHOWORDER  INTEGER);";
	
	/**
	 * 创建EIM_LOGS_VCARD表
	 */
	public static final String EIM_LOGS_VCARD_CREATE = "CREATE TABLE  EIM_LOGS_VCARD (MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"
			+ "USERID VARCHAR2(100)," + "USERNAME VARCHAR2(100),PHONENUM VARCHAR2(2000),EMAIL VARCHAR2(100),POSITON VARCHAR2(50),"
			+ "ORGANISENAME VARCHAR2(50),COMPNAME VARCHAR2(50),FROMNAME VARCHAR2(50),"
			+ "IMAGEDATA BLOB,RECOMMENDTYPE  INTEGER,MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),SHOWORDER  INTEGER);";
	
	/**
	 * 创建EIM_LOGS_LOCATION表
	 */
	public static final String EIM_LOGS_LOCATION_CREATE = "CREATE TABLE EIM_LOGS_LOCATION (LOCATIONINFO VARCHAR2(2000),"
			+ "LONGITUDE VARCHAR2(36),LATITUDE VARCHAR2(36),LOCATIONNAME VARCHAR2(200),"
			+ "THUMBNAILID VARCHAR2(50),THUMBNAILPATH VARCHAR2(100),THUMBNAILNAME VARCHAR2(100),"
			+ "FILESIZE  INTEGER,FILESTATUS   INTEGER,"
			+ "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),SHOWORDER  INTEGER,"
			+ "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);";
	
	/**
	 * 创建VideoCallContent表
	 */
	public static final String EIM_LOGS_VIDEOCALL_CREATE = "CREATE TABLE EIM_LOGS_VIDEOCALL (LENGTH VARCHAR2(100),"
			+ "OPERATOR VARCHAR2(100),KEY VARCHAR2(50)," + "VIDEOSTATUS  INTEGER,VIDEOTYPE  INTEGER,"
			+ "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),SHOWORDER  INTEGER,"
			+ "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);";
	
	/**
	 * 创建NoticeContent表
	 */
	public static final String EIM_LOGS_NOTICE_CREATE = "CREATE TABLE EIM_LOGS_NOTICE (VALUE VARCHAR2(200),"
			+ "EVENTTYPE   INTEGER," + "MODIFYTIME VARCHAR2(20)," + "CREATETIME VARCHAR2(20),"
			+ "SHOWORDER  INTEGER," + "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);";
	
	/**
	 * 创建EIM_RECEIPT_LOGS表
	 */
	public static final String EIM_RECEIPT_LOGS_CREATE = "CREATE TABLE EIM_RECEIPT_LOGS (BID VARCHAR2(36),"
			+ "USERID VARCHAR2(36)," + "RECEIPTMSGTIME VARCHAR2(20),"
			+ "OBJID VARCHAR2(36)  PRIMARY KEY NOT NULL);";
	
	/**
	 * EIM_LOGS_NOTICE表增加RECEIVER字段
	 */
	public static final String ADD_RECEIVER_EIM_LOGS_NOTICE = "ALTER TABLE EIM_LOGS_NOTICE ADD COLUMN "
			+ "RECEIVER VARCHAR2(2000)";
	
	
	/**
     * 修改EIM_USER时间戳
     */
    public static final String UPDATA_MODIFYTIME_EIM_USER = "UPDATE EIM_USER SET MODIFYTIME=? WHERE USERID = ? ";
	
	/**
	 * 修改EIM_GROUP时间戳
	 */
	public static final String UPDATA_MODIFYTIME_EIM_GROUP = "UPDATE EIM_GROUP SET MODIFYTIME=? WHERE OBJID = ? ";
	
	/**
	 * 修改EIM_PUBPLAT时间戳
	 */
	public static final String UPDATA_MODIFYTIME_EIM_PUBPLAT = "UPDATE EIM_PUBPLAT SET MODIFYTIME=? WHERE OBJID = ? ";
	
	/**
     * 查询EIM_USER时间戳
     */
    public static final String SELECT_MODIFYTIME_EIM_USER = "SELECT MODIFYTIME FROM EIM_USER WHERE USERID =?";
	
	/**
	 * 查询EIM_GROUP时间戳
	 */
	public static final String SELECT_MODIFYTIME_EIM_GROUP = "SELECT MODIFYTIME FROM EIM_GROUP WHERE OBJID =?";
	
	/**
	 * 查询EIM_PUBPLAT时间戳
	 */
	public static final String SELECT_MODIFYTIME_EIM_PUBPLAT = "SELECT MODIFYTIME FROM EIM_PUBPLAT WHERE OBJID =?";
	
	
	/**
	 * 查询一对一聊天记录中消息状态属于已收到的最大消息时间
	 */
	public static final String GET_LAST_TIME_LOGS_CHAT = "SELECT MSGID,MSGTIME,max(MSGTIME) FROM EIM_CHATLOGS WHERE  STATUS = "+ BaseMsgBean.Status.RECEIVEING.ordinal();
	
	/**
	 * 根据自己和对方id查询一对一聊天记录中消息状态属于已收到的最大消息时间
	 */
	public static final String GET_LAST_TIME_ID_LOGS_CHAT = "SELECT MSGID,MSGTIME,max(MSGTIME) FROM EIM_CHATLOGS WHERE  STATUS = "+ BaseMsgBean.Status.RECEIVEING.ordinal() + " AND ((RECEIVERCODE=? AND SENDERCODE=?) OR (RECEIVERCODE=? AND SENDERCODE=?))";
	
	/**
	 * 查询群组聊天记录中消息状态属于已收到的最大消息时间
	 */
	public static final String GET_LAST_TIME_LOGS_GROUP_CHAT = "SELECT MSGID,MSGTIME,max(MSGTIME) FROM EIM_GROUPCHATLOGS WHERE  STATUS = "+ BaseMsgBean.Status.RECEIVEING.ordinal();
	
	/**
	 * 查询某个群组聊天记录中消息状态属于已收到的最大消息时间
	 */
	public static final String GET_LAST_TIME_ID_LOGS_GROUP_CHAT = "SELECT MSGID,MSGTIME,max(MSGTIME) FROM EIM_GROUPCHATLOGS WHERE  STATUS = "+ BaseMsgBean.Status.RECEIVEING.ordinal()+ " AND RECEIVERCODE=?";
	
	
	/**
	 * 查询公共平台聊天记录中消息状态属于已收到的最大消息时间
	 */
	public static final String GET_LAST_TIME_LOGS_PUBPLAT_CHAT = "SELECT MSGID,MSGTIME,max(MSGTIME) FROM EIM_PUBPLATLOGS WHERE  STATUS = "+ BaseMsgBean.Status.RECEIVEING.ordinal();

    /**
     * 查询某个公共平台聊天记录中消息状态属于已收到的最大消息时间
     */
    public static final String GET_LAST_TIME_ID_LOGS_PUBPLAT_CHAT = "SELECT MSGID,MSGTIME,max(MSGTIME) FROM EIM_PUBPLATLOGS WHERE  STATUS = "+ BaseMsgBean.Status.RECEIVEING.ordinal()+ " AND RECEIVERCODE=?";
	
	/**
	 * 查询一对一聊天记录、群组聊天记录、公共平台聊天记录中消息状态属于已收到的最大消息时间
	 */
	public static final String GET_LAST_TIME_ALL = "SELECT MSGTIME,max(MAXMSGTIME) FROM (SELECT MSGTIME,max(MSGTIME) AS MAXMSGTIME FROM EIM_CHATLOGS WHERE  STATUS = 2 UNION ALL SELECT MSGTIME,max(MSGTIME) AS MAXMSGTIME FROM EIM_GROUPCHATLOGS WHERE  STATUS = 2  UNION ALL SELECT MSGTIME,max(MSGTIME) AS MAXMSGTIME FROM EIM_PUBPLATLOGS WHERE  STATUS = 2)";
	
	/**
	 * 表名
	 */
	public static final String DB_PUBPLAT_TABLE_NAME = "EIM_PUBPLATLOGS";

	/**
	 * 表名
	 */
	public static final String DB_CHAT_TABLE_NAME = "EIM_CHATLOGS";
	
	/**
	 *语音表
	 */
	public static final String DB_VOICE_TABLE_NAME = "EIM_LOGS_VOICE";
	
	/**
	 *图片表
	 */
	public static final String DB_IMG_TABLE_NAME = "EIM_LOGS_IMAGE";
	
	/**
	 *位置表
	 */
	public static final String DB_LOCATION_TABLE_NAME = "EIM_LOGS_LOCATION";
	
	/**
	 * 视频通话表
	 */
	public static final String DB_VIDEOCALL_TABLE_NAME = "EIM_LOGS_VIDEOCALL";
	
	/**
	 *告知
	 */
	public static final String DB_NOTICE_TABLE_NAME = "EIM_LOGS_NOTICE";
	
	/**
	 *群组
	 */
	public static final String DB_EIM_GROUP_USER = "EIM_GROUP_USER";
	
	/**
	 * 用户好友
	 */
	public static final String DB_EIM_USER_FRIEND = "EIM_USER_FRIEND";
	
   /**
     * 公共平台关注
     */
    public static final String DB_EIM_PUBPLAT_ATTENTION = "EIM_PUBPLAT_ATTENTION";
	
	/**
	 * 文件
	 */
	public static final String DB_EIM_LOGS_FILE = "EIM_LOGS_FILE";
	
	/**
	 * 用户
	 */
	public static final String DB_EIM_USER = "EIM_USER";
	
	/**
	 * 群聊
	 */
	public static final String DB_EIM_GROUP = "EIM_GROUP";
	
	/**
	 * 公共平台
	 */
	public static final String DB_EIM_PUBPLAT = "EIM_PUBPLAT";
	
	
	/**
	 * 已读回执
	 */
	public static final String DB_EIM_RECEIPT_LOGS = "EIM_RECEIPT_LOGS";
	
	
	/**
	 * 消息撤回
	 */
	public static final String DB_EIM_LOGS_WITHDRAW = "EIM_LOGS_WITHDRAW";
	
	/**
	 * 消息@
	 */
	public static final String DB_EIM_LOGS_MENTION = "EIM_LOGS_MENTION";
	
	/**
     * VCARD
     */
    public static final String DB_EIM_LOGS_VCARD = "EIM_LOGS_VCARD";
	
	
	/**
	 * Matches one conversation in both directions and has four placeholders in the order receiver,
	 * sender, receiver, sender. With own code A and peer code B, the arguments {A, B, B, A} select
	 * both the rows B sent to A and the rows A sent to B. The two bracketed pairs are not wrapped
	 * in an outer pair of parentheses. A caller that adds another condition with AND must wrap
	 * this fragment first. Otherwise AND binds tighter than OR: "X AND (a) OR (b)" means "(X AND
	 * a) OR b", and the extra condition would limit only the first direction.
	 */
	public static final String DB_CHAT_WHERE_CLAULE = "(RECEIVERCODE=? AND SENDERCODE=?) OR (RECEIVERCODE=? AND SENDERCODE=?) ";
	
	/**
	 * Selects by message id with one placeholder. MSGID is the primary key of the three log tables
	 * and of every attachment table except EIM_LOGS_ARTICLE, so in those tables the fragment
	 * matches at most one row. EIM_LOGS_ARTICLE is keyed by OBJID and only requires MSGID to be
	 * non-null. There, several article rows can share one MSGID, and an update or delete built
	 * with this fragment affects all of them.
	 */
	public static final String DB_CHAT_WHERE_MADID = "MSGID =?";
	
	
	/**
	 * 单聊消息存到表里
	 */
	public static final String INSERT_TO_EIM_CHATLOGS = "INSERT INTO EIM_CHATLOGS(MSGID,MSGTIME,BODY,SENDERCODE,"
			+ "SENDERNAME,RECEIVERCODE,RECEIVERNAME,STATUS,MSGTYPE,MODE,READ,SHOWORDER,ORIGIN)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * 置顶查询
	 */
	public static final String SELECT_ABOUT_TOP = "SELECT t.objId,type FROM "
			+ "(SELECT uf.FRIENDID AS objId,uf.MODIFYTIME,'0' AS type FROM EIM_USER_FRIEND uf "
			+ "WHERE uf.ISTOP = '1' UNION ALL "
			+ "SELECT gu.GROUPID AS objId,gu.MODIFYTIME,'1' AS type FROM EIM_GROUP_USER gu "
			+ "WHERE gu.ISTOP = '1' UNION ALL "
			+ "SELECT pa.PUBPLATID AS objId,pa.MODIFYTIME,'2' AS type FROM EIM_PUBPLAT_ATTENTION pa "
			+ "WHERE pa.ISTOP = '1') AS t ORDER BY t.MODIFYTIME DESC";

	/**
	 * 群组存到表里（OBJID 为新的 GUID，同 DBChatLogs 的置顶插入）
	 */
	public static final String INSERT_TO_EIM_GROUP_USER = "INSERT INTO EIM_GROUP_USER(OBJID,GROUPID,MODIFYTIME)VALUES(?,?,?)";
	
	/**
	 * 删除群组信息
	 */
	public static final String DELETE_EIM_GROUP_USER = "DELETE FROM EIM_GROUP_USER WHERE GROUPID = ?";
	
	/**
	 * 查询所有置顶数据
	 */
	public static final String SELECT_ORDER_EIM_GROUP_USER = "SELECT * FROM EIM_GROUP_USER WHERE ISTOP = 1 ORDER BY MODIFYTIME DESC";
	
	/**
	 * 根据groupId查询数据
	 */
	public static final String SELECT_GROUPID_EIM_GROUP_USER = "SELECT * FROM EIM_GROUP_USER WHERE GROUPID =?";
	
	/**
	 * 修改置顶状态
	 */
	public static final String UPDATA_STATUS_EIM_GROUP_USER = "UPDATE EIM_GROUP_USER SET ISTOP = ? , MODIFYTIME=? WHERE GROUPID = ? ";
	
	/**
	 * 查询所有置顶数据
	 */
	public static final String SELECT_ORDER_EIM_USER_FRIEND = "SELECT * FROM EIM_USER_FRIEND WHERE ISTOP = 1 ORDER BY MODIFYTIME DESC";
	
	/**
	 * 根据FRIENDID查询数据
	 */
	public static final String SELECT_FRIENDID_EIM_USER_FRIEND = "SELECT * FROM EIM_USER_FRIEND WHERE FRIENDID =?";
	
	/**
	 * 修改FRIENDID置顶状态
	 */
	public static final String UPDATA_STATUS_EIM_USER_FRIEND = "UPDATE EIM_USER_FRIEND SET ISTOP = ? , MODIFYTIME=? WHERE FRIENDID = ? ";
	
	/**
	 * 查询已读回执
	 */
	public static final String SELECT_BID_USERID_EIM_RECEIPT_LOGS = "SELECT RECEIPTMSGTIME FROM EIM_RECEIPT_LOGS WHERE BID = ? AND USERID = ?";
	
	/**
	 * 根据BID、USERID修改已读回执时间
	 */
	public static final String UPDATA_STATUS_EIM_RECEIPT_LOGS = "UPDATE EIM_RECEIPT_LOGS SET RECEIPTMSGTIME = ? WHERE BID = ? AND USERID = ?";
	
	/**
	 * 查询所有置顶的关注数据
	 */
	public static final String SELECT_ORDER_EIM_PUBPLAT_ATTENTION = "SELECT * FROM EIM_PUBPLAT_ATTENTION WHERE ISTOP = 1 ORDER BY MODIFYTIME DESC";
	
	/**
	 * 根据PUBPLATID查询数据
	 */
	public static final String SELECT_PUBPLATID_EIM_PUBPLAT_ATTENTION = "SELECT * FROM EIM_PUBPLAT_ATTENTION WHERE PUBPLATID =?";
	
	/**
	 * 修改PUBPLATID置顶状态
	 */
	public static final String UPDATA_STATUS_EIM_PUBPLAT_ATTENTION = "UPDATE EIM_PUBPLAT_ATTENTION SET ISTOP = ? , MODIFYTIME=? WHERE PUBPLATID = ? ";
	
	/**
     * 查询阅读状态
     */
    public static final String SELECT_READ_EIM_CHATLOGS = "SELECT READ FROM EIM_CHATLOGS WHERE MSGID =?";
	
	/**
	 * 查询消息表状态
	 */
	public static final String SELECT_STATUS_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE STATUS =? AND MSGID=?";
	
	/**
	 * 查询语音消息状态
	 */
	public static final String SELECT_STATUS_EIM_LOGS_VOICE = "SELECT * FROM EIM_LOGS_VOICE WHERE FILESTATUS =? AND MSGID=?";
	
	/**
	 * 查询一对一聊天消息表
	 */
	public static final String SELECT_HIS_NOW_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE "
			+ "( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?) ORDER BY MSGTIME DESC";
	    
	/**
     * 根据自己id和对方的id查询一对一消息表中id
     */
    public static final String SELECT_EIM_CHATLOGS = "SELECT MSGID FROM EIM_CHATLOGS WHERE ( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)";
    /**
     * Takes five placeholders: the four conversation codes in sender, receiver, sender, receiver
     * order, then an inclusive cutoff time. The outer parentheses make the MSGTIME limit apply to
     * both directions of the conversation. The filter and the bind order are the same as in
     * DELETE_TIME_EIM_CHATLOGS and the DELETE_TIME_*_EIM_CHATLOGS attachment deletes, so with the
     * same arguments it lists exactly the MSGIDs those statements remove. MSGTIME is declared
     * VARCHAR2(30), so the cutoff should use the same form as the stored times. Under text
     * comparison, values of equal width order correctly, but "10" sorts before "9".
     */
    public static final String SELECT_TIME_EIM_CHATLOGS = "SELECT MSGID FROM EIM_CHATLOGS WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTIME <= ? ";
	
    /**
     * 根据id查询群组消息表中指定类型的消息
     */
    public static final String SELECT_EIM_GROUPCHATLOGS_IMG = "SELECT * FROM EIM_GROUPCHATLOGS WHERE  (SENDERCODE=? OR RECEIVERCODE=?) AND MSGTYPE=? ORDER BY MSGTIME DESC";
    
	/**
	 * 根据自己id和对方的id查询一对一消息表中图片
	 */
	public static final String SELECT_EIM_CHATLOGS_IMG = "SELECT * FROM EIM_CHATLOGS WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTYPE=? ORDER BY MSGTIME DESC";
	
	/**
	 * 根据自己id和对方的id查询一对一消息表中文件
	 */
	public static final String SELECT_EIM_CHATLOGS_FILE = "SELECT * FROM EIM_CHATLOGS WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTYPE=? ORDER BY MSGTIME DESC";
	
	/**
     * 根据自己id和对方的id查询群组消息表中id
     */
    public static final String SELECT_EIM_GROUPCHATLOGS = "SELECT MSGID FROM EIM_GROUPCHATLOGS WHERE  SENDERCODE=? OR RECEIVERCODE=?";
    /**
     * Takes two placeholders: the group's RECEIVERCODE, then an inclusive cutoff time.
     * SELECT_EIM_GROUPCHATLOGS just above also accepts rows where the code is the SENDERCODE; this
     * query filters on RECEIVERCODE alone. That is the same filter used by
     * DELETE_TIME_EIM_GROUPCHATLOGS and the DELETE_TIME_*_EIM_GROUPCHATLOGS attachment deletes, so
     * with the same two arguments it returns exactly the MSGIDs those deletes remove. A message
     * whose MSGTIME equals the cutoff is included, because the comparison is <=.
     */
    public static final String SELECT_TIME_EIM_GROUPCHATLOGS = "SELECT MSGID FROM EIM_GROUPCHATLOGS WHERE RECEIVERCODE=? AND MSGTIME <= ? ";
    
	/**
	 * 获取单聊最新的未读消息
	 */
	public static final String SELECT_UNREAD_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE READ=0 AND "
			+ "(( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) ORDER BY MSGTIME DESC LIMIT 0,15";

    /**
     * 获取最新的一条未读消息
     */
    public static final String UNREAD_NEWED_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE READ=0 AND " +
			"(( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) ORDER BY MSGTIME DESC LIMIT 0,1";

	/**
	 * 获取最新的一条消息
	 */
	public static final String NEWED_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE ( SENDERCODE=? AND " +
			"RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?) ORDER BY MSGTIME DESC LIMIT 0,1";
	
	/**
	 * 根据消息查询未读消息数量
	 */
	public static final String SELECT_UNREAD_NUM_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE READ= 0 AND"
			+ " (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?))";
	
	/**
	 * 根据自己ID和对方的ID修改未读状态
	 */
	public static final String UPDATA_READ_STATUS_EIM_CHATLOGS = "UPDATE EIM_CHATLOGS SET READ = 1 WHERE ( SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0) OR (SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0) ";
	
	/**
	 * 根据自己ID和对方的ID修改未读状态到时间
	 */
	public static final String UPDATA_READ_STATUS_TIME_EIM_CHATLOGS = "UPDATE EIM_CHATLOGS SET READ = 1 WHERE (( SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0) OR (SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0)) AND MSGTIME <= ? ";
	
	/**
	 *  根据消息ID修改语音消息记录状态
	 */
	public static final String UPDATA_STATUS_EIM_LOGS_VOICE = "UPDATE EIM_LOGS_VOICE SET FILESTATUS = ? WHERE MSGID = ? ";
	
	/**
	 * 根据消息ID修改图片记录状态
	 */
	public static final String UPDATA_STATUS_EIM_LOGS_IMAGE = "UPDATE EIM_LOGS_IMAGE SET FILESTATUS = ? WHERE MSGID = ? ";
	
	/**
	 * 根据消息ID修改位置信息记录状态
	 */
	public static final String UPDATA_STATUS_EIM_LOGS_LOCATION = "UPDATE EIM_LOGS_LOCATION SET FILESTATUS = ? WHERE MSGID = ? ";
	
	/**
	 * 根据消息ID修改视频通话记录状态
	 */
	public static final String UPDATA_VIDEOSTATUS_EIM_LOGS_VIDEOCALL = "UPDATE EIM_LOGS_VIDEOCALL SET VIDEOSTATUS = ? WHERE MSGID = ? ";
	
	/**
	 * 根据VALUE修改告知信息记录状态
	 */
	public static final String UPDATA_EVENTTYPE_EIM_LOGS_NOTICE = "UPDATE EIM_LOGS_NOTICE SET EVENTTYPE = ? WHERE VALUE = ? ";
	
	/**
	 * 根据消息ID修改文件记录状态
	 */
	public static final String UPDATA_STATUS_EIM_LOGS_FILE = "UPDATE EIM_LOGS_FILE SET FILESTATUS = ? WHERE MSGID = ? ";
	
	/**
	 * 根据消息ID修改语音消息名称
	 */
	public static final String UPDATA_FILENAME_EIM_LOGS_VOICE = "UPDATE EIM_LOGS_VOICE SET FILENAME = ? WHERE MSGID = ? ";
	
	/**
	 * 根据消息ID修改语音消息已播放状态
	 */
	public static final String UPDATA_PLAY_EIM_LOGS_VOICE = "UPDATE EIM_LOGS_VOICE SET PLAY = ? WHERE MSGID = ? ";
	
	/**
	 * 根据消息ID修改数据状态
	 */
	public static final String UPDATA_STATUS_EIM_CHATLOGS = "UPDATE EIM_CHATLOGS SET STATUS = ? , MSGTIME=? WHERE MSGID = ? AND MSGTYPE <> 9";
	
	/**
	 * 根据消息时间查询消息记录
	 */
	public static final String SELECT_RECENT_BY_MSGID_EIM_SHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE " +
			"=?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND MSGTIME <?  ORDER BY MSGTIME DESC LIMIT 0,?";
	
	/**
	 * 查询最近的消息记录
	 */
	public static final String SELECT_RECENT_BY_NULL_EIM_SHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE " +
			"=?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) ORDER BY MSGTIME DESC LIMIT 0,?";

    /**
     * 根据消息ID查询消息记录
     */
    public static final String SELECT_LATELY_BY_MSGID_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE " +
			"=?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND MSGTIME >(SELECT MSGTIME FROM EIM_CHATLOGS " +
			"WHERE MSGID=?) AND STATUS = 2 ORDER BY MSGTIME DESC";

    /**
     * 查询已收到的消息记录
     */
    public static final String SELECT_LATELY_BY_NULL_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE " +
			"=?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND STATUS = 2 ORDER BY MSGTIME DESC";

	/**
	 * 根据消息ID查询消息记录
	 */
	public static final String SELECT_SEARCH_BY_MSGID_EIM_CHATLOGS = "SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE " +
			"=?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND MSGTIME >=(SELECT MSGTIME FROM EIM_CHATLOGS " +
			"WHERE MSGID=?)  ORDER BY MSGTIME DESC";
	
	/**
	 * 动态查询
	 */

	public static final String GET_NEWS_LIST_EIM_CHATLOGS = new StringBuffer().append(
			"SELECT MSGID, MSGTIME, BODY,SENDERCODE,SENDERNAME").append(",RECEIVERCODE,RECEIVERNAME,STATUS,MSGTYPE,MODE")
			// 查未读消息数
			.append(",READ,SHOWORDER,ORIGIN,'chat' AS TYPE").append(", (").append("SELECT COUNT(1) ")
			.append("FROM EIM_CHATLOGS C ").append("WHERE ((C.SENDERCODE = T.SENDERCODE ").append("AND C.RECEIVERCODE = T.RECEIVERCODE) ")
			.append("OR (C.SENDERCODE = T.RECEIVERCODE ").append("AND C.RECEIVERCODE = T.SENDERCODE)) ").append("AND (C.`READ` <> 1 ")
			.append("OR C.`READ` IS NULL) ").append(") AS UNREADCOUNT,0 AS MENTION ")
			// 排序并分组
			.append("FROM ( SELECT * FROM ").append("( SELECT GROUPCODE, MAX(MSGTIME) AS MSGTIME1 ").append("FROM ( SELECT CASE WHEN RECEIVERCODE = ?  ")
			.append("THEN RECEIVERCODE || SENDERCODE ELSE SENDERCODE || RECEIVERCODE END AS GROUPCODE ").append(",MSGTIME FROM EIM_CHATLOGS ) ")
			.append("GROUP BY GROUPCODE ) T1 ").append("LEFT JOIN ( ")
			.append("SELECT CASE WHEN RECEIVERCODE = ?  ").append("THEN RECEIVERCODE || SENDERCODE ")
			.append("ELSE SENDERCODE || RECEIVERCODE END AS GROUPCODE , * ")
			.append("FROM EIM_CHATLOGS ) T2 ON T1.GROUPCODE = T2.GROUPCODE ")
			.append("AND T1.MSGTIME1 = T2.MSGTIME GROUP BY T2.MSGTIME ) T ").append("UNION ALL ")
			.append("SELECT MSGID, MSGTIME, BODY, SENDERCODE, SENDERNAME").append(", RECEIVERCODE, RECEIVERNAME, STATUS, MSGTYPE, MODE")
			.append(", READ, SHOWORDER, ORIGIN, 'groupchat' AS TYPE").append(", (").append("SELECT COUNT(1) ")
			.append("FROM EIM_GROUPCHATLOGS G ").append("WHERE (G.`READ` <> 1 ").append("OR G.`READ` IS NULL) ")
			.append("AND G.RECEIVERCODE = T.RECEIVERCODE ").append(") AS UNREADCOUNT ")
			// 判断消息是否提到了我
			.append(",(SELECT COUNT(1) FROM EIM_GROUPCHATLOGS LOGG,EIM_LOGS_MENTION LOGM WHERE LOGG.MSGID = LOGM.MSGID ")
			.append("AND (LOGG.`READ` <> 1 OR LOGG.`READ` IS NULL) AND LOGG.MSGTYPE= 10 ")
			.append("AND (LOGM.MENTIONID LIKE '%'||?||'%' OR LOGM.MENTIONID LIKE 'ALL') AND LOGG.RECEIVERCODE=T.RECEIVERCODE) AS MENTION ")
			// 查询旧 群组消息
			.append("FROM ( SELECT * FROM ( ").append("SELECT RECEIVERCODE, max(msgtime) AS MSGTIME1 ")
			.append("FROM EIM_GROUPCHATLOGS GROUP BY RECEIVERCODE ) T1 ")
			.append("LEFT JOIN EIM_GROUPCHATLOGS T2 ON T1.RECEIVERCODE = T2.RECEIVERCODE  ")
			.append("AND T1.MSGTIME1 = T2.MSGTIME GROUP BY MSGTIME )T ").append("UNION ALL ")
			.append("SELECT MSGID, MSGTIME, BODY, SENDERCODE, SENDERNAME").append(", RECEIVERCODE, RECEIVERNAME, STATUS, MSGTYPE, MODE")
			.append(", READ, SHOWORDER, ORIGIN, 'pubplat' AS TYPE").append(", ( ").append("SELECT COUNT(1) ")
			.append("FROM EIM_PUBPLATLOGS G ").append("WHERE (G.`READ` <> 1 ").append("OR G.`READ` IS NULL) ")
			.append("AND G.RECEIVERCODE = T.RECEIVERCODE ").append(") AS UNREADCOUNT,0 AS MENTION ")
			// 查询旧 公众号消息
			.append("FROM ( SELECT * FROM ( ").append("SELECT RECEIVERCODE, max(msgtime) AS MSGTIME1 ")
			.append("FROM EIM_PUBPLATLOGS GROUP BY RECEIVERCODE ) T1 ")
			.append("LEFT JOIN EIM_PUBPLATLOGS T2 ON T1.RECEIVERCODE = T2.RECEIVERCODE  ")
			.append("AND T1.MSGTIME1 = T2.MSGTIME GROUP BY MSGTIME )T ").append("ORDER BY MSGTIME DESC ").toString();

	/**
	 * 获取附件信息
	 */

	public static final String GET_NEWS_LIST_EIM_LOGS_VOICE = "SELECT * FROM EIM_LOGS_VOICE WHERE  MSGID = ?";

	/**
	 * Loads the image attachment of one message, which has one placeholder for the MSGID. MSGID is
	 * this table's primary key, so the result has zero or one row. It has zero rows when no image
	 * row was stored, or after a DELETE_*_EIM_LOGS_IMAGE statement removed it. WIDTH, HEIGHT and
	 * ORIGINAL are plain integer columns. FILESTATUS is changed only through
	 * UPDATA_STATUS_EIM_LOGS_IMAGE, which binds the new status first and the MSGID second.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_IMAGE = "SELECT * FROM EIM_LOGS_IMAGE WHERE  MSGID = ?";

	/**
	 * Fetches the location attachment by MSGID, which is the primary key, so the result has at
	 * most one row. LONGITUDE and LATITUDE are declared VARCHAR2(36), so they come back as text
	 * and the reader must parse them before doing any numeric use. The thumbnail columns
	 * (THUMBNAILID, THUMBNAILPATH, THUMBNAILNAME, FILESIZE) live in the same row. FILESTATUS is
	 * changed by UPDATA_STATUS_EIM_LOGS_LOCATION, which binds the status first and the MSGID
	 * second.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_LOCATION = "SELECT * FROM EIM_LOGS_LOCATION WHERE  MSGID = ?";

	/**
	 * Fetches the video-call attachment by MSGID, which is the primary key, so the result has at
	 * most one row. LENGTH is declared VARCHAR2(100) here, whereas the voice table declares its
	 * LENGTH as INTEGER. A reader that handles both kinds must therefore read this column as text.
	 * VIDEOSTATUS is changed through UPDATA_VIDEOSTATUS_EIM_LOGS_VIDEOCALL, which binds the status
	 * first and the MSGID second.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_VIDEOCALL = "SELECT * FROM EIM_LOGS_VIDEOCALL WHERE  MSGID = ?";

	/**
	 * Fetches the notice attachment by MSGID, which is the primary key, so the result has at most
	 * one row. The table is created without RECEIVER; that column appears only after
	 * ADD_RECEIVER_EIM_LOGS_NOTICE has run on the database. SELECT * returns it only on databases
	 * where that ALTER was applied, so columns should be read by name rather than by position.
	 * UPDATA_EVENTTYPE_EIM_LOGS_NOTICE matches on VALUE rather than MSGID, so one such update
	 * changes every notice row that shares the value.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_NOTICE = "SELECT * FROM EIM_LOGS_NOTICE WHERE  MSGID = ?";

	/**
	 * Fetches the file attachment by MSGID, which is the primary key, so the result has at most
	 * one row. Unlike the voice and image tables, FILESIZE is declared FLOAT(50,3), so it should
	 * be read as a floating value rather than an integer. The row also carries FILETYPE and MD5.
	 * FILESTATUS is changed by UPDATA_STATUS_EIM_LOGS_FILE, which binds the status first and the
	 * MSGID second.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_FILE = "SELECT * FROM EIM_LOGS_FILE WHERE  MSGID = ?";

	/**
	 * Fetches the withdraw record by its own MSGID, which is the primary key, so the result has at
	 * most one row. Its OBJMSGID, OBJMSGTIME, OBJBODY and OBJMSGTYPE columns mirror the MSGID,
	 * MSGTIME, BODY and MSGTYPE columns of the log tables, so a reader can rebuild those four
	 * fields from this row alone. OBJMSGID is neither a key nor indexed, so a lookup by that value
	 * would need its own statement. This MSGID-based query does not cover it.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_WITHDRAW = "SELECT * FROM EIM_LOGS_WITHDRAW WHERE  MSGID = ?";

	/**
	 * Fetches the mention row by MSGID, which is the primary key, so the result has at most one
	 * row. MENTIONID is a single VARCHAR2(4000) text value. GET_NEWS_LIST_EIM_CHATLOGS matches it
	 * with LIKE '%'||?||'%', or by the literal ALL, so the stored text is searched as a substring
	 * and never split into ids. For example, a bound id of 12 also counts against a stored value
	 * containing 312. DELETE_*_EIM_LOGS_MENTION statements exist only for group logs.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_MENTION = "SELECT * FROM EIM_LOGS_MENTION WHERE  MSGID = ?";

	/**
	 * Fetches the contact-card attachment by MSGID, which is the primary key, so the result has at
	 * most one row. IMAGEDATA is a BLOB, so it must be read as bytes rather than as a string.
	 * PHONENUM allows up to 2000 characters, and the position column is declared under the name
	 * POSITON, which column lookups must use exactly as spelled. Every log table has a matching
	 * DELETE_*_EIM_LOGS_VCARD statement.
	 */
	public static final String GET_NEWS_LIST_EIM_LOGS_VCARD = "SELECT * FROM EIM_LOGS_VCARD WHERE  MSGID = ?";
	
	/**
	 * 群聊聊天
	 */
	
	/**
	 * 创建群聊聊天表
	 */
	public static final String EIM_GROUPCHATLOGS_CREATE = "CREATE TABLE  EIM_GROUPCHATLOGS (MSGTIME VARCHAR2(30),"
			+ "BODY VARCHAR2(2000),"
			+ "SENDERCODE VARCHAR2(50)  NOT NULL,RECEIVERCODE VARCHAR2(50)  NOT NULL,"
			+ "MSGTYPE INTEGER  ," + "STATUS  INTEGER," + "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"
			+ "SENDERNAME VARCHAR2(50),RECEIVERNAME  VARCHAR2(50),READ  INTEGER,SHOWORDER  INTEGER ,MODE INTEGER,"
			+ "ORIGIN VARCHAR2(50));";
	
	/**
	 * 表名
	 */
	public static final String DB_GROUPCHAT_TABLE_NAME = "EIM_GROUPCHATLOGS";
	
	
    /**
     * 根据消息Id查询消息
     */
    public static final String SELECT_MSGID_EIM_GROUPCHATLOGS = "SELECT MSGID FROM EIM_GROUPCHATLOGS WHERE MSGID =?";
    
    
    /**
     * 根据消息Id查询阅读状态
     */
    public static final String SELECT_READ_EIM_GROUPCHATLOGS = "SELECT READ FROM EIM_GROUPCHATLOGS WHERE MSGID =?";
    
    /**
     * 查询公共平台消息表状态
     */
    public static final String SELECT_STATUS_EIM_PUBPLATLOGS = "SELECT * FROM EIM_PUBPLATLOGS WHERE STATUS =? AND MSGID=?";
    
	/**
	 * 查询群组消息表状态
	 */
	public static final String SELECT_STATUS_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE STATUS =? AND MSGID=?";
	
	
	/**
	 * 群组置已读
	 */
	public static final String UPDATA_READ_STATUS_EIM_GROUPCHATLOGS = "UPDATE EIM_GROUPCHATLOGS SET READ = 1 WHERE ( SENDERCODE=?   AND READ = 0) OR ( RECEIVERCODE=?  AND READ = 0)";


    /**
     * 群组置已读到时间
     */
    public static final String UPDATA_READ_STATUS_TIME_EIM_GROUPCHATLOGS = "UPDATE EIM_GROUPCHATLOGS SET READ = 1 WHERE ( RECEIVERCODE=?  AND READ = 0) AND MSGTIME <= ? ";

    /**
     * 根据消息ID修改数据状态
     */
    public static final String UPDATA_STATUS_EIM_GROUPCHATLOGS = "UPDATE EIM_GROUPCHATLOGS SET STATUS = ? , MSGTIME=? WHERE MSGID = ? AND MSGTYPE <> 9";
    
    /**
     * 查询群组聊天消息表
     */
    public static final String SELECT_HIS_NOW_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE "
			+ "( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?) ORDER BY MSGTIME DESC";
    
    /**
     * 查询最近的消息记录
     */
    public static final String SELECT_RECENT_BY_NULL_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE RECEIVERCODE = ?  ORDER BY MSGTIME DESC LIMIT 0,?";
	
	
	/**
     * 根据消息时间查询最近记录
     */
    public static final String SELECT_RECENT_BY_MSGID_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE  RECEIVERCODE =? AND MSGTIME <?  ORDER BY MSGTIME DESC LIMIT 0,?";
  
  
    /**
     * 查询已收到的最新记录
     */
    public static final String SELECT_LATELY_BY_NULL_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE RECEIVERCODE = ?  AND STATUS = 2 ORDER BY MSGTIME DESC";
    
	/**
     * 根据消息ID查询最近记录
     */
    public static final String SELECT_LATELY_BY_MSGID_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE  RECEIVERCODE =? AND MSGTIME >(SELECT MSGTIME FROM EIM_GROUPCHATLOGS WHERE MSGID= ? ) AND STATUS = 2 ORDER BY MSGTIME DESC";

	
	/**
     * 根据消息ID查询旧消息记录
     */
    public static final String SELECT_SEARCH_BY_MSGID_EIM_GROUPCHATLOGS = "SELECT * FROM EIM_GROUPCHATLOGS WHERE  RECEIVERCODE =? AND MSGTIME >=(SELECT MSGTIME FROM EIM_GROUPCHATLOGS WHERE MSGID= ? )  ORDER BY MSGTIME DESC";
    
    /**
     * 根据群组ID修改群组名称
     */
    public static final String UPDATE_ROOMNAME_EIM_GROUPCHATLOGS = "UPDATE EIM_GROUPCHATLOGS SET RECEIVERNAME= ? WHERE RECEIVERCODE=?";
    
	
	/**
	 * Holds a bare condition with one placeholder, the group code. Unlike the four-argument
	 * DB_CHAT_WHERE_CLAULE, it identifies a group conversation by RECEIVERCODE alone. That matches
	 * the group delete, recent-history and unread-count statements. SELECT_EIM_GROUPCHATLOGS and
	 * UPDATA_READ_STATUS_EIM_GROUPCHATLOGS also accept the code as SENDERCODE. A statement built
	 * from this fragment therefore skips rows that only those two would match.
	 */
	public static final String DB_GROPUCHAT_WHERE_CLAULE = "RECEIVERCODE=? ";
	
	/**
	 * 公共平台
	 */
	
	/**
	 * 创建公共平台聊天表
	 */
	public static final String EIM_PUBPLATLOGS_CREATE = "CREATE TABLE  EIM_PUBPLATLOGS (MSGTIME VARCHAR2(30),"
			+ "BODY VARCHAR2(2000)," + "SENDERCODE VARCHAR2(50)  NOT NULL," +
			"RECEIVERCODE VARCHAR2(50)  NOT NULL,"
			+ "MSGTYPE INTEGER  ," + "STATUS  INTEGER," + "MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"
			+ "SENDERNAME VARCHAR2(50),RECEIVERNAME  VARCHAR2(50),READ  INTEGER,SHOWORDER  INTEGER ,MODE INTEGER,"
			+ "ORIGIN VARCHAR2(50));";
	
	/**
     * 根据消息Id查询消息
     */
    public static final String SELECT_MSGID_EIM_PUBPLATLOGS = "SELECT MSGID FROM EIM_PUBPLATLOGS WHERE MSGID =?";
    
    
    /**
     * 根据消息Id查询阅读状态
     */
    public static final String SELECT_READ_EIM_PUBPLATLOGS = "SELECT READ FROM EIM_PUBPLATLOGS WHERE MSGID =?";
    
    /**
	 * 公共平台置已读
	 */
	public static final String UPDATA_READ_STATUS_EIM_PUBPLATLOGS = "UPDATE EIM_PUBPLATLOGS SET READ = 1 WHERE ( SENDERCODE=?   AND READ = 0) OR ( RECEIVERCODE=?  AND READ = 0)";


    /**
     * 公共平台置已读到时间
     */
    public static final String UPDATA_READ_STATUS_TIME_EIM_PUBPLATLOGS = "UPDATE EIM_PUBPLATLOGS SET READ = 1 WHERE ( RECEIVERCODE=?  AND READ = 0) AND MSGTIME <= ? ";

    /**
     * 根据消息ID修改数据状态
     */
    public static final String UPDATA_STATUS_EIM_PUBPLATLOGS = "UPDATE EIM_PUBPLATLOGS SET STATUS = ? , MSGTIME=? WHERE MSGID = ? AND MSGTYPE <> 9";
    
    /**
     * 根据平台ID修改平台名称
     */
    public static final String UPDATE_ROOMNAME_EIM_PUBPLATLOGS = "UPDATE EIM_PUBPLATLOGS SET RECEIVERNAME= ? WHERE RECEIVERCODE=?";
    
    /**
     * 查询最近的消息记录
     */
    public static final String SELECT_RECENT_BY_NULL_EIM_PUBPLATLOGS = "SELECT * FROM EIM_PUBPLATLOGS WHERE RECEIVERCODE = ?  ORDER BY MSGTIME DESC LIMIT 0,?";
    
    /**
     * 根据消息时间查询最近记录
     */
    public static final String SELECT_RECENT_BY_MSGID_EIM_PUBPLATLOGS = "SELECT * FROM EIM_PUBPLATLOGS WHERE  RECEIVERCODE =? AND MSGTIME <?  ORDER BY MSGTIME DESC LIMIT 0,?";
    

	
	/**
     * 查询已收到的最新记录
     */
    public static final String SELECT_LATELY_BY_NULL_EIM_PUBPLATLOGS = "SELECT * FROM EIM_PUBPLATLOGS WHERE RECEIVERCODE = ?  AND STATUS = 2 ORDER BY MSGTIME";
    
    /**
     * 根据消息ID查询最近记录
     */
    public static final String SELECT_LATELY_BY_MSGID_EIM_PUBPLATLOGS = "SELECT * FROM EIM_PUBPLATLOGS WHERE  RECEIVERCODE =? AND "
    		+ " MSGTIME >(SELECT MSGTIME FROM EIM_PUBPLATLOGS WHERE MSGID= ? ) AND STATUS = 2 ORDER BY MSGTIME DESC";

	/**
     * 根据消息ID查询旧消息记录
     */
    public static final String SELECT_SEARCH_BY_MSGID_EIM_PUBPLATLOGS = "SELECT * FROM EIM_PUBPLATLOGS WHERE  RECEIVERCODE =? AND "
    		+ " MSGTIME >=(SELECT MSGTIME FROM EIM_PUBPLATLOGS WHERE MSGID= ? )  ORDER BY MSGTIME DESC";
    
    
    /**
	 * 根据id查询公共平台消息表中指定类型的消息
	 */
	public static final String SELECT_EIM_PUBPLATLOGS_IMG = "SELECT * FROM EIM_PUBPLATLOGS WHERE  (SENDERCODE=? OR RECEIVERCODE=?) AND MSGTYPE=? ORDER BY MSGTIME DESC";
	
	/**
     * 根据平台Id查询公共平台消息表中id
     */
    public static final String SELECT_EIM_PUBPLATLOGS = "SELECT MSGID FROM EIM_PUBPLATLOGS WHERE  SENDERCODE=? OR RECEIVERCODE=?";
    /**
     * Takes two placeholders: the platform's RECEIVERCODE, then an inclusive cutoff time. It uses
     * the same filter as DELETE_TIME_EIM_PUBPLATLOGS and the DELETE_TIME_*_EIM_PUBPLATLOGS
     * attachment deletes, so with the same arguments it lists the MSGIDs they remove.
     * SELECT_EIM_PUBPLATLOGS just above also accepts the code as SENDERCODE. Because the
     * comparison is <=, binding the platform's newest MSGTIME as the cutoff returns its whole
     * history, including that newest message.
     */
    public static final String SELECT_TIME_EIM_PUBPLATLOGS = "SELECT MSGID FROM EIM_PUBPLATLOGS WHERE  RECEIVERCODE=? AND MSGTIME <= ? ";
    
	/**
	 * 图文消息
	 */
	public static final String EIM_LOGS_ARTICLE_CREATE = "CREATE TABLE EIM_LOGS_ARTICLE (TITLE VARCHAR2(500),"
			+ "SUBTITLE VARCHAR2(500)," + "FILEID VARCHAR2(36)," + "URL   VARCHAR2(100),"
			+ "OBJID VARCHAR2(50)  PRIMARY KEY NOT NULL ," + "SHOWORDER   INTEGER ,MSGID VARCHAR2(50)  NOT NULL);";
	
	
	/**
	 * 图文消息 发送ID
	 */
	public static final String ADD_BID_EIM_LOGS_ARTICLE ="ALTER TABLE EIM_LOGS_ARTICLE ADD COLUMN "
			+ "BID VARCHAR2(36)";

	/**
	 * 图文消息 类型
	 */
	public static final String ADD_LINKTYPE_EIM_LOGS_ARTICLE ="ALTER TABLE EIM_LOGS_ARTICLE ADD COLUMN "
			+ "LINKTYPE INTEGER DEFAULT -1";
	
	/**
     * 根据消息Id查询消息
     */
    public static final String SELECT_MSGID_EIM_LOGS_ARTICLE = "SELECT MSGID FROM EIM_LOGS_ARTICLE WHERE MSGID =?";
    
    /**
     * EIM_LOGS_ARTICLE is the one attachment table keyed by OBJID. MSGID is only NOT NULL there,
     * so one message can own several article rows, and GET_NEWS_LIST_EIM_LOGS_ARTICLE returns them
     * ordered by SHOWORDER. BID and LINKTYPE exist only after ADD_BID_EIM_LOGS_ARTICLE and
     * ADD_LINKTYPE_EIM_LOGS_ARTICLE have run. Rows present when LINKTYPE is added, and later
     * inserts that omit it, get -1. Adding a column that already exists fails, so each ALTER must
     * run once per database.
     */
    public static final String DB_EIM_LOGS_ARTICLE = "EIM_LOGS_ARTICLE";
    
    /**
	 * 获取附件信息
	 */

	public static final String GET_NEWS_LIST_EIM_LOGS_ARTICLE = "SELECT * FROM EIM_LOGS_ARTICLE WHERE  MSGID = ? ORDER BY SHOWORDER";
	
	/**
	 * 通过关键字查询相关聊天记录
	 */
	
	public static final String SEARCH_CHAT_BY_KEY = "SELECT MSGID,MSGTIME,MSGTYPE,BODY,"
			+ "SENDERCODE,SENDERNAME,RECEIVERCODE,RECEIVERNAME, 'chat' AS TYPE,STATUS,"
			+ "MODE,READ,SHOWORDER,ORIGIN FROM EIM_CHATLOGS C WHERE C.BODY LIKE ? "

			+ "UNION "
			+ "SELECT MSGID,MSGTIME,MSGTYPE,BODY,"
			+ "SENDERCODE,SENDERNAME,RECEIVERCODE,RECEIVERNAME,'chatGroup' AS TYPE,STATUS,"
			+ "MODE,READ,SHOWORDER,ORIGIN FROM EIM_GROUPCHATLOGS G WHERE G.BODY LIKE ? "
			
			+ "UNION "
			+ "SELECT MSGID,MSGTIME,MSGTYPE,BODY,"
			+ "SENDERCODE,SENDERNAME,RECEIVERCODE,RECEIVERNAME,'chatPubPlat' AS TYPE,STATUS,"
			+ "MODE,READ,SHOWORDER,ORIGIN FROM EIM_PUBPLATLOGS G WHERE G.BODY LIKE ? "
			
			+ "ORDER BY MSGTIME DESC";


    /**
     * 查询一对一聊天未读消息数
     */
    public static final String GET_COUNT_EIM_CHATLOGS = "SELECT COUNT(1) FROM EIM_CHATLOGS  WHERE ((SENDERCODE = ? AND RECEIVERCODE = ?) " +
			"OR (SENDERCODE = ? AND RECEIVERCODE = ?)) AND (`READ` <> 1 OR `READ` IS NULL)";

    /**
     * 查询群聊未读消息数
     */
    public static final String GET_COUNT_EIM_GROUPCHATLOGS = "SELECT COUNT(1) FROM EIM_GROUPCHATLOGS  WHERE " +
			"RECEIVERCODE = ? AND (`READ` <> 1 OR `READ` IS NULL)";

    /**
     * 查询平台未读消息数
     */
    public static final String GET_COUNT_EIM_PUBPLATLOGS = "SELECT COUNT(1) FROM EIM_PUBPLATLOGS  WHERE RECEIVERCODE = ? " +
			"AND (`READ` <> 1 OR `READ` IS NULL)";
	
	/**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_EIM_LOGS_WITHDRAW_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN (SELECT " +
    		"E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_EIM_LOGS_VOICE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_EIM_LOGS_IMAGE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_EIM_LOGS_LOCATION_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_EIM_LOGS_VIDEOCALL_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_EIM_LOGS_NOTICE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_EIM_LOGS_ARTICLE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_EIM_LOGS_FILE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_EIM_LOGS_VCARD_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息
     */
    public static final String DELETE_EIM_CHATLOGS = "DELETE FROM EIM_CHATLOGS  WHERE ( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)";
    
    
    /**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_TIME_EIM_LOGS_WITHDRAW_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN (SELECT " +
    		"E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))" +
    		"AND MSGTIME <= ? ) ";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_TIME_EIM_LOGS_VOICE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_TIME_EIM_LOGS_IMAGE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_TIME_EIM_LOGS_LOCATION_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_TIME_EIM_LOGS_VIDEOCALL_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_TIME_EIM_LOGS_NOTICE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_TIME_EIM_LOGS_ARTICLE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_TIME_EIM_LOGS_FILE_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_TIME_EIM_LOGS_VCARD_EIM_CHATLOGS = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND "
    		+ "E.RECEIVERCODE=?)) AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息
     */
    public static final String DELETE_TIME_EIM_CHATLOGS = "DELETE FROM EIM_CHATLOGS  WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTIME <= ? ";
    
    
    /**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_EIM_LOGS_WITHDRAW_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN " +
    		"(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_EIM_LOGS_VOICE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_EIM_LOGS_IMAGE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_EIM_LOGS_LOCATION_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_EIM_LOGS_VIDEOCALL_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_EIM_LOGS_NOTICE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_EIM_LOGS_ARTICLE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_EIM_LOGS_FILE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";

    /**
     * 删除聊天消息相关的MENTION
     */
    public static final String DELETE_EIM_LOGS_MENTION_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_MENTION C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_EIM_LOGS_VCARD_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)";


    /**
     * 删除聊天消息
     */
    public static final String DELETE_EIM_GROUPCHATLOGS = "DELETE FROM EIM_GROUPCHATLOGS  WHERE RECEIVERCODE = ? ";
    
    
    /**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_TIME_EIM_LOGS_WITHDRAW_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN (SELECT " +
    		"E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? ) ";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_TIME_EIM_LOGS_VOICE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_TIME_EIM_LOGS_IMAGE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_TIME_EIM_LOGS_LOCATION_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_TIME_EIM_LOGS_VIDEOCALL_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_TIME_EIM_LOGS_NOTICE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_TIME_EIM_LOGS_FILE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";

    /**
     * 删除聊天消息相关的MENTION
     */
    public static final String DELETE_TIME_EIM_LOGS_MENTION_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_MENTION C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";

    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_TIME_EIM_LOGS_ARTICLE_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_TIME_EIM_LOGS_VCARD_EIM_GROUPCHATLOGS = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";


    /**
     * 删除聊天消息
     */
    public static final String DELETE_TIME_EIM_GROUPCHATLOGS = "DELETE FROM EIM_GROUPCHATLOGS  WHERE  RECEIVERCODE=? AND MSGTIME <= ? ";
    
    /**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_EIM_LOGS_WITHDRAW_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_EIM_LOGS_VOICE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_EIM_LOGS_IMAGE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_EIM_LOGS_LOCATION_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_EIM_LOGS_VIDEOCALL_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_EIM_LOGS_NOTICE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_EIM_LOGS_FILE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";

    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_EIM_LOGS_ARTICLE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_EIM_LOGS_VCARD_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)";

    /**
     * 删除聊天消息
     */
    public static final String DELETE_EIM_PUBPLATLOGS = "DELETE FROM EIM_PUBPLATLOGS  WHERE RECEIVERCODE = ? ";
    
    /**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_TIME_EIM_LOGS_WITHDRAW_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN (" +
    		"SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? ) ";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_TIME_EIM_LOGS_VOICE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_TIME_EIM_LOGS_IMAGE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_TIME_EIM_LOGS_LOCATION_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_TIME_EIM_LOGS_VIDEOCALL_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_TIME_EIM_LOGS_NOTICE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_TIME_EIM_LOGS_FILE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";

    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_TIME_EIM_LOGS_ARTICLE_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_TIME_EIM_LOGS_VCARD_EIM_PUBPLATLOGS = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )";

    /**
     * 删除聊天消息
     */
    public static final String DELETE_TIME_EIM_PUBPLATLOGS = "DELETE FROM EIM_PUBPLATLOGS  WHERE  RECEIVERCODE=? AND MSGTIME <= ? ";
    
    
    /**
     * 删除聊天消息相关的消息撤回记录
     */
    public static final String DELETE_EIM_LOGS_WITHDRAW_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_WITHDRAW C WHERE C.MSGID IN (SELECT " +
    		"E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的语音
     */
    public static final String DELETE_EIM_LOGS_VOICE_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_VOICE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的图片
     */
    public static final String DELETE_EIM_LOGS_IMAGE_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_IMAGE C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的文件
     */
    public static final String DELETE_EIM_LOGS_FILE_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_FILE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息
     */
    public static final String DELETE_EIM_CHATLOGS_SELF = "DELETE FROM EIM_CHATLOGS  WHERE ( SENDERCODE=? AND RECEIVERCODE=?)";

    /**
     * 删除聊天消息相关的VCARD
     */
    public static final String DELETE_EIM_LOGS_VCARD_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_VCARD C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的位置
     */
    public static final String DELETE_EIM_LOGS_LOCATION_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_LOCATION C WHERE C.MSGID IN ("
    		+ "SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的图文消息
     */
    public static final String DELETE_EIM_LOGS_ARTICLE_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_ARTICLE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的告知
     */
    public static final String DELETE_EIM_LOGS_NOTICE_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_NOTICE C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    /**
     * 删除聊天消息相关的视频通话
     */
    public static final String DELETE_EIM_LOGS_VIDEOCALL_EIM_CHATLOGS_SELF = "DELETE  FROM EIM_LOGS_VIDEOCALL C WHERE C.MSGID IN "
    		+ "(SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))";
    
    
    /**
     * 已读
     */
    public static final String COUNT_READ_EIM_RECEIPT_LOGS = "SELECT COUNT(1)  FROM EIM_RECEIPT_LOGS WHERE BID = ? AND  RECEIPTMSGTIME > ?";
}
