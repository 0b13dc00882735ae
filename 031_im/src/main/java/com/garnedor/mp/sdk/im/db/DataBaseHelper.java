/*
 * Keeps one SQLite helper per database file name and wraps that helper's single shared connection
 * for the chat tables. The file name comes from the signed-in user's ids or from the caller.
 * Callers get an instance with getInstance and open it with getRead or getWrite, then run queries,
 * statements, inserts, deletes or transactions through the shared myDataBase field. Each open must
 * be followed by one close, and a counter decides when the connection is really shut. onCreate
 * builds the base tables and then replays every onUpgrade step, which moves the schema forward one
 * version at a time. Text statements have "[S]." removed outside quoted literals before they run.
 */
package com.garnedor.mp.sdk.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.net.model.MobileUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 负责数据库方法各项调用
 *
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	/**
	 * Connection used by every data method. It is null until getRead or getWrite runs and again
	 * after the last matching close. Most methods check for null and skip the work, but the three
	 * transaction wrappers do not.
	 */
	private SQLiteDatabase myDataBase;
    private static Context myContext;
    /**
     * Read by the constructor. When the stored file has a lower version, SQLiteOpenHelper calls
     * onUpgrade with the stored version as oldVersion, so each raise needs a new case there.
     */
    public static int DATABASE_VERSION = 12;  //版本号
    
    /**
     * Static and overwritten by both getInstance methods; its value at the moment the constructor
     * runs fixes which file the new helper opens.
     */
    private static String DB_NAME = "jqxv5";
    /**
     * Cache of helpers by database name. A second request for the same name returns the same
     * helper, so its open counter and connection are shared by all callers of that name.
     */
    private static Map<String, DataBaseHelper> dbInstanceMap = new HashMap<String, DataBaseHelper>();
	/**
	 * Counts open calls not yet matched by close.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger(); //原子计数类
	public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

	/**
	 * Synchronized on the class, like the other getInstance, so the static name cannot change
	 * between its assignment and the constructor. A user with a uid gets uid, then company id,
	 * then "DBv2": uid "u1" and compId "c9" give "u1c9DBv2". Switching users therefore yields a
	 * separate file and helper, and returning to an earlier user reuses the cached one.
	 */
	public static  synchronized DataBaseHelper getInstance(Context context){
		MobileUser user = SDKInit.getUser();
		myContext = context;
		if(user.getUid() != null){
			// DB_NAME is static and is read by the constructor. It must be set before new
			// DataBaseHelper(...) runs.
			DB_NAME = user.getUid() + user.getCompId() + "DBv2";
		}else{
			DB_NAME=SDKConst.DEFAULT_DB_NAME;
		}
		// The lookup uses the freshly set name, so each user name maps to exactly one helper.
		DataBaseHelper dbInstance = dbInstanceMap.get(DB_NAME);
		if (dbInstance == null) {
			dbInstance = new DataBaseHelper(context);
			dbInstanceMap.put(DB_NAME, dbInstance);
		}
		return dbInstance;
	}
	
	/**按指定的数据库名获取实例
	 *
	 */
	public static  synchronized DataBaseHelper getInstance(Context context, String dbName){
		// Caller-named variant: the name goes straight into the cache key and the file name, with
		// no user lookup.
		myContext = context;
		// This overrides the user-derived name for every later constructor call until getInstance
		// runs again.
		DB_NAME = dbName;
		DataBaseHelper dbInstance = dbInstanceMap.get(DB_NAME);
		if (dbInstance == null) {
			dbInstance = new DataBaseHelper(context);
			dbInstanceMap.put(dbName, dbInstance);
		}
		return dbInstance;
	}
	
	//数据库实例化
	public synchronized void getRead(){
		// Every getRead or getWrite call must be paired with one close(). The connection is taken
		// from this helper's own database.
		if (mOpenCounter.incrementAndGet() == 1) {
			myDataBase = getReadableDatabase();
		}else{
			myDataBase = getReadableDatabase();
		}
	}
	/**
	 * Same counting as getRead but asks for a writable connection. The handle replaces myDataBase,
	 * so the last open call decides which handle all callers of this helper share.
	 */
	public synchronized void getWrite(){
		if (mOpenCounter.incrementAndGet() == 1) {
			myDataBase = getWritableDatabase();
		}else{
			myDataBase = getWritableDatabase();
		}
	}
	
	/**
	 * Passes straight to myDataBase with no null check, so it throws NullPointerException unless
	 * called between an open and its close. The intended order is beginTransaction, the work,
	 * setTransactionSuccessful, then endTransaction in a finally block, as execList does.
	 */
	public void beginTransaction(){
		myDataBase.beginTransaction();
	}
	
	public void setTransactionSuccessful(){
		myDataBase.setTransactionSuccessful();
	}
	
	public void endTransaction(){
		myDataBase.endTransaction();
	}
	
	//关闭数据库连接
	@Override	
	public synchronized void close() {
		// Only the close that brings the counter to zero shuts the connection. For example, two
		// opens followed by one close give 1, so nothing closes; the second close gives 0, closes
		// myDataBase and the helper.
		if (mOpenCounter.decrementAndGet() == 0) {
			if(myDataBase != null){
				myDataBase.close();
				myDataBase = null;
			}
			super.close();
		} else if (mOpenCounter.get() <= 0) {
			mOpenCounter.set(0);
		}
	}
	//sqlite新建数据库
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the file does not exist yet. All but one of these
		// CREATE statements lack IF NOT EXISTS, and each message and attachment table uses MSGID
		// as primary key, so each holds at most one row per message id.
		Log.e("ifjdf", "-----数据库执行了oncreate方法");
		/**
		 * 单聊消息数据库
		 */
		db.execSQL("CREATE TABLE  EIM_CHATLOGS ("+
				"MSGTIME VARCHAR2(30),"+     //消息发送时间
				"BODY VARCHAR2(2000),"+      //消息内容
				"SENDERCODE VARCHAR2(50)  NOT NULL,"+    //发送人
				"RECEIVERCODE VARCHAR2(50)  NOT NULL,"+
				"MSGTYPE INTEGER  ,"+	//消息类型
				"STATUS  INTEGER,"+		//消息状态
				"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"+	//消息ID
				"SENDERNAME VARCHAR2(50),"+		//发送人名称
				"RECEIVERNAME  VARCHAR2(50),"+	//接受人名称
				"READ  INTEGER,"+   //是否已读
				"SHOWORDER  INTEGER ,"+   //记录序号
				"MODE INTEGER,"+  //消息方向
				"ORIGIN VARCHAR2(50)"+//消息来源
        ");");
		/**
		 * 群聊消息数据库
		 */
		db.execSQL("CREATE TABLE  EIM_GROUPCHATLOGS ("+
				"MSGTIME VARCHAR2(30),"+
				"BODY VARCHAR2(2000),"+
				"SENDERCODE VARCHAR2(50)  NOT NULL,"+
				"RECEIVERCODE VARCHAR2(50)  NOT NULL,"+
				"MSGTYPE INTEGER  ,"+
				"STATUS  INTEGER,"+
				"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"+
				"SENDERNAME VARCHAR2(50),"+
				"RECEIVERNAME  VARCHAR2(50),"+
				"READ  INTEGER,"+
				"SHOWORDER  INTEGER ,"+
				"MODE INTEGER,"+
				"ORIGIN VARCHAR2(50)"+
        ");");
		/**
		 * 音频信息数据库
		 * PLAY 是否播放
		 */
		db.execSQL("CREATE TABLE EIM_LOGS_VOICE ("+
				"FILENAME VARCHAR2(100),"+
				"FILEID VARCHAR2(36),"+
				"FILEPATH VARCHAR2(100),"+
				"FILESIZE  INTEGER,"+
				"FILESTATUS   INTEGER,"+
				"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL,"+
				"LENGTH  INTEGER,"+
				"PLAY INTEGER"+
       ");");
		/**
		 * 图片信息数据库
		 */
		db.execSQL("CREATE TABLE EIM_LOGS_IMAGE ("+
				"FILENAME VARCHAR2(100),"+
				"FILEID VARCHAR2(36),"+
				"FILEPATH VARCHAR2(100),"+
				"FILESIZE  INTEGER,"+
				"FILESTATUS   INTEGER,"+
				"WIDTH   INTEGER,"+
				"ORIGINAL   INTEGER,"+
				"HEIGHT   INTEGER,"+
				"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL"+
       ");");
		/**
		 * 用来记录用户获得所有的群聊信息。
		 * ISREMIND : 用来保存是否消息为提示状态
		 * ISSAVE : 用来保存是否为保存到通讯录群
		 * ISTOP : 用来保存是否为群置顶
		 * 
		 * ISREMIND，ISSAVE 默认都是0，由用户自己设置并保存。
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS EIM_GROUP_USER ("+
				 "OBJID  VARCHAR2(36) PRIMARY KEY NOT NULL,"+
				 "USERID  VARCHAR2(36)  DEFAULT NULL,"+
				 "GROUPID  VARCHAR2(36)  DEFAULT NULL,"+
				 "MODIFYTIME  VARCHAR2(20)  NOT NULL,"+
				 "CREATETIME  VARCHAR2(20)  DEFAULT NULL,"+
				 "ISREMIND   INTEGER DEFAULT 0,"+
				 "ISSAVE   INTEGER DEFAULT 0,"+
				 "ISTOP   INTEGER"+
		   ");");
		/**
		 * 文件信息数据库
		 * FILETYPE 文件类型
		 */
		db.execSQL("CREATE TABLE EIM_LOGS_FILE ("+
				"FILENAME VARCHAR2(100),"+
				"FILEID VARCHAR2(36),"+
				"FILEPATH VARCHAR2(100),"+
				"FILESIZE  FLOAT(50,3),"+
				"FILESTATUS   INTEGER,"+
				"FILETYPE   INTEGER,"+
				"MD5   VARCHAR2(50),"+
				"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL"+
       ");");
		// A new file replays the upgrade steps from version 1. With version 12 that is cases 1
		// through 11, so a table added in a later version goes into onUpgrade only, or it would be
		// created twice.
		onUpgrade(db, 1, DATABASE_VERSION);
	}
	//升级数据库
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		// 逐个版本依次升级
		for(int i=oldVersion;i<newVersion;i++){
			// Case i moves the schema from version i to i+1. For example, oldVersion 10 and
			// newVersion 12 run case 10 (adds RECEIVER) and then case 11 (creates
			// EIM_RECEIPT_LOGS).
			switch (i) {
			case 1:
				/**
				 * 公众号消息数据库
				 */
				db.execSQL("CREATE TABLE  EIM_PUBPLATLOGS ("+
						"MSGTIME VARCHAR2(30),"+		//消息发送时间
						"BODY VARCHAR2(2000),"+     //消息内容
						"SENDERCODE VARCHAR2(50)  NOT NULL,"+    //发送人
						"RECEIVERCODE VARCHAR2(50)  NOT NULL,"+
						"MSGTYPE INTEGER  ,"+
						"STATUS  INTEGER,"+
						"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"+
						"SENDERNAME VARCHAR2(50),"+
						"RECEIVERNAME  VARCHAR2(50),"+
						"READ  INTEGER,"+
						"SHOWORDER  INTEGER ,"+			//排序字段
						"MODE INTEGER,"+
						"ORIGIN VARCHAR2(50)"+			//消息来源
		        ");");
				break;
			case 2:
				/**
				 * 图文消息数据库
				 */
				db.execSQL("CREATE TABLE EIM_LOGS_ARTICLE ("+
						"TITLE VARCHAR2(500),"+
						"SUBTITLE VARCHAR2(500),"+
						"FILEID VARCHAR2(36),"+
						"URL   VARCHAR2(100),"+
						"OBJID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"+
						"SHOWORDER   INTEGER ,"+
						"MSGID VARCHAR2(50)  NOT NULL"+
		       ");");
				break;
			case 3:
				// Needs EIM_LOGS_ARTICLE from case 2, which runs earlier in the same loop or in an
				// earlier upgrade. Existing rows get NULL for BID and -1 for LINKTYPE.
				db.execSQL("ALTER TABLE EIM_LOGS_ARTICLE ADD COLUMN BID VARCHAR2(36)");  
				db.execSQL("ALTER TABLE EIM_LOGS_ARTICLE ADD COLUMN LINKTYPE INTEGER DEFAULT -1");
				break;
			case 4:
				/**
				 * 用来记录用户获得所有的好友信息。
				 * ISFRIND 是否为好友
				 * ISTOP : 用来保存是否为联系人置顶
				 * 
				 * ISFRIND 默认是0，由用户自己设置并保存。
				 */
				db.execSQL("CREATE TABLE IF NOT EXISTS EIM_USER_FRIEND ("+
						"OBJID  VARCHAR2(36) PRIMARY KEY NOT NULL,"+
						"USERID  VARCHAR2(36)  DEFAULT NULL,"+
						"FRIENDID  VARCHAR2(36)  DEFAULT NULL,"+
						"MODIFYTIME  VARCHAR2(20)  NOT NULL,"+
						"CREATETIME  VARCHAR2(20)  DEFAULT NULL,"+
						"ISFRIND   INTEGER DEFAULT 0,"+
						"ISTOP   INTEGER"+
						");");
				/**
				 * 用来记录用户获得所有的公众号信息。
				 * ISREMIND : 用来保存是否消息为提示状态
				 * ISTOP : 用来保存是否为公众号置顶
				 * ISREMIND 默认是0，由用户自己设置并保存。
				 */
				db.execSQL("CREATE TABLE IF NOT EXISTS EIM_PUBPLAT_ATTENTION ("+
						"OBJID  VARCHAR2(36) PRIMARY KEY NOT NULL,"+
						"USERID  VARCHAR2(36)  DEFAULT NULL,"+
						"PUBPLATID  VARCHAR2(36)  DEFAULT NULL,"+
						"MODIFYTIME  VARCHAR2(20)  NOT NULL,"+
						"CREATETIME  VARCHAR2(20)  DEFAULT NULL,"+
						"ISREMIND   INTEGER DEFAULT 0,"+
						"ISTOP   INTEGER"+
						");");
				break;
			case 5:
				/**
				 * 撤回消息数据库
				 */
				db.execSQL("CREATE TABLE EIM_LOGS_WITHDRAW ("+
						"OBJMSGID VARCHAR2(36),"+
						"OBJMSGTIME VARCHAR2(30),"+
						"OBJBODY VARCHAR2(2000),"+
						"OBJMSGTYPE INTEGER  ,"+
						"MODIFYTIME VARCHAR2(20),"+
						"CREATETIME VARCHAR2(20),"+
						"MSGID VARCHAR2(36)  PRIMARY KEY NOT NULL"+
		        ");");
				break;
			case 6:
				/**
				 * 艾特消息数据库
				 */
				db.execSQL("CREATE TABLE  EIM_LOGS_MENTION ("+
						"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"+
						"MENTIONID VARCHAR2(4000),"+
						"MODIFYTIME VARCHAR2(20),"+
						"CREATETIME VARCHAR2(20),"+
						"SHOWORDER  INTEGER" +			//排序字段
						");");
				break;
				
			case 7:
				/**
				 * 名片数据库
				 */
				db.execSQL("CREATE TABLE  EIM_LOGS_VCARD ("+
						"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL ,"+
						"USERID VARCHAR2(100),"+
						"USERNAME VARCHAR2(100),"+
						"PHONENUM VARCHAR2(2000),"+
						"EMAIL VARCHAR2(100),"+
						"POSITON VARCHAR2(50),"+
						"ORGANISENAME VARCHAR2(50),"+
						"COMPNAME VARCHAR2(50),"+
						"FROMNAME VARCHAR2(50),"+
						"IMAGEDATA BLOB,"+
						"RECOMMENDTYPE  INTEGER,"+
						"MODIFYTIME VARCHAR2(20),"+
						"CREATETIME VARCHAR2(20),"+
						"SHOWORDER  INTEGER" +			//排序字段
						");");
				break;
			case 8:
				/**
				 * 位置数据库
				 * 记录位置信息,地图缩略图路径
				 */
				db.execSQL("CREATE TABLE EIM_LOGS_LOCATION ("+
						"LOCATIONINFO VARCHAR2(2000),"+//用户发送的位置信息
						"LONGITUDE VARCHAR2(36),"+
						"LATITUDE VARCHAR2(36),"+
						"LOCATIONNAME VARCHAR2(200),"+
						"THUMBNAILID VARCHAR2(50),"+
						"THUMBNAILPATH VARCHAR2(100),"+
						"THUMBNAILNAME VARCHAR2(100),"+
						"FILESIZE  INTEGER,"+//记录地图缩略图大小
						"FILESTATUS   INTEGER,"+//记录地图缩略图状态
						"MODIFYTIME VARCHAR2(20),"+
						"CREATETIME VARCHAR2(20),"+
						"SHOWORDER  INTEGER,"+
						"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);");
				break;
			case 9:
				/**
				 * 提示消息数据库
				 */
				db.execSQL("CREATE TABLE EIM_LOGS_NOTICE ("+
						"VALUE VARCHAR2(200),"+
						"EVENTTYPE   INTEGER,"+
						"MODIFYTIME VARCHAR2(20),"+
						"CREATETIME VARCHAR2(20),"+
						"SHOWORDER  INTEGER,"+
						"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);");
				/**
				 * 视频数据库
				 */
				db.execSQL("CREATE TABLE EIM_LOGS_VIDEOCALL ("+
						"LENGTH VARCHAR2(100),"+
						"OPERATOR VARCHAR2(100),"+
						"KEY VARCHAR2(50),"+
						"VIDEOSTATUS  INTEGER,"+
						"VIDEOTYPE  INTEGER,"+
						"MODIFYTIME VARCHAR2(20),"+
						"CREATETIME VARCHAR2(20),"+
						"SHOWORDER  INTEGER,"+
						"MSGID VARCHAR2(50)  PRIMARY KEY NOT NULL);");
				break;
			case 10:
				// Alters the notice table that case 9 creates, so it relies on the same ascending
				// order.
				db.execSQL("ALTER TABLE EIM_LOGS_NOTICE ADD COLUMN RECEIVER VARCHAR2(2000)");  
				break;
			case 11:
				/**
				 * 待查收消息数据库
				 */
				db.execSQL("CREATE TABLE EIM_RECEIPT_LOGS ("+
						"BID VARCHAR2(36),"+
						"USERID VARCHAR2(36),"+  //表明对应用户ID
						"RECEIPTMSGTIME VARCHAR2(20),"+
						"OBJID VARCHAR2(36)  PRIMARY KEY NOT NULL);");
				break;
			// Versions without a schema change fall through here and the loop just moves on.
			default:
				break;
			}
		}
	}  
	
	/**
	 * 读取数据
	 */
	public synchronized Cursor queryData(String sql) {
		// Runs the text after "[S]." removal and returns the live Cursor, which the caller must
		// close. It returns null both when no connection is open and when the query throws, so
		// callers cannot tell the two apart.
		Cursor myCursor = null;
		try {
			myCursor = null;
			if (myDataBase != null) {
				myCursor = myDataBase.rawQuery(replaceKeyWords(sql), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return myCursor;
	}
	/**
	 * Unlike queryData, the SQL is not passed through replaceKeyWords, and selectionArgs are bound
	 * to the ? placeholders by SQLite.
	 */
	public synchronized Cursor rawQuery(String sql,String[] selectionArgs) {
		Cursor myCursor = null;
		try {
			myCursor = null;
			if (myDataBase != null) {
				myCursor = myDataBase.rawQuery(sql,selectionArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return myCursor;
	}
	/**
	 * 仅用来做数据库各表的基本操作
	 * 插入,删除,修改,清除
	 * 不做本业务逻辑处理.
	 */
	public synchronized boolean execNonQuery(String sql) {
		// True only means nothing threw. With no open connection nothing runs and true is still
		// returned.
		try {
			if (myDataBase != null) {
				myDataBase.execSQL(replaceKeyWords(sql));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public synchronized boolean execulte(String sql,String[] ParameterValues) {
		// Binds ParameterValues to placeholders and skips replaceKeyWords. As with execNonQuery,
		// it returns true when no connection is open.
		try {
			if (myDataBase != null) {
				myDataBase.execSQL(sql,ParameterValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 插入数据方法
	 * @param values 要插入的数据
	 */
	public synchronized boolean insert(String table, String nullColumnHack, ContentValues values){
		// SQLiteDatabase.insert returns the new row id or -1 on error, so the > 0 test turns a
		// failed insert into false. The catch also covers constraint errors.
		try {
			if(values == null || myDataBase == null){
				return false;
			}
			return myDataBase.insert(table, nullColumnHack, values) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db_helper", e.getMessage());
			return false;
		}
	}
	
	/**
	 * 执行sql语句，并传入参数
	 * @param sql sql语句
	 * @param params 参数
	 * @return 是否执行成功
	 */
	public synchronized boolean saveBlob (String sql,Object[] params){		
		// Catches only android.database.SQLException; any other runtime exception from execSQL
		// propagates to the caller. The params can include byte arrays for BLOB columns.
		try {
			if (myDataBase != null) {
				myDataBase.execSQL(replaceKeyWords(sql), params);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 删除数据库数据
	 * @param tableName 表名
	 * @param whereClause 条件
	 * @param whereArgs 条件参数
	 * @return 是否删除了数据
	 */
	public synchronized boolean delete( String tableName, String whereClause, String[] whereArgs){
		// A null whereArgs returns false without deleting, so a delete with no arguments cannot go
		// through this method. It also returns false when no row matched, because delete reports
		// the number of rows removed.
		try {
			if(whereArgs == null || myDataBase == null){
				return false;
			}
			long result = myDataBase.delete(tableName, whereClause, whereArgs);
			if (result > 0){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 使用事务，执行多条SQL
	 * @param sqls sql语句列表
	 * @return 是否执行成功
	 */
	public synchronized boolean execList(List<String> sqls) {
		// All statements run in one transaction. If any statement throws, the finally ends the
		// transaction without the success mark, so every earlier statement in the list is rolled
		// back, and the outer catch returns false. An empty list commits nothing and returns true,
		// as does a call with no open connection.
		try {
			if (myDataBase != null) {
				myDataBase.beginTransaction();
				try {
					for (int i = 0; i < sqls.size(); i++) {
						myDataBase.execSQL(replaceKeyWords(sqls.get(i)));
					}
					//修改事务的完成标记
					myDataBase.setTransactionSuccessful();
				} finally {
					//结束事务
					myDataBase.endTransaction();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 去掉sql语句中单引号以外的[S].
	 * @param sql sql语句
	 * @return 替换后的sql语句
	 */
	private static String replaceKeyWords(String sql) {
		// Each table row pairs a pattern with its replacement; here "[S]." is replaced by the
		// empty string. sl, tl and da hold pattern length, replacement length and their
		// difference, which is -4 for this row.
		String trans[][] = { 
			{ "[S].", "" }
		};
		int count = trans.length;
		int sl[] = new int[count];
		int tl[] = new int[count];
		int da[] = new int[count];
		for (int i = 0; i < count; i++) {
			if (trans[i][0] != null) {
				sl[i] = trans[i][0].length();
				tl[i] = trans[i][1].length();
				da[i] = tl[i] - sl[i];
			}
		}
		StringBuffer sb = new StringBuffer(sql);
		int len = sb.length();
		int stringmode = 0;
		for (int pos = 0; pos < len; pos++) {
			//遇到单引号切换是否处于字符串内
			stringmode = (sb.charAt(pos) == '\'' ? 1 : 0) ^ stringmode;
			if (stringmode == 0) {
				for (int i = 0; i < count; i++) {
					// The bound requires at least one character after the match, so a "[S]." that
					// ends the SQL text is left as is. For example, "SELECT [S].A FROM T WHERE
					// B='[S].x'" becomes "SELECT A FROM T WHERE B='[S].x'".
					if (pos < len - sl[i] && trans[i][0] != null
							&& sb.substring(pos, pos + sl[i]).equals(trans[i][0])) {
						sb.replace(pos, pos + sl[i], trans[i][1]);
						len += da[i];
						// The text shrinks by 4 and pos moves back by one (0 - 1). The loop's
						// pos++ then lands on the same index, so the character that slid into
						// place is checked for a quote or another match.
						pos += tl[i] - 1;
					}
				}
			}
		}
		return sb.toString();
	}
}
