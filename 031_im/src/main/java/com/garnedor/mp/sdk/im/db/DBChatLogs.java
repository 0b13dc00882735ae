/*
 * Stores and loads chat history, pin-to-top flags and read receipts in the local database through
 * static methods. Each message gets one row in a main log table, plus one detail row (one per
 * article for articles) in a detail table for its kind, keyed by the same MSGID, for the kinds
 * named in saveMsg's switch. saveMsg writes both rows, getMsgList reads the main rows and fetches
 * each detail row back by MSGID, and the bulk deletes clear detail rows before main rows. Enums
 * are stored as ordinals, with -1 for null, and readers map negative values to fixed defaults.
 * Most methods open DataBaseHelper with getWrite or getRead, close it in a finally block, and turn
 * exceptions into false, zero or empty results.
 */
package com.garnedor.mp.sdk.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.ArticleBean;
import com.garnedor.mp.sdk.im.bean.ArticleBean.LinkType;
import com.garnedor.mp.sdk.im.bean.ArticleMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.MsgType;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.Read;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.Status;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.FileMsgBean.FileType;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.LocationMsgBean;
import com.garnedor.mp.sdk.im.bean.MentionMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean.EventType;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean.VideoStatus;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean.VideoType;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* EIM_CHATLOGS TABLE DB OPERATION
*/
public class DBChatLogs {
    /**
     * 保存消息记录
     * 
     * @param context
     *            上下文对象Context
     * 
     * 
     * @return Boolean
     * 
     * */
	public static final Boolean saveChatLog(Context context, BaseMsgBean msgBean) {
		// Writes into the one-to-one log table. The detail tables that saveMsg fills are fixed
		// names that do not depend on the table passed in, so a message saved here shares its
		// detail rows with messages saved into other main tables through saveMsg.
		return saveMsg(context, msgBean, "EIM_CHATLOGS");
	}

    /**
     * 保存消息记录基类方法
     * 
     * @param context
     *            上下文对象Context
     * @param msgBean
     *            消息基类型实体对象
     * @param tableName
     *            操作的表名
     * 
     * @return Boolean
     * 
     * */
	public static final Boolean saveMsg(Context context, BaseMsgBean msgBean,
			String tableName) {

		// The result starts false and becomes true only when the main-row insert reports success.
		// After that it stays true only if the detail insert for the message's kind also succeeds.
		Boolean isSucc = false;
		// The helper is taken and switched to write mode before the try block, so the finally
		// block below can close it on every exit path, including the early return for article
		// messages with no article list.
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getWrite();

		try {
			// A missing status is written back into the caller's bean as RECEIEVING before the row
			// is built. The STATUS column written below therefore never gets -1 from this method,
			// and the caller sees the changed status after the call.
			if (null == msgBean.getStatus()) {
				msgBean.setStatus(Status.RECEIVEING);
			}

			// The columns match the ones getMsgList, getMsgExList, searchByKeyList, getChatImg and
			// getChatFile read back. Each enum is stored as its ordinal, or -1 when null. Readers
			// turn a negative MSGTYPE, READ or MODE into ordinal 0 and a negative STATUS into
			// ordinal 2, so a null read flag comes back as Read.values()[0], not as null.
			ContentValues cv = new ContentValues();
			// 消息时间
			cv.put("MSGTIME", msgBean.getMsgTime());
			// 消息内容
			cv.put("BODY", msgBean.getBody());
			// 消息发送者
			cv.put("SENDERCODE",
					msgBean.getSenderCode());
			// 消息接受者
			cv.put("RECEIVERCODE",
					msgBean.getReceiverCode());
			// 消息的类型
			cv.put("MSGTYPE",
					msgBean.getMsgType() == null ? -1 : msgBean.getMsgType()
							.ordinal());
			// 消息的状态
			cv.put("STATUS",
					msgBean.getStatus() == null ? -1 : msgBean.getStatus()
							.ordinal());
			// 消息ID
			cv.put("MSGID", msgBean.getMsgID());
			// 消息发送者名称
			cv.put("SENDERNAME",
					msgBean.getSenderName());
			//消息接收人
			cv.put("RECEIVERNAME",
					msgBean.getReceiverName());
			// 消息是否已读
			cv.put("READ",
					msgBean.getRead() == null ? -1 : msgBean.getRead()
							.ordinal());
			//消息来源: 单聊，群聊或者公众平台
			cv.put("MODE", msgBean.getMode() == null ? -1 : msgBean.getMode()
							.ordinal());
			//消息发送者来源
			cv.put("ORIGIN", msgBean.getResource());
			// The detail insert runs only when this main-row insert succeeds, so a failed main
			// insert never leaves a detail row without its main row.
			isSucc = dbHelper.insert(tableName, null, cv);

			// Switching on a null message type throws a NullPointerException after the main row is
			// already stored. The catch below then returns false while the main row remains. Kinds
			// with no case here, plain text included, get no detail row at all.
			if(isSucc){
	            // 根据消息类型分别插表
	            switch (msgBean.getMsgType()) {
	            // 语音消息
	                case AUDIO:
	                    // The cast assumes the bean's runtime class matches its MsgType. A
	                    // mismatch throws ClassCastException, which the outer catch turns into a
	                    // false result; the main row stays in place.
	                    VoiceMsgBean voiceMsgBean=(VoiceMsgBean) msgBean;
	                    // A new ContentValues is built so that none of the main-row columns above
	                    // are carried into the detail table's insert.
	                    cv = new ContentValues();
	                    cv.put("MSGID",
	                            voiceMsgBean.getMsgID());
	                    cv.put("FILENAME",
	                            voiceMsgBean.getFileName());
	                    cv.put("FILEID",
	                            voiceMsgBean.getFileID());
	                    cv.put("FILEPATH",
	                            voiceMsgBean.getFilePath());
	                    cv.put("FILESTATUS",
	                           voiceMsgBean.getFileStatus() == null? -1: voiceMsgBean.getFileStatus().ordinal());
	                    cv.put("LENGTH",
	                            voiceMsgBean.getLength());
	                    // The boolean is stored as 1 or 0. getMsgList turns it back into a boolean
	                    // by testing the stored value against 1, so any other number reads as not
	                    // played.
	                    cv.put("PLAY",
	                            voiceMsgBean.isPlay() == true ? 1 : 0 );
	                    // Inside this branch isSucc is already true, so the && does not skip the
	                    // insert. The method's result here equals the voice-table insert's result.
	                    // The same pattern applies in every case below.
	                    isSucc = isSucc
	                            && dbHelper.insert(
	                                    "EIM_LOGS_VOICE", null, cv);
	                    break;
                // 图片消息
                    case IMAGE:
                        // Image details keep the file identity and transfer state together with
                        // the pixel size and the original-image flag. getMsgList and getChatImg
                        // read these back by MSGID.
                        ImgMsgBean imgMsgBean=(ImgMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                imgMsgBean.getMsgID());
                        cv.put("FILENAME",
                                imgMsgBean.getFileName());
                        cv.put("FILEID",
                                imgMsgBean.getFileID());
                        cv.put("FILEPATH",
                                imgMsgBean.getFilePath());
                        cv.put("FILESTATUS",
                                imgMsgBean.getFileStatus() == null? -1: imgMsgBean.getFileStatus().ordinal());
                        cv.put("WIDTH",
                                imgMsgBean.getWidth());
                        cv.put("HEIGHT",
                                imgMsgBean.getHeight());
                        // Stored as 1 or 0 and read back as true only when the value equals 1.
                        cv.put("ORIGINAL",
                                imgMsgBean.isOriginal() == true ? 1 : 0);
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_IMAGE", null , cv);
                        break;
                // 文件消息
                    case FILETYPE:
                        // File details add a size, a type and an MD5 string to the common file
                        // columns. getMsgList and getChatFile read FILESIZE back with getFloat.
                        FileMsgBean fileMsgBean=(FileMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                fileMsgBean.getMsgID());
                        cv.put("FILENAME",
                                fileMsgBean.getFileName());
                        cv.put("FILEID",
                                fileMsgBean.getFileID());
                        cv.put("FILEPATH",
                                fileMsgBean.getFilePath());
                        cv.put("FILESIZE",
                                fileMsgBean.getFileSize());
                        cv.put("FILESTATUS",
                                fileMsgBean.getFileStatus() == null? -1: fileMsgBean.getFileStatus().ordinal());
                        // A null file type is stored as -1. Readers map any negative FILETYPE to
                        // FileType ordinal 9, so a null type comes back as that constant, not as
                        // null.
                        cv.put("FILETYPE",
                                fileMsgBean.getFileType() == null? -1: fileMsgBean.getFileType().ordinal());
                        cv.put("MD5",
                                fileMsgBean.getMd5());
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_FILE", null , cv);
                        break;
                // 撤回消息
                    case WITHDRAW:
                        // A withdraw row records the id, time, body and type of the message it
                        // refers to, copied from the bean. A null target type is stored as -1 and
                        // read back as MsgType ordinal 0.
                        WithDrawMsgBean withdrawMsgBean=(WithDrawMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                withdrawMsgBean.getMsgID());
                        cv.put("OBJMSGID",
                                withdrawMsgBean.getObjMsgID());
                        cv.put("OBJMSGTIME",
                                withdrawMsgBean.getObjMsgTime());
                        cv.put("OBJBODY",
                                withdrawMsgBean.getObjBody());
                        cv.put("OBJMSGTYPE",
                                withdrawMsgBean.getObjMsgType() == null? -1: withdrawMsgBean.getObjMsgType().ordinal());
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_WITHDRAW", null , cv);
                        break;
                 // 名片消息
                    case VCARD:
                        // Contact-card details are copied field by field. getMsgList and
                        // getVCardMsgBean read them back using the same column names, POSITON and
                        // COMPNAME included.
                        VCardMsgBean vCardMsgBean=(VCardMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                vCardMsgBean.getMsgID());
                        cv.put("USERID",
                                vCardMsgBean.getUserId());
                        cv.put("USERNAME",
                                vCardMsgBean.getUserName());
                        cv.put("PHONENUM",
                                vCardMsgBean.getPhoneNum());
                        cv.put("EMAIL",
                                vCardMsgBean.getEmail());
                        cv.put("POSITON",
                                vCardMsgBean.getPositon());
                        cv.put("ORGANISENAME",
                                vCardMsgBean.getOrganiseName());
                        cv.put("COMPNAME",
                                vCardMsgBean.getCompanyName());
                        cv.put("FROMNAME",
                                vCardMsgBean.getFromName());
                        cv.put("IMAGEDATA",
                                vCardMsgBean.getImageData());
                        cv.put("RECOMMENDTYPE",
                                vCardMsgBean.getRecommendType());
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_VCARD", null , cv);
                        break;
                // 位置类型
                    case LOCATION:
                        // Location details hold coordinates and text as the bean gives them, along
                        // with a thumbnail's id, path and name, a FILESTATUS that changeFileStatus
                        // can update through "EIM_LOGS_LOCATION", and a numeric FILESIZE.
                        LocationMsgBean locationMsgBean=(LocationMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                locationMsgBean.getMsgID());
                        cv.put("LOCATIONINFO",
                                locationMsgBean.getLocationInfo());
                        cv.put("LOCATIONNAME",
                                locationMsgBean.getLocationName());
                        cv.put("LONGITUDE",
                                locationMsgBean.getLongitude());
                        cv.put("FILESTATUS",
                                locationMsgBean.getFileStatus() == null? -1: locationMsgBean.getFileStatus().ordinal());
                        cv.put("LATITUDE",
                                locationMsgBean.getLatitude());
                        cv.put("THUMBNAILID",
                                locationMsgBean.getThumbnailId());
                        cv.put("THUMBNAILPATH",
                                locationMsgBean.getThumbnailPath());
                        cv.put("THUMBNAILNAME",
                                locationMsgBean.getThumbnailName());
                        // The bean carries the size as a string but the column receives an int.
                        // For example, "2048" is stored as 2048, while null, "" or "1.5" make
                        // parseInt throw; the stack trace is printed and 0 is stored. getMsgList
                        // later reads the value back as the string "0".
                        String fileSize=locationMsgBean.getFileSize();
                        int fileSizeInt=0;
                        try{
                            fileSizeInt=Integer.parseInt(fileSize);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        cv.put("FILESIZE",
                                fileSizeInt);
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_LOCATION", null , cv);
                        break;
                 // @消息
                    case MENTION:
                        // Mention rows hold only the MSGID and the mention id.
                        MentionMsgBean mentionMsgBean=(MentionMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                mentionMsgBean.getMsgID());
                        cv.put("MENTIONID",
                                mentionMsgBean.getMentionId());
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_MENTION", null , cv);
                        break;
                // 文章类型
                    case ARTICLES:
                        // An article message becomes one row per article, all sharing the same
                        // MSGID, with no single detail row.
                        ArticleMsgBean articleMsgBean=(ArticleMsgBean) msgBean;
                        List<ArticleBean> articles=articleMsgBean.getArticles();
                        // A null article list returns the main-row result, which is true here,
                        // without writing article rows; the finally block still closes the helper.
                        // An empty list skips the loop and also leaves the result true.
                        if(null==articles)
                        {
                            return isSucc;
                        }
                        
                        // The MSGID is read once so that every article row links back to the same
                        // main row. getMsgList reads the rows back ordered by SHOWORDER, not by
                        // insertion order.
                        String msgID=articleMsgBean.getMsgID();
                        for(int i=0;i<articles.size();i++)
                        {
                            ArticleBean articleBean=articles.get(i);
                            cv = new ContentValues();
                            cv.put("MSGID",
                                    msgID);
                            cv.put("TITLE",
                                    articleBean.getTitle());
                            cv.put("FILEID",
                                    articleBean.getFileID());
                            cv.put("SUBTITLE",
                                    articleBean.getSubTitle());
                            cv.put("URL",
                                    articleBean.getUrl());
                            cv.put("BID",
                                    articleBean.getBid());
                            cv.put("SHOWORDER",
                                    articleBean.getShowOrder());
                            // An empty or null article OBJID is replaced by a freshly generated
                            // GUID, so each stored article row has a non-empty OBJID.
                            cv.put("OBJID",
                                    (TextUtils.isEmpty(articleBean.getObjID())) ? PublicTool.generateGUID() : articleBean.getObjID());
                            
                            // A null link type is stored as -1. getMsgList sets any negative
                            // LINKTYPE back to null, so null round-trips here, unlike the other
                            // enum columns.
                            cv.put("LINKTYPE",
                                    articleBean.getLinkType() == null? -1:articleBean.getLinkType().ordinal());
                            isSucc = isSucc
                                    && dbHelper.insert(
                                            "EIM_LOGS_ARTICLE", null , cv);
                            // The first failed article insert ends the loop. Rows already written
                            // for earlier articles stay, and the method returns false.
                            if(!isSucc)
                            {
                                break;
                            }
                        }
                        break;
                 // 通知类型消息保存
                    case NOTICE:
                        // Notice rows store a value, a receiver and an event type. changeEventType
                        // later rewrites EVENTTYPE for every notice row whose VALUE matches.
                        NoticeMsgBean noticeMsgBean=(NoticeMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                noticeMsgBean.getMsgID());
                        cv.put("VALUE",
                                noticeMsgBean.getValue());
                        cv.put("RECEIVER",
                                noticeMsgBean.getReceiver());
                        // A null event type is stored as -1 and read back as EventType ordinal 0.
                        cv.put("EVENTTYPE",
                                noticeMsgBean.getEventType() == null? -1:noticeMsgBean.getEventType().ordinal());
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_NOTICE", null , cv);
                        break;
                // 音视频消息保存
                    case VIDEOCALL:
                        // The bean's inputer is stored in the OPERATOR column, and getMsgList
                        // reads OPERATOR back through setInputer. The two names refer to the same
                        // column.
                        VideoCallMsgBean videoCallMsgBean=(VideoCallMsgBean) msgBean;
                        cv = new ContentValues();
                        cv.put("MSGID",
                                videoCallMsgBean.getMsgID());
                        cv.put("LENGTH",
                                videoCallMsgBean.getLength());
                        cv.put("OPERATOR",
                                videoCallMsgBean.getInputer());
                        cv.put("KEY",
                                videoCallMsgBean.getKey());
                        // Nulls are stored as -1. On reading, a negative VIDEOSTATUS becomes
                        // VideoStatus ordinal 1 and a negative VIDEOTYPE becomes VideoType ordinal
                        // 0.
                        cv.put("VIDEOSTATUS",
                                videoCallMsgBean.getVideoStatus() == null ? -1:videoCallMsgBean.getVideoStatus().ordinal());
                        cv.put("VIDEOTYPE",
                                videoCallMsgBean.getVideoType() == null ? -1:videoCallMsgBean.getVideoType().ordinal());
                        isSucc = isSucc
                                && dbHelper.insert(
                                        "EIM_LOGS_VIDEOCALL", null , cv);
                        break;
                // Kinds without a case, plain text among them, store only the main row. getMsgList
                // builds a TextMsgBean for text without reading any detail table.
                default:
                    break;
            }
			
			}
			
			}catch(Exception e){
				// Any exception after the main insert, such as a bad cast or a null message type,
				// makes the result false. Rows inserted before the exception are not removed.
				e.printStackTrace();
				isSucc=false;
			}finally {
			    // The finally block runs on the normal return, on the early article return and
			    // after the catch, so the helper is closed once per call.
			    dbHelper.close();
			}
			
			return isSucc;
		}

		/**
		 * 
		 * 判断消息记录是否存在
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param id
		 *            ID
		 * @param sql
		 *            完整SQL语句
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final boolean checkMsgId(Context context, String[] id,
				String sql) {
			// A generic existence check. The caller supplies both the SQL and its arguments, and
			// the number of ? placeholders must equal the array length. saveUserTop, saveAppTop,
			// both saveTop overloads and saveReceptLogs use it on different tables. An exception
			// while querying is printed and treated as not found.
			DataBaseHelper dbHelper = null;
			boolean isExits = false;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();

			try {
				Cursor cursor = dbHelper.rawQuery(sql, id);
				if (null != cursor) {
					// moveToFirst succeeds only when the query returned at least one row, so
					// duplicate matches still give true.
					if (cursor.moveToFirst()) {
						isExits = true;
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isExits;
		}

		/**
		 * 根据ID和STATUS判断消息是否存在
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param msgID
		 *            消息ID
		 * @param status
		 *            消息状态
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final boolean checkStatus(Context context, String msgID,
				String status) {
			// The status is bound as text and compared with the ordinal that saveMsg stored in
			// STATUS, so callers pass the ordinal's digits, not an enum name. True only when the
			// message with this MSGID exists and has that status.
			DataBaseHelper dbHelper = null;
			boolean flag = false;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				Cursor cursor = dbHelper.rawQuery(
						"SELECT * FROM EIM_CHATLOGS WHERE STATUS =? AND MSGID=?", new String[] {
								status, msgID });
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						flag = true;
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}
		/**
		 * 
		 * 更新消息的已读身份
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param receiverCode
		 *            消息接收者
		 * @param senderCode
		 *            消息发送者
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changeReadStatus(Context context,
				String senderCode,String receiverCode) {
			// The arguments are bound as senderCode, receiverCode, receiverCode, senderCode, so
			// rows in both directions between the two codes are updated. Only rows whose READ is
			// exactly 0 change; rows with READ null or -1 stay as they are.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			try {

				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_CHATLOGS SET READ = 1 WHERE ( SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0) OR (SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0) ",
								new String[] {senderCode ,receiverCode,  receiverCode, senderCode }

								);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isSucc;
		}

		/**
		 * 
		 * 更新历史消息的已读身份
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param receiverCode
		 *            消息接收者
		 * @param senderCode
		 *            消息发送者
		 * @param msgTime
		 *            时间节点
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changeReadStatusBeforTime(Context context,
				String senderCode, String receiverCode,String msgTime) {
			// Same as changeReadStatus, but limited to rows with MSGTIME less than or equal to
			// msgTime. A message stamped exactly at msgTime is included.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			try {

				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_CHATLOGS SET READ = 1 WHERE (( SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0) OR (SENDERCODE=? AND RECEIVERCODE=?  AND READ = 0)) AND MSGTIME <= ? ",
								new String[] {senderCode, receiverCode,  receiverCode, senderCode ,msgTime}

								);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isSucc;
		}
		/**
		 * 
		 * 更新文件类消息的文件状态 
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param fileStatus
		 *            消息状态
		 * @param msgID
		 *            消息ID
		 * @param tableName
		 *            需要更新的表名
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changeFileStatus(Context context,
				FileStatus fileStatus ,String msgID, String tableName) {
			// The result stays false when tableName matches none of the four supported detail
			// tables. In that case no statement runs.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			// The ordinal is taken before the try block, so fileStatus must be non-null; a null
			// makes this line throw to the caller.
			int status=fileStatus.ordinal();
			try {
				// The table name only selects one of four fixed statements and is never placed
				// into the SQL itself. For example, "EIM_LOGS_FILE" updates FILESTATUS in the file
				// table, while "EIM_LOGS_VCARD" or a misspelled name updates nothing. A null name
				// throws here, and the catch returns false.
				if(tableName.equals("EIM_LOGS_VOICE"))
				{
				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_VOICE SET FILESTATUS = ? WHERE MSGID = ? ",
								new String[] {status+"",msgID}
								);}
				else if(tableName.equals("EIM_LOGS_IMAGE"))
				{
				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_IMAGE SET FILESTATUS = ? WHERE MSGID = ? ",
								new String[] {status+"",msgID}
								);
				}
				else if(tableName.equals("EIM_LOGS_FILE"))
				{
				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_FILE SET FILESTATUS = ? WHERE MSGID = ? ",
								new String[] {status+"",msgID}
								);
				}
				else if(tableName.equals("EIM_LOGS_LOCATION"))
				{
				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_LOCATION SET FILESTATUS = ? WHERE MSGID = ? ",
								new String[] {status+"",msgID}
								);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isSucc;
		}

		/**
		 * 更新语音文件的文件名
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param fileName
		 *            文件名
		 * @param msgID
		 *            消息ID
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changeFileName(Context context,
				String fileName, String msgID) {
			// Only the voice detail table is updated, matched by MSGID; other kinds keep their
			// stored file names.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			try {

				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_VOICE SET FILENAME = ? WHERE MSGID = ? ",
								new String[] {fileName, msgID}

								);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isSucc;
		}
		
		/**
		 * 更新语音PLAY状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param play
		 *            是否播放
		 * @param msgID
		 *            消息ID
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changePlay(Context context,
				Boolean play, String msgID) {
			// The flag is written as "1" or "0", which matches how saveMsg stores PLAY. A null
			// play throws when unboxed inside the try block, which returns false.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			try {

				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_VOICE SET PLAY = ? WHERE MSGID = ? ",
								new String[] {play ? "1":"0", msgID}

								);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isSucc;
		}

		/**
		 * 更新消息的状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param state
		 *            消息状态
		 * @param msgId
		 *            消息ID
		 * @param msgTime
		 *            消息时间
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changeStatus(Context context, Status state,
				String msgId, String msgTime) {
			// STATUS and MSGTIME are overwritten together, so a status change also moves the
			// message in every listing ordered by MSGTIME. Rows whose MSGTYPE is 9 are excluded by
			// the WHERE clause.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			// The ordinal is taken before the try block, so a null state throws to the caller.
			int status = state.ordinal();

			try {

				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_CHATLOGS SET STATUS = ? , MSGTIME=? WHERE MSGID = ? AND MSGTYPE <> 9",
								new String[] { status + "", msgTime, msgId }

								);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
			    dbHelper.close();
			}
			return isSucc;
		}

		/**
		 * 根据辅助参数获取相关聊天消息列表
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param chatCode
		 *            用户ID;群聊ID;公众平台ID
		 * 
		 * @return List<Map<String, Object>>
		 * 
		 * **/
		public static final List<Map<String, Object>> getMsgExList(
				Context context, String chatCode) {
			// Builds one map per row of the SQL constant's result, bound to chatCode, chatCode and
			// the current user's id. Kind-specific file status and a pin-to-top flag are added to
			// each map. If SDKInit.getUser() returns null, the NullPointerException is caught and
			// the list comes back empty.
			DataBaseHelper dbHelper = null;
			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				Cursor cursor = dbHelper.rawQuery(
						SQLConstant.GET_NEWS_LIST_EIM_CHATLOGS, new String[] {
								chatCode, chatCode ,SDKInit.getUser().getUid()
								 });
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String msgTime = cursor.getString(cursor
								.getColumnIndex("MSGTIME"));
						String content = cursor.getString(cursor
								.getColumnIndex("BODY"));
						String senderCode = cursor.getString(cursor
								.getColumnIndex("SENDERCODE"));
						String receiverCode = cursor.getString(cursor
								.getColumnIndex("RECEIVERCODE"));
						String msgID = cursor.getString(cursor
								.getColumnIndex("MSGID"));
						String senderName = cursor.getString(cursor
								.getColumnIndex("SENDERNAME"));

						String receiverName = cursor.getString(cursor
								.getColumnIndex("RECEIVERNAME"));
						// Each column is read twice, once for the sign test and once for the
						// value. A negative MSGTYPE, READ or MODE becomes 0 and a negative STATUS
						// becomes 2, matching the defaults used in getMsgList.
						int msgType = cursor.getInt(cursor
								.getColumnIndex("MSGTYPE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MSGTYPE"));
						int status = cursor
								.getInt(cursor
										.getColumnIndex("STATUS")) < 0 ? 2
								: cursor.getInt(cursor
										.getColumnIndex("STATUS"));
						int read = cursor.getInt(cursor
								.getColumnIndex("READ")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("READ"));
						int mode = cursor.getInt(cursor
								.getColumnIndex("MODE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MODE"));
						
						// SHOWORDER, UNREADCOUNT and MENTION come from the SQL constant's result
						// and are not columns that saveMsg writes, so the query must select them
						// under exactly these names.
						int showOrder = cursor
								.getInt(cursor.getColumnIndex("SHOWORDER"));
						
						String resource = cursor.getString(cursor
								.getColumnIndex("ORIGIN"));
						int unReadNum = cursor.getInt(cursor
								.getColumnIndex("UNREADCOUNT"));
						int mentinoNum = cursor.getInt(cursor
								.getColumnIndex("MENTION"));

						// 声明一个MAP
						Map<String, Object> map = new HashMap<String, Object>();
						// The "filestatus" key is added only for audio, image and file messages,
						// and only when the detail row exists. A negative stored value is reported
						// as 2. Every other kind, or a missing detail row, leaves the key absent.
						if (msgType == MsgType.AUDIO.ordinal()) {
							// 语音消息
							Cursor audioCursor = dbHelper
									.rawQuery("SELECT * FROM EIM_LOGS_VOICE WHERE  MSGID = ?",
											new String[] { msgID });
							if (null != audioCursor) {
								if (audioCursor.moveToNext()) {
									map.put("filestatus", audioCursor
											.getInt(audioCursor
													.getColumnIndex("FILESTATUS")) < 0 ? 2
											: audioCursor
													.getInt(audioCursor
															.getColumnIndex("FILESTATUS")));
								}
								audioCursor.close();
							}
						} else if (msgType == MsgType.IMAGE.ordinal()) {
							// 图片消息

							Cursor imageCursor = dbHelper
									.rawQuery("SELECT * FROM EIM_LOGS_IMAGE WHERE  MSGID = ?",
											new String[] { msgID });
							if (null != imageCursor) {
								if (imageCursor.moveToNext()) {
									map.put("filestatus", imageCursor
											.getInt(imageCursor
													.getColumnIndex("FILESTATUS")) < 0 ? 2
											: imageCursor
													.getInt(imageCursor
															.getColumnIndex("FILESTATUS")));
								}
								imageCursor.close();
							}

						} else if (msgType == MsgType.FILETYPE.ordinal()) {
							// 文件消息

							Cursor fileCursor = dbHelper
									.rawQuery("SELECT * FROM EIM_LOGS_FILE WHERE  MSGID = ?",
											new String[] { msgID });
							if (null != fileCursor) {
								if (fileCursor.moveToNext()) {
									map.put("filestatus", fileCursor
											.getInt(fileCursor
													.getColumnIndex("FILESTATUS")) < 0 ? 2
											: fileCursor
													.getInt(fileCursor
															.getColumnIndex("FILESTATUS")));
								}
								fileCursor.close();
							}

						}

						// Callers must read these keys exactly as spelled, including "msgid",
						// "reciverName" and "mentinoNum". The message-kind and status entries hold
						// enum constants, while "filestatus" holds a plain int.
						map.put("msgTime", msgTime);// 时间
						map.put("body", content);// 消息体
						map.put("senderCode", senderCode);// 发送者
						map.put("receiverCode", receiverCode);// 接受者
						// An ordinal at or beyond the size of MsgType, Status, Read or ChatMode
						// makes values() throw. The outer catch then ends the whole loop, so the
						// list returned holds only the rows mapped before that one.
						map.put("msgType", MsgType.values()[msgType]);// 消息类型
						map.put("status", Status.values()[status]);// 发送状态
						map.put("msgid", msgID);// 消息ID
						map.put("senderName", senderName);// 发送者名称
						map.put("reciverName", receiverName);// 接受者名称
						map.put("read", Read.values()[read]);// 阅读状态
						map.put("mode", ChatMode.values()[mode]);// 聊天模式
						map.put("showOrder",
								showOrder);// 排序
						
						map.put("resource", resource);// 消息来源
						map.put("unReadNum", unReadNum );// 未读消息数
						map.put("mentinoNum", mentinoNum);// @消息
						
						
						
						// The pin-to-top flag is looked up in the table that matches the chat
						// mode. Modes 0, 1 and 2 map to isTop's friend, group and public-platform
						// tables.
						if (mode >= 0) {
							switch (mode) {
							case 0:
								// In a one-to-one chat the pinned party is whoever is not the
								// current user. For example, sender equal to the user's id and
								// receiver "B" gives isTop(context, "B", 0). If neither side is
								// the user, "top" is false and "modifyTime" is set to "".
								if (senderCode.equals(SDKInit.getUser().getUid())) {
									map.put("top",
											isTop(context, receiverCode, 0));

								} else if (receiverCode.equals(SDKInit.getUser()
										.getUid())) {
									map.put("top",
											isTop(context, senderCode, 0));

								} else {
									map.put("top", false);
									map.put("modifyTime", "");
								}
								break;
							case 1:
								// For group and public-platform rows the receiver code is the
								// group or platform id, so it is passed to isTop directly.
								map.put("top", isTop(context, receiverCode, 1));
								break;
							case 2:
								map.put("top", isTop(context, receiverCode, 2));
								break;
							default:
								map.put("top", false);
								map.put("modifyTime", "");
								break;
							}
						} else {
							map.put("top", false);
							map.put("modifyTime", "");

						}

						// Maps are appended in the query's row order. getMsgList, by contrast,
						// prepends each row and so reverses its query's order.
						dataList.add(map);
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 获取未读消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param chatCode
		 *            用户ID;群聊ID;公众平台ID
		 * @param chatMode
		 *            聊天模式
		 * 
		 * @return int
		 * 
		 * **/
		public static final int getUnreadCount(Context context, String chatCode,
				int chatMode) {
			// The chat mode chooses the table. An ordinal other than CHAT, GROUPCHAT or PUBPLAT
			// leaves the cursor null and returns 0. Rows with READ null or any value other than 1
			// count as unread.
			DataBaseHelper dbHelper = null;
			int unReadNum = 0;
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				if (ChatMode.CHAT.ordinal() == chatMode) {
					// In one-to-one mode, unread rows are counted in both directions between
					// chatCode and the current user. Messages the user sent that are still marked
					// unread are therefore included in the count.
					cursor = dbHelper.rawQuery(
							"SELECT COUNT(1) FROM EIM_CHATLOGS  WHERE ((SENDERCODE = ? AND RECEIVERCODE = ?) OR (SENDERCODE = ? AND RECEIVERCODE = ?)) AND (`READ` <> 1 OR `READ` IS NULL)",
							new String[] { chatCode,
									SDKInit.getUser().getUid(),
									SDKInit.getUser().getUid(), chatCode });
				} else if (ChatMode.GROUPCHAT.ordinal() == chatMode) {
					// Group and public-platform counts match only on RECEIVERCODE, so every
					// message addressed to that group or platform with READ not equal to 1 is
					// counted.
					cursor = dbHelper.rawQuery(
							"SELECT COUNT(1) FROM EIM_GROUPCHATLOGS  WHERE RECEIVERCODE = ? AND (`READ` <> 1 OR `READ` IS NULL)",
							new String[] { chatCode });
				} else if (ChatMode.PUBPLAT.ordinal() == chatMode) {
					cursor = dbHelper.rawQuery(
							"SELECT COUNT(1) FROM EIM_PUBPLATLOGS  WHERE RECEIVERCODE = ? AND (`READ` <> 1 OR `READ` IS NULL)",
							new String[] { chatCode });
				}

				if (null != cursor) {
					if (cursor.moveToNext()) {
						// SQLite names an unaliased aggregate column by its text, so the value is
						// read from the column "COUNT(1)".
						unReadNum = cursor.getInt(cursor
								.getColumnIndex("COUNT(1)"));
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return unReadNum;
		}

		/**
		 * 查询最后一条消息的MSGTIME
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param msgType
		 *            消息类型
		 * @param groupID
		 *            用户ID;群聊ID;公众平台ID
		 * 
		 * @return String
		 * 
		 * **/
		public static final String getLastTime(Context context, String msgType,
				String groupID) {
			// The returned time is "" when msgType is none of the three recognised strings, when
			// no row comes back, or when a query fails. With an empty groupID the SQL constant for
			// the whole mode is used; otherwise the per-conversation constant is bound to the id.
			DataBaseHelper dbHelper = null;
			String lastTime = "";
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();

			try {
				if ("chatmessage".equals(msgType)) {
					if (TextUtils.isEmpty(groupID)) {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_LOGS_CHAT,
								new String[] {});

					} else {
						// The four arguments are the current user's id, groupID, groupID and the
						// user's id again, which is the order the per-chat constant expects for
						// its two sender/receiver pairs.
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_ID_LOGS_CHAT,
								new String[] { SDKInit.getUser().getUid(),
										groupID, groupID,
										SDKInit.getUser().getUid() });
					}
				} else if ("groupchatmessage".equals(msgType)) {
					if (TextUtils.isEmpty(groupID)) {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_LOGS_GROUP_CHAT,
								new String[] {});

					} else {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_ID_LOGS_GROUP_CHAT,
								new String[] { groupID });
					}

				} else if ("pubPlatmessage".equals(msgType)) {
					if (TextUtils.isEmpty(groupID)) {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_LOGS_PUBPLAT_CHAT,
								new String[] {});
					} else {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_ID_LOGS_PUBPLAT_CHAT,
								new String[] { groupID });
					}

				}
				if (null != cursor) {
					if (cursor.moveToNext()) {
						lastTime = cursor
								.getString(cursor
										.getColumnIndex("MSGTIME"));
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return lastTime;
		}

		/**
		 * 查询最后一条消息的MSGID
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param msgType
		 *            消息类型
		 * @param groupID
		 *            用户ID;群聊ID;公众平台ID
		 * 
		 * @return String
		 * 
		 * **/
		public static final String getLastMsgID(Context context, String msgType,
				String groupID) {
			// Uses the same SQL constants and arguments as getLastTime but reads MSGID from the
			// first row, so those constants must select MSGID as well as MSGTIME. An unrecognised
			// msgType or an empty result gives "".
			DataBaseHelper dbHelper = null;
			String lastMsgId = "";
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();

			try {
				if ("chatmessage".equals(msgType)) {
					if (TextUtils.isEmpty(groupID)) {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_LOGS_CHAT, new String[]{});

					} else {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_ID_LOGS_CHAT, new String[]{
										 SDKInit.getUser().getUid(),
										groupID, groupID,
										SDKInit.getUser().getUid() });
					}
				} else if ("groupchatmessage".equals(msgType)) {
					if (TextUtils.isEmpty(groupID)) {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_LOGS_GROUP_CHAT, new String[]{});

					} else {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_ID_LOGS_GROUP_CHAT,
								new String[] { groupID });
					}

				} else if ("pubPlatmessage".equals(msgType)) {
					if (TextUtils.isEmpty(groupID)) {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_LOGS_PUBPLAT_CHAT, new String[]{});
					} else {
						cursor = dbHelper.rawQuery(
								SQLConstant.GET_LAST_TIME_ID_LOGS_PUBPLAT_CHAT,
								new String[] { groupID });
					}

				}
				if (null != cursor) {
					if (cursor.moveToNext()) {
						lastMsgId = cursor
								.getString(cursor
										.getColumnIndex("MSGID"));
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return lastMsgId;
		}
		/**
		 * 全量同步接口,获取所有最近一条联系人聊天信息的时间戳 
		 * @param context
		 *            上下文对象Context
		 * 
		 * @return String
		 * 
		 * **/
		public static final String getLastTimeAll(Context context) {
			// Only rows with STATUS 2 in the one-to-one, group and public-platform tables are
			// considered.
			DataBaseHelper dbHelper = null;
			String lastTime = "";
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();

			try {
				// Each inner SELECT yields one row: the largest MSGTIME in its table, plus a bare
				// MSGTIME that SQLite takes from the row holding that maximum. The outer max picks
				// the largest of the three, and its bare MSGTIME is read. If all three tables have
				// no STATUS 2 rows, the aggregates are NULL and the method can return null instead
				// of "".
				cursor = dbHelper.rawQuery("SELECT MSGTIME,max(MAXMSGTIME) FROM (SELECT MSGTIME,max(MSGTIME) AS MAXMSGTIME FROM EIM_CHATLOGS WHERE  STATUS = 2 UNION ALL SELECT MSGTIME,max(MSGTIME) AS MAXMSGTIME FROM EIM_GROUPCHATLOGS WHERE  STATUS = 2  UNION ALL SELECT MSGTIME,max(MSGTIME) AS MAXMSGTIME FROM EIM_PUBPLATLOGS WHERE  STATUS = 2)",
						new String[] {});
				if (null != cursor) {
					if (cursor.moveToNext()) {
						lastTime = cursor
								.getString(cursor
										.getColumnIndex("MSGTIME"));
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return lastTime;
		}

		/**
		 * 获取置顶状态从消息表和联系人表中查询
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param groupID
		 *            用户ID;群聊ID;公众平台ID
		 * @param chatMode
		 *            聊天模式
		 * 
		 * @return boolean
		 * 
		 * **/
		public static final boolean isTop(Context context, String groupID,
				int chatMode) {
			// Only the first row matching the id is checked, and it counts as pinned when ISTOP
			// equals 1. No matching row, a mode other than 0, 1 or 2, or a query error all give
			// false.
			DataBaseHelper dbHelper = null;
			boolean flag = false;
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {

				// A negative mode skips the query. Modes above 2 fall to the default case, which
				// leaves the cursor null, so the method returns false.
				if (chatMode >= 0) {
					switch (chatMode) {
					case 0:
						cursor = dbHelper.rawQuery(
								"SELECT * FROM EIM_USER_FRIEND WHERE FRIENDID =?",
								new String[] { groupID });
						break;
					case 1:
						cursor = dbHelper.rawQuery(
								"SELECT * FROM EIM_GROUP_USER WHERE GROUPID =?",
								new String[] { groupID });
						break;
					case 2:
						cursor = dbHelper.rawQuery(
								"SELECT * FROM EIM_PUBPLAT_ATTENTION WHERE PUBPLATID =?",
								new String[] { groupID });
						break;

					default:
						break;
					}
					if (null != cursor) {
						if (cursor.moveToNext()) {
							flag = cursor
									.getInt(cursor
											.getColumnIndex("ISTOP")) == 1;
						}
						cursor.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}

		/**
		 * 搜索聊天信息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param searchContent
		 *            搜索关键词
		 * 
		 * @return List<Map<String, Object>>
		 * 
		 * **/

		public static final List<Map<String, Object>> searchByKeyList(
				Context context, String searchContent) {
			DataBaseHelper dbHelper = null;
			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			// 将通配符转换为可避过SQLITE通配符功能
			String key = sqliteEscape(searchContent);
			// The search text is escaped before this try block, so a null searchContent throws a
			// NullPointerException to the caller and no query runs.
			try {
				// The escaped key is wrapped in % on both sides and bound three times, once per
				// log table, with '$' as the LIKE escape character. For example, "50%" becomes the
				// pattern "%50$%%" and matches a literal "50%". UNION drops rows that are
				// identical across all selected columns. The TYPE column tells the tables apart
				// but is not read below.
				cursor = dbHelper.rawQuery("SELECT MSGID,MSGTIME,MSGTYPE,BODY,SENDERCODE,SENDERNAME,RECEIVERCODE,RECEIVERNAME, 'chat' AS TYPE,STATUS,MODE,READ,SHOWORDER,ORIGIN FROM EIM_CHATLOGS C WHERE C.BODY LIKE ? ESCAPE '$' UNION SELECT MSGID,MSGTIME,MSGTYPE,BODY,SENDERCODE,SENDERNAME,RECEIVERCODE,RECEIVERNAME,'chatGroup' AS TYPE,STATUS,MODE,READ,SHOWORDER,ORIGIN FROM EIM_GROUPCHATLOGS G WHERE G.BODY LIKE ? ESCAPE '$' UNION SELECT MSGID,MSGTIME,MSGTYPE,BODY,SENDERCODE,SENDERNAME,RECEIVERCODE,RECEIVERNAME,'chatPubPlat' AS TYPE,STATUS,MODE,READ,SHOWORDER,ORIGIN FROM EIM_PUBPLATLOGS G WHERE G.BODY LIKE ? ESCAPE '$' ORDER BY MSGTIME DESC",
						new String[] { "%" + key + "%", "%" + key + "%",
								"%" + key + "%" });
				if (null != cursor) {
					while (cursor.moveToNext()) {
						String msgTime = cursor.getString(cursor
								.getColumnIndex("MSGTIME"));
						String body = cursor.getString(cursor
								.getColumnIndex("BODY"));
						String senderCode = cursor.getString(cursor
								.getColumnIndex("SENDERCODE"));
						String receiverCode = cursor.getString(cursor
								.getColumnIndex("RECEIVERCODE"));
						String msgid = cursor.getString(cursor
								.getColumnIndex("MSGID"));
						String senderName = cursor.getString(cursor
								.getColumnIndex("SENDERNAME"));
						String receiverName = cursor.getString(cursor
								.getColumnIndex("RECEIVERNAME"));
						// Negative MSGTYPE, READ and MODE become 0 and a negative STATUS becomes
						// 2, the same defaults as the other readers. An out-of-range ordinal ends
						// the loop through the outer catch.
						int msgType = cursor.getInt(cursor
								.getColumnIndex("MSGTYPE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MSGTYPE"));
						int status = cursor
								.getInt(cursor
										.getColumnIndex("STATUS")) < 0 ? 2
								: cursor.getInt(cursor
										.getColumnIndex("STATUS"));
						int read = cursor.getInt(cursor
								.getColumnIndex("READ")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("READ"));
						int mode = cursor.getInt(cursor
								.getColumnIndex("MODE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MODE"));
						int showOrder = cursor
								.getInt(cursor.getColumnIndex("SHOWORDER"));
						
						String resource = cursor.getString(cursor
								.getColumnIndex("ORIGIN"));

						// 声明一个MAP
						Map<String, Object> map = new HashMap<String, Object>();
						// These maps carry only the main-table fields. Unlike getMsgExList there
						// is no "filestatus", "top", "unReadNum" or "mentinoNum" key, and the key
						// spellings "msgid" and "reciverName" are the same as in that method.
						map.put("msgTime", msgTime);// 时间
						map.put("body", body);// 消息体
						map.put("senderCode", senderCode);// 发送者
						map.put("receiverCode", receiverCode);// 接受者
						map.put("msgType", MsgType.values()[msgType]);// 消息类型
						map.put("status", Status.values()[status]);// 发送状态
						map.put("msgid", msgid);// 消息ID
						map.put("senderName", senderName);// 发送者名称
						map.put("reciverName", receiverName);// 接受者名称
						map.put("read", Read.values()[read]);// 阅读状态
						map.put("mode", ChatMode.values()[mode]);// 聊天模式
						map.put("showOrder",
								showOrder);// 排序
						map.put("resource", resource);// 消息来源
						// Results are appended in the query's order, newest MSGTIME first.
						dataList.add(map);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 获取一对一消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * @param msgTime
		 *            开始MSGTIME的时间
		 * @param limit
		 *            分页信息
		 * 
		 * @return List<BaseMsgBean>
		 * 
		 * **/

		public static final List<BaseMsgBean> getChatLogs(Context context,
				String senderCode, String receiverCode, String msgTime,
				int limit) {
			// Pages backwards through one conversation. Both queries sort newest first and LIMIT
			// 0,? keeps the first limit rows. getMsgList then prepends each row, so the list comes
			// back oldest first.
			List<BaseMsgBean> dataList;
			String msg_memo_sql="SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE =?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) ORDER BY MSGTIME DESC LIMIT 0,?";
			// An empty or null msgTime loads the newest page. Otherwise only rows strictly older
			// than msgTime are loaded. For example, with limit 20 and msgTime taken from the
			// oldest message on screen, the next 20 older messages come back, and the oldest of
			// them is first in the list.
			if(TextUtils.isEmpty(msgTime))
			{
			    dataList = getMsgList(context, msg_memo_sql,
			            new String[]{senderCode,receiverCode,receiverCode,senderCode,limit+""});
			}else{
				 msg_memo_sql="SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE =?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND MSGTIME <?  ORDER BY MSGTIME DESC LIMIT 0,?";
			    dataList = getMsgList(context, msg_memo_sql,
			            new String[]{senderCode,receiverCode,receiverCode,senderCode,msgTime,limit+""});
			}
			// The limit is bound as text, for example "20", because every selection argument is a
			// String.
			return dataList;

		}
		/**
		 * 获取从指定消息开始的一对一消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * @param msgID
		 *            开始MSGID
		 * 
		 * @return List<BaseMsgBean>
		 * 
		 * **/

		public static final List<BaseMsgBean> getSearchChatLogs(Context context,
				String senderCode, String receiverCode, String msgID) {
			// Loads every message in the conversation whose MSGTIME is at or after the given
			// message's time, including that message. An unknown msgID makes the subquery NULL,
			// the comparison fails for every row, and the list is empty. The subquery finds the
			// message by MSGID alone, without checking which pair it belongs to.
			List<BaseMsgBean> dataList;
			String msg_memo_sql="SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE =?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND MSGTIME >=(SELECT MSGTIME FROM EIM_CHATLOGS WHERE MSGID=?)  ORDER BY MSGTIME DESC";
			dataList = getMsgList(context, msg_memo_sql ,
					new String[]{senderCode,receiverCode,receiverCode,senderCode,msgID});

			return dataList;

		}
		/**
		 * 获取最近一条聊天消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * @param msgID
		 *            开始MSGID
		 * 
		 * @return List<BaseMsgBean>
		 * 
		 * **/

		public static final List<BaseMsgBean> getLatelyChatLogs(Context context,
				String senderCode, String receiverCode, String msgID) {
			// Only rows with STATUS 2 are returned. An empty msgID loads all of them for the pair.
			// Otherwise only rows strictly newer than the given message's MSGTIME are loaded.
			// Either way getMsgList reverses the newest-first order into oldest-first.
			List<BaseMsgBean> dataList;
			String msg_memo_sql="SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE =?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND STATUS = 2 ORDER BY MSGTIME DESC";
			if(TextUtils.isEmpty(msgID)){
			    dataList = getMsgList(context, msg_memo_sql,new String[]{senderCode,receiverCode,receiverCode,senderCode});
			}else{
				 msg_memo_sql="SELECT * FROM EIM_CHATLOGS WHERE ((SENDERCODE =?AND RECEIVERCODE =?) OR (SENDERCODE  =? AND RECEIVERCODE =?)) AND MSGTIME >(SELECT MSGTIME FROM EIM_CHATLOGS WHERE MSGID=?) AND STATUS = 2 ORDER BY MSGTIME DESC";
			    dataList = getMsgList(context, msg_memo_sql ,
			            new String[]{senderCode,receiverCode,receiverCode,senderCode,msgID});
			}

			return dataList;

		}
		

		/**
		 * 执行SQL返回的聊天消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param sql
		 *            需要执行的SQL
		 * @param selectionArgs
		 *            对应SQL所需参数信息
		 * 
		 * @return List<BaseMsgBean>
		 * 
		 * **/
		public static List<BaseMsgBean> getMsgList(Context context,String sql,String[] selectionArgs) {
			// Runs a caller's query against a main log table and rebuilds one typed bean per row:
			// the kind-specific bean is filled from its detail table, then the shared fields are
			// set. The query must select the full main-table columns, SHOWORDER and ORIGIN
			// included, because each is read by name.
			List<BaseMsgBean> dataList = new ArrayList<BaseMsgBean>();
			DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				// The same helper instance serves both this outer cursor and the per-row detail
				// cursors below, which are opened and closed while the outer cursor is still being
				// read.
				Cursor cursor = dbHelper.rawQuery(sql, selectionArgs);
				if (null != cursor) {
					while (cursor.moveToNext()) {
						BaseMsgBean baseMsgBean = null;
						
						// SHOWORDER is read from the main row. saveMsg itself does not set this
						// column.
						int showOrder = cursor.getInt(cursor.getColumnIndex("SHOWORDER"));
						String msgTime = cursor.getString(cursor
								.getColumnIndex("MSGTIME"));
						String body = cursor.getString(cursor
								.getColumnIndex("BODY"));
						String senderCode = cursor.getString(cursor
								.getColumnIndex("SENDERCODE"));
						String receiverCode = cursor.getString(cursor
								.getColumnIndex("RECEIVERCODE"));
						String msgid = cursor.getString(cursor
								.getColumnIndex("MSGID"));
						String senderName = cursor.getString(cursor
								.getColumnIndex("SENDERNAME"));
						String receiverName = cursor.getString(cursor
								.getColumnIndex("RECEIVERNAME"));
						int msgType = cursor.getInt(cursor
								.getColumnIndex("MSGTYPE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MSGTYPE"));
						int status = cursor
								.getInt(cursor
										.getColumnIndex("STATUS")) < 0 ? 2
								: cursor.getInt(cursor
										.getColumnIndex("STATUS"));
						int read = cursor.getInt(cursor
								.getColumnIndex("READ")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("READ"));
						int mode = cursor.getInt(cursor
								.getColumnIndex("MODE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MODE"));
						
						String resource = cursor.getString(cursor
								.getColumnIndex("ORIGIN"));

					// Each kind with a detail table runs a lookup by MSGID. The typed bean is
					// created only if a detail row exists; otherwise the variable stays null and
					// the base-bean fallback below takes over.
					if (msgType == MsgType.AUDIO.ordinal()) {
					 // 语音消息
						VoiceMsgBean voiceMsgBean=null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_VOICE WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									voiceMsgBean =new VoiceMsgBean();
									voiceMsgBean.setFileID(c.getString(c
											.getColumnIndex("FILEID")));
									// A negative FILESTATUS becomes FileStatus ordinal 2. The same
									// rule is used for image, file and location details.
									voiceMsgBean.setFileStatus(FileStatus
											.values()[c
											.getInt(c
													.getColumnIndex("FILESTATUS")) < 0 ? 2
											: c.getInt(c
													.getColumnIndex("FILESTATUS"))]);
									voiceMsgBean.setFileName(c.getString(c
											.getColumnIndex("FILENAME")));
									voiceMsgBean.setFilePath(c.getString(c
											.getColumnIndex("FILEPATH")));
									voiceMsgBean.setLength(c.getInt(c
											.getColumnIndex("LENGTH")));
									// PLAY is true only when the stored value is 1, matching the
									// 1/0 that saveMsg and changePlay write.
									voiceMsgBean.setPlay(c.getInt(c
											.getColumnIndex("PLAY")) == 1 ? true:false);
							
								}
								c.close();
							}
							baseMsgBean =voiceMsgBean;
						} else if (msgType == MsgType.IMAGE.ordinal()) {
                         // 图片消息
							ImgMsgBean imgMsgBean=null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_IMAGE WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									imgMsgBean=new ImgMsgBean();
								    imgMsgBean.setFileID(c.getString(c
											.getColumnIndex("FILEID")));
								    imgMsgBean.setFileStatus(FileStatus
											.values()[c
											.getInt(c
													.getColumnIndex("FILESTATUS")) < 0 ? 2
											: c.getInt(c
													.getColumnIndex("FILESTATUS"))]);
								    imgMsgBean.setFileName(c.getString(c
											.getColumnIndex("FILENAME")));
								    imgMsgBean.setFilePath(c.getString(c
											.getColumnIndex("FILEPATH")));
								    imgMsgBean.setWidth(c.getInt(c
											.getColumnIndex("WIDTH")));
								    imgMsgBean.setHeight(c.getInt(c
											.getColumnIndex("HEIGHT")));
								    imgMsgBean.setOriginal(c.getInt(c
											.getColumnIndex("ORIGINAL")) == 1 ? true:false);
								}
								c.close();
							}
							baseMsgBean = imgMsgBean;
						} else if (msgType == MsgType.FILETYPE.ordinal()) {
					     // 文件消息
							FileMsgBean fileMsgBean=null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_FILE WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									fileMsgBean = new FileMsgBean();
									fileMsgBean.setFileID(c.getString(c
										.getColumnIndex("FILEID")));
									fileMsgBean.setFileStatus(FileStatus
										.values()[c
										.getInt(c
												.getColumnIndex("FILESTATUS")) < 0 ? 2
										: c.getInt(c
												.getColumnIndex("FILESTATUS"))]);
									fileMsgBean.setFileName(c.getString(c
										.getColumnIndex("FILENAME")));
									fileMsgBean.setFilePath(c.getString(c
										.getColumnIndex("FILEPATH")));
									// The file size is read as a float, so the int or real that
									// saveMsg stored comes back as a float.
									fileMsgBean.setFileSize(c.getFloat(c
										.getColumnIndex("FILESIZE")));
									// A negative FILETYPE, which is how saveMsg stores a null
									// type, becomes FileType ordinal 9.
									fileMsgBean.setFileType(FileType
										 .values()[c
										.getInt(c
												 .getColumnIndex("FILETYPE")) < 0 ? 9
										: c.getInt(c
												   .getColumnIndex("FILETYPE"))]);
									fileMsgBean.setMd5(c.getString(c
											.getColumnIndex("MD5")));
								}
								c.close();
							}
							baseMsgBean = fileMsgBean;
						} else if (msgType == MsgType.WITHDRAW.ordinal()) {
						// 撤回消息
							WithDrawMsgBean  withDrawMsgBean=null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_WITHDRAW WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
								    withDrawMsgBean  =new WithDrawMsgBean();
								    withDrawMsgBean.setObjMsgID(c.getString(c
											.getColumnIndex("OBJMSGID")));
								    // A negative target type becomes MsgType ordinal 0.
								    withDrawMsgBean.setObjMsgType(MsgType
											.values()[c
											.getInt(c
													.getColumnIndex("OBJMSGTYPE")) < 0 ? 0
											: c.getInt(c
													.getColumnIndex("OBJMSGTYPE"))]);
								    withDrawMsgBean.setObjMsgTime(c.getString(c
											.getColumnIndex("OBJMSGTIME")));
								    withDrawMsgBean.setObjBody(c.getString(c
											.getColumnIndex("OBJBODY")));
								}
								c.close();
							}
							baseMsgBean = withDrawMsgBean;
						}else if (msgType == MsgType.VCARD.ordinal()) {
						// 名片消息
						VCardMsgBean vCardMsgBean =null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_VCARD WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									vCardMsgBean  =new VCardMsgBean();
									vCardMsgBean.setUserId(c.getString(c
											.getColumnIndex("USERID")));
									vCardMsgBean.setUserName(c.getString(c
											.getColumnIndex("USERNAME")));
									vCardMsgBean.setPhoneNum(c.getString(c
											.getColumnIndex("PHONENUM")));
									vCardMsgBean.setEmail(c.getString(c
											.getColumnIndex("EMAIL")));
									vCardMsgBean.setPositon(c.getString(c
											.getColumnIndex("POSITON")));
									vCardMsgBean.setOrganiseName(c.getString(c
											.getColumnIndex("ORGANISENAME")));
									vCardMsgBean.setCompanyName(c.getString(c
											.getColumnIndex("COMPNAME")));
									vCardMsgBean.setFromName(c.getString(c
											.getColumnIndex("FROMNAME")));
									vCardMsgBean.setImageData(c.getString(c
											.getColumnIndex("IMAGEDATA")));
									vCardMsgBean.setRecommendType(c.getInt(c
											.getColumnIndex("RECOMMENDTYPE")));
								}
								c.close();
							}
							baseMsgBean = vCardMsgBean;
						}
						else if (msgType == MsgType.LOCATION.ordinal()) {
						// 位置类型
							LocationMsgBean locationMsgBean =null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_LOCATION WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									locationMsgBean = new LocationMsgBean();
									locationMsgBean.setLocationInfo(c.getString(c
											.getColumnIndex("LOCATIONINFO")));
									locationMsgBean.setFileStatus(FileStatus
											.values()[c
											.getInt(c
													.getColumnIndex("FILESTATUS")) < 0 ? 2
											: c.getInt(c
													.getColumnIndex("FILESTATUS"))]);
									locationMsgBean.setLocationName(c.getString(c
											.getColumnIndex("LOCATIONNAME")));
									locationMsgBean.setLatitude(c.getString(c
											.getColumnIndex("LATITUDE")));
									locationMsgBean.setLongitude(c.getString(c
											.getColumnIndex("LONGITUDE")));
									locationMsgBean.setThumbnailId(c.getString(c
											.getColumnIndex("THUMBNAILID")));
									locationMsgBean.setThumbnailPath(c.getString(c
											.getColumnIndex("THUMBNAILPATH")));
									locationMsgBean.setThumbnailName(c.getString(c
											.getColumnIndex("THUMBNAILNAME")));
									// The size is stored as an int and returned to the bean as its
									// decimal string. A size that failed to parse on saving was
									// stored as 0 and reads back as "0".
									int fileSize = c.getInt(c
											.getColumnIndex("FILESIZE"));
									String fileSizeString=fileSize+"";
									
									locationMsgBean.setFileSize(fileSizeString);
								}
								c.close();
							}
							baseMsgBean = locationMsgBean;
						} else if (msgType == MsgType.MENTION.ordinal()) {
						// @消息
						MentionMsgBean  mentionMsgBean=null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_MENTION WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									mentionMsgBean = new MentionMsgBean();
									mentionMsgBean.setMentionId(c.getString(c
											.getColumnIndex("MENTIONID")));
								}
								c.close();
							}
							baseMsgBean = mentionMsgBean;
						}
						else if (msgType == MsgType.ARTICLES.ordinal()) {
						// 文章类型
							ArticleMsgBean articleMsgBean=null;
							List<ArticleBean> articles = null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_ARTICLE WHERE  MSGID = ? ORDER BY SHOWORDER",
											new String[] { msgid });
							// The article bean is created whenever the cursor is non-null, so an
							// article message with no article rows yields an ArticleMsgBean with
							// an empty list, not the base-bean fallback.
							if (null != c) {
								articleMsgBean =new ArticleMsgBean();
								articles= new ArrayList<ArticleBean>();
								// The SQL orders rows by SHOWORDER, so the articles list follows
								// that order, not the order in which they were inserted.
								while (c.moveToNext()) {
									ArticleBean article = new ArticleBean();
									article.setFileID(c.getString(c
											.getColumnIndex("FILEID")));
									article.setTitle(c.getString(c
											.getColumnIndex("TITLE")));
									article.setSubTitle(c.getString(c
											.getColumnIndex("SUBTITLE")));
									article.setUrl(c.getString(c
											.getColumnIndex("URL")));
									article.setBid(c.getString(c
											.getColumnIndex("BID")));
									// A negative LINKTYPE becomes null, which mirrors saveMsg
									// storing a null link type as -1.
									article.setLinkType(c
											.getInt(c
													.getColumnIndex("LINKTYPE")) < 0 ? null
											: LinkType.values()[c
													.getInt(c
															.getColumnIndex("LINKTYPE"))]);
									article.setObjID(c.getString(c.getColumnIndex("OBJID")));
									
									articles.add(article);
								}
								articleMsgBean.setArticles(articles);
								c.close();
							}
							baseMsgBean = articleMsgBean;
						}
						else if (msgType == MsgType.NOTICE.ordinal()) {
							// 通知类型消息
							NoticeMsgBean noticeMsgBean =null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_NOTICE WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									noticeMsgBean  =new NoticeMsgBean();
									noticeMsgBean.setReceiver(c.getString(c
											.getColumnIndex("RECEIVER")));
									noticeMsgBean.setValue(c.getString(c
											.getColumnIndex("VALUE")));
									noticeMsgBean.setEventType(EventType
											.values()[c
											.getInt(c
													.getColumnIndex("EVENTTYPE")) < 0 ? 0
											: c.getInt(c
													.getColumnIndex("EVENTTYPE"))]);
								}
								c.close();
							}
							baseMsgBean = noticeMsgBean;
						}
						else if (msgType ==MsgType.VIDEOCALL.ordinal()) {
							// 音视频消息
							VideoCallMsgBean videoCallMsgBean = null;
							Cursor c = dbHelper
									.rawQuery(
											"SELECT * FROM EIM_LOGS_VIDEOCALL WHERE  MSGID = ?",
											new String[] { msgid });
							if (null != c) {
								if (c.moveToNext()) {
									videoCallMsgBean = new VideoCallMsgBean();
									videoCallMsgBean.setKey(c.getString(c.getColumnIndex("KEY")));
									videoCallMsgBean.setLength(c.getString(c.getColumnIndex("LENGTH")));
									videoCallMsgBean.setInputer(c.getString(c.getColumnIndex("OPERATOR")));
									// A negative VIDEOTYPE becomes ordinal 0 and a negative
									// VIDEOSTATUS becomes ordinal 1. The LENGTH column is read as
									// a string here.
									videoCallMsgBean.setVideoType(VideoType.values()[c.getInt(c.getColumnIndex("VIDEOTYPE"))<0?0:c.getInt(c.getColumnIndex("VIDEOTYPE"))]);
									videoCallMsgBean.setVideoStatus(VideoStatus.values()[c.getInt(c.getColumnIndex("VIDEOSTATUS"))<0?1:c.getInt(c.getColumnIndex("VIDEOSTATUS"))]);
								}
								c.close();
							}
							baseMsgBean = videoCallMsgBean;
						}
						else if (msgType == MsgType.TEXT.ordinal()) {
							// 文本消息
							TextMsgBean  textMsgBean =null;
							// Text messages have no detail table, so an empty TextMsgBean is
							// created and filled only with the shared fields below.
							textMsgBean =new TextMsgBean();
							baseMsgBean = textMsgBean;
						} 
					// A plain BaseMsgBean is used for kinds with no branch above and for kinds
					// whose detail row is missing. Callers can therefore receive a base bean even
					// when MsgType names a more specific kind.
					if(null==baseMsgBean)
					{	//基类消息
					 baseMsgBean=new BaseMsgBean();
					}
	        		// The shared fields are set after the typed bean is chosen, so every kind,
	        		// including the fallback, carries the same base data.
	        		baseMsgBean.setShowOrder(showOrder);
        	    	 baseMsgBean.setMsgTime(msgTime);// 时间
        	    	 baseMsgBean.setBody(body);// 消息体
        	    	 baseMsgBean.setSenderCode(senderCode);
        	    	 baseMsgBean.setReceiverCode(receiverCode);// 接受者
        	    	 // Ordinals beyond an enum's range throw here. The outer catch stops the loop,
        	    	 // and the rows already built are returned.
        	    	 baseMsgBean.setMsgType(MsgType.values()[msgType]);// 消息类型
        	    	 baseMsgBean.setStatus(Status.values()[status]);// 发送状态
        	    	 baseMsgBean.setMsgID(msgid );// 消息ID
        	    	 baseMsgBean.setSenderName(senderName);// 发送者名称
        	    	 baseMsgBean.setReceiverName(receiverName);// 接受者名称
        	    	 baseMsgBean.setRead(Read.values()[read]);// 阅读状态
        	    	 baseMsgBean.setMode(ChatMode.values()[mode]);// 聊天模式
        	    	 baseMsgBean.setResource(resource);// 消息来源
        	    	 //公司ID与公司NAME
        	    	 baseMsgBean.setCompID(SDKInit.getUser().getCompId());
        	    	 // The company id and name are not stored with the message. Both come from the
        	    	 // current SDK user at load time, so every bean in the list gets the same
        	    	 // values.
        	    	 baseMsgBean.setCompName(SDKInit.getUser().getCompName());
 
						// Inserting at index 0 reverses the query order. Rows arriving newest
						// first, for example t3, t2, t1, end up as [t1, t2, t3].
						dataList.add(0, baseMsgBean);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 
		 * 查询聊天中的图片信息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * 
		 * @return List<ImgMsgBean>
		 * 
		 * **/
		public static final List<ImgMsgBean> getChatImg(Context context,
				String senderCode, String receiverCode) {

			// Lists every image message exchanged in either direction between the two codes,
			// returned oldest first.
			DataBaseHelper dbHelper = null;
			List<ImgMsgBean> dataList = new ArrayList<ImgMsgBean>();
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			Cursor cursor = null;
			try {

				// The message type is bound as the IMAGE ordinal's digits, matching the ordinal
				// that saveMsg stores in MSGTYPE.
				cursor = dbHelper.rawQuery(
						"SELECT * FROM EIM_CHATLOGS WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTYPE=? ORDER BY MSGTIME DESC", new String[] {
								senderCode, receiverCode, receiverCode,
								senderCode, MsgType.IMAGE.ordinal() + "" });
				if (null != cursor) {
					while (cursor.moveToNext()) {
						int showOrder = cursor.getInt(cursor.getColumnIndex("SHOWORDER"));
						String msgTime = cursor.getString(cursor
								.getColumnIndex("MSGTIME"));
						String body = cursor.getString(cursor
								.getColumnIndex("BODY"));
						String senderCodeStr = cursor.getString(cursor
								.getColumnIndex("SENDERCODE"));
						String receiverCodeStr = cursor.getString(cursor
								.getColumnIndex("RECEIVERCODE"));
						String msgID = cursor.getString(cursor
								.getColumnIndex("MSGID"));
						String senderName = cursor.getString(cursor
								.getColumnIndex("SENDERNAME"));
						String receiverName = cursor.getString(cursor
								.getColumnIndex("RECEIVERNAME"));
						int msgType = cursor.getInt(cursor
								.getColumnIndex("MSGTYPE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MSGTYPE"));
						int status = cursor
								.getInt(cursor
										.getColumnIndex("STATUS")) < 0 ? 2
								: cursor.getInt(cursor
										.getColumnIndex("STATUS"));
						int read = cursor.getInt(cursor
								.getColumnIndex("READ")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("READ"));
						int mode = cursor.getInt(cursor
								.getColumnIndex("MODE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MODE"));
						
						String resource = cursor.getString(cursor
								.getColumnIndex("ORIGIN"));

						// An ImgMsgBean is created for every main row, even when no image detail
						// row exists. In that case only the shared fields are filled, unlike
						// getMsgList, which falls back to a BaseMsgBean.
						ImgMsgBean imgMsgBean = new ImgMsgBean();
						// 图片
						Cursor imageCursor = dbHelper
								.rawQuery("SELECT * FROM EIM_LOGS_IMAGE WHERE  MSGID = ?",
										new String[] { msgID });
						if (null != imageCursor) {
							if (imageCursor.moveToNext()) {
								imgMsgBean
										.setFileID(imageCursor
												.getString(imageCursor
														.getColumnIndex("FILEID")));
								// A negative FILESTATUS becomes ordinal 2, and ORIGINAL is true
								// only when it equals 1, the same mapping used in getMsgList.
								imgMsgBean.setFileStatus(FileStatus
										.values()[imageCursor
										.getInt(imageCursor
												.getColumnIndex("FILESTATUS")) < 0 ? 2
										: imageCursor
												.getInt(imageCursor
														.getColumnIndex("FILESTATUS"))]);
								imgMsgBean
										.setFileName(imageCursor.getString(imageCursor
												.getColumnIndex("FILENAME")));
								imgMsgBean
										.setFilePath(imageCursor.getString(imageCursor
												.getColumnIndex("FILEPATH")));
								imgMsgBean
										.setWidth(imageCursor.getInt(imageCursor
												.getColumnIndex("WIDTH")));

								imgMsgBean
										.setHeight(imageCursor.getInt(imageCursor
												.getColumnIndex("HEIGHT")));
								imgMsgBean.setOriginal(imageCursor.getInt(imageCursor
										.getColumnIndex("ORIGINAL")) == 1 ? true
										: false);

							}
							imageCursor.close();
						}
						imgMsgBean.setShowOrder(showOrder);
						imgMsgBean.setMsgTime(msgTime);// 时间
						imgMsgBean.setBody(body);// 消息体
						imgMsgBean.setSenderCode(senderCodeStr);
						imgMsgBean.setReceiverCode(receiverCodeStr);// 接受者
						imgMsgBean.setMsgType(MsgType.values()[msgType]);// 消息类型
						imgMsgBean.setStatus(Status.values()[status]);// 发送状态
						imgMsgBean.setMsgID(msgID);// 消息ID
						imgMsgBean.setSenderName(senderName);// 发送者名称
						imgMsgBean.setReceiverName(receiverName);// 接受者名称
						imgMsgBean.setRead(Read.values()[read]);// 阅读状态
						imgMsgBean.setMode(ChatMode.values()[mode]);// 聊天模式
						// 公司名称与ID
						imgMsgBean.setCompID(SDKInit.getUser().getCompId());
						imgMsgBean.setCompName(SDKInit.getUser().getCompName());
						imgMsgBean.setResource(resource);// 消息来源
						// Prepending reverses the query's newest-first order, so the result is
						// oldest first.
						dataList.add(0, imgMsgBean);
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 
		 * 查询聊天中的文件
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * 
		 * @return List<FileMsgBean>
		 * 
		 * **/
		public static final List<FileMsgBean> getChatFile(Context context,
				String senderCode, String receiverCode) {
			// Lists every file message between the two codes in either direction. A FileMsgBean is
			// built for each main row even without a detail row, and the list is returned oldest
			// first.
			DataBaseHelper dbHelper = null;
			List<FileMsgBean> dataList = new ArrayList<FileMsgBean>();
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			Cursor cursor = null;
			try {

				cursor = dbHelper.rawQuery(
						"SELECT * FROM EIM_CHATLOGS WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTYPE=? ORDER BY MSGTIME DESC", new String[] {
								senderCode, receiverCode, receiverCode,
								senderCode, MsgType.FILETYPE.ordinal() + "" });
				if (null != cursor) {
					while (cursor.moveToNext()) {
						int showOrder = cursor.getInt(cursor.getColumnIndex("SHOWORDER"));
						String msgTime = cursor.getString(cursor
								.getColumnIndex("MSGTIME"));
						String body = cursor.getString(cursor
								.getColumnIndex("BODY"));
						String senderCodeStr = cursor.getString(cursor
								.getColumnIndex("SENDERCODE"));
						String receiverCodeStr = cursor.getString(cursor
								.getColumnIndex("RECEIVERCODE"));
						int msgType = cursor.getInt(cursor
								.getColumnIndex("MSGTYPE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MSGTYPE"));
						int status = cursor
								.getInt(cursor
										.getColumnIndex("STATUS")) < 0 ? 2
								: cursor.getInt(cursor
										.getColumnIndex("STATUS"));
						int read = cursor.getInt(cursor
								.getColumnIndex("READ")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("READ"));
						int mode = cursor.getInt(cursor
								.getColumnIndex("MODE")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("MODE"));

						String msgID = cursor.getString(cursor
								.getColumnIndex("MSGID"));
						String senderName = cursor.getString(cursor
								.getColumnIndex("SENDERNAME"));
						String receiverName = cursor.getString(cursor
								.getColumnIndex("RECEIVERNAME"));
						
						String resource = cursor.getString(cursor
								.getColumnIndex("ORIGIN"));
						
						FileMsgBean fileMsgBean = new FileMsgBean();
						// 文件
						Cursor fileCursor = dbHelper
								.rawQuery("SELECT * FROM EIM_LOGS_FILE WHERE  MSGID = ?",
										new String[] { msgID });
						if (null != fileCursor) {
							if (fileCursor.moveToNext()) {

								fileMsgBean
										.setFileID(fileCursor
												.getString(fileCursor
														.getColumnIndex("FILEID")));
								fileMsgBean.setFileStatus(FileStatus
										.values()[fileCursor
										.getInt(fileCursor
												.getColumnIndex("FILESTATUS")) < 0 ? 2
										: fileCursor
												.getInt(fileCursor
														.getColumnIndex("FILESTATUS"))]);
								fileMsgBean
										.setFileName(fileCursor.getString(fileCursor
												.getColumnIndex("FILENAME")));
								fileMsgBean
										.setFilePath(fileCursor.getString(fileCursor
												.getColumnIndex("FILEPATH")));
								fileMsgBean
										.setFileSize(fileCursor.getFloat(fileCursor
												.getColumnIndex("FILESIZE")));
								// A negative FILETYPE becomes FileType ordinal 9, the same mapping
								// getMsgList uses.
								fileMsgBean
										.setFileType(FileType
												.values()[fileCursor
												.getInt(fileCursor
														.getColumnIndex("FILETYPE")) < 0 ? 9
												: fileCursor
														.getInt(fileCursor
																.getColumnIndex("FILETYPE"))]);
								fileMsgBean
										.setMd5(fileCursor.getString(fileCursor
												.getColumnIndex("MD5")));
							}
							fileCursor.close();
						}

						fileMsgBean.setShowOrder(showOrder);
						fileMsgBean.setMsgTime(msgTime);// 时间
						fileMsgBean.setBody(body);// 消息体
						fileMsgBean.setSenderCode(senderCodeStr);
						fileMsgBean.setReceiverCode(receiverCodeStr);// 接受者
						fileMsgBean.setMsgType(MsgType.values()[msgType]);// 消息类型
						fileMsgBean.setStatus(Status.values()[status]);// 发送状态
						fileMsgBean.setMsgID(msgID);// 消息ID
						fileMsgBean.setSenderName(senderName);// 发送者名称
						fileMsgBean.setReceiverName(receiverName);// 接受者名称
						fileMsgBean.setRead(Read.values()[read]);// 阅读状态
						fileMsgBean.setMode(ChatMode.values()[mode]);// 聊天模式
						// 公司ID于NAME
						fileMsgBean.setCompID(SDKInit.getUser().getCompId());
						fileMsgBean.setCompName(SDKInit.getUser().getCompName());
						fileMsgBean.setResource(resource);// 消息来源
						// Prepending turns the newest-first cursor into an oldest-first list.
						dataList.add(0, fileMsgBean);
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 两人之间的所有消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * 
		 * @return boolean
		 * 
		 * **/
		public static final boolean delete(Context context, String senderCode,
				String receiverCode) {
			// Removes the whole conversation between the two codes, in both directions, from every
			// detail table and then from the one-to-one main table.
			DataBaseHelper dbHelper = null;
			boolean flag = false;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();

			try {
				// 撤回消息
				boolean isSucc4 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_WITHDRAW WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 语音消息
				boolean isSucc5 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 图片消息
				boolean isSucc6 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 文件消息
				boolean isSucc7 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 名片消息
				boolean isSucc8 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VCARD WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 位置消息
				boolean isSucc9 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });

				// 文章类型
				boolean isSucc10 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 通知类型消息
				boolean isSucc11 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 音视频消息
				boolean isSucc12 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
						new String[] { senderCode, receiverCode,
								receiverCode, senderCode });
				// @消息
				boolean isSucc13 = dbHelper
						.execulte(
								"DELETE FROM EIM_LOGS_MENTION WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });
				// 基类消息--保存在同一个表中，最后删除，子表依赖它查询MSGID
				boolean isSucc1 = dbHelper
						.execulte(
								"DELETE FROM EIM_CHATLOGS  WHERE ( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode });

				// The result is true when any one of the eleven statements reports success. It is
				// false only when none does or when an exception is thrown; in that case the
				// statements that already ran keep their effect.
				flag = isSucc4||isSucc5 || isSucc6 || isSucc7 || isSucc1 || isSucc8
						|| isSucc9 || isSucc10 || isSucc11 || isSucc12 || isSucc13;

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}

		/**
		 * 删除自己和自己的所有消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * 
		 * @return boolean
		 * 
		 * **/
		public static final boolean deleteSelf(Context context, String senderCode
				) {
			
			// Removes messages whose sender and receiver are both senderCode, from each detail
			// table first and then from the main table.
			DataBaseHelper dbHelper = null;
			boolean flag = false;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();

			try {
				// 撤回消息
				boolean isSucc4 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_WITHDRAW WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, senderCode});
				// 语音消息
				boolean isSucc5 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, senderCode});
				// 图片消息
				boolean isSucc6 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, senderCode});
				// 文件消息
				boolean isSucc7 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, senderCode});
				// 名片消息
				boolean isSucc8 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VCARD WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, senderCode});
				// 位置消息
				boolean isSucc9 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode,senderCode});

				// 文章类型
				boolean isSucc10 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode, senderCode});
				// 通知类型消息
				boolean isSucc11 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode,senderCode });
				// 音视频消息
				boolean isSucc12 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode,senderCode});
				// @消息
				boolean isSucc13 = dbHelper
						.execulte(
								"DELETE FROM EIM_LOGS_MENTION WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE ( E.SENDERCODE=? AND E.RECEIVERCODE=?))",
								new String[] { senderCode,senderCode});
				// 基类消息--保存在同一个表中，最后删除，子表依赖它查询MSGID
				boolean isSucc1 = dbHelper
						.execulte(
								"DELETE FROM EIM_CHATLOGS  WHERE ( SENDERCODE=? AND RECEIVERCODE=?)",
								new String[] { senderCode, senderCode});

				// Success of any single statement makes the method return true.
				flag = isSucc4||isSucc5 || isSucc6 || isSucc7 || isSucc1 || isSucc8
						|| isSucc9 || isSucc10 || isSucc11 || isSucc12 || isSucc13;

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}
		
		/**
		 * 根据MSGTIME删除以前消息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param senderCode
		 *            消息发送者
		 * @param receiverCode
		 *            消息接收者
		 * @param msgTime
		 *            消息时间
		 * 
		 * @return boolean
		 * 
		 * **/
		public static final boolean deleteBeforTime(Context context,
				String senderCode, String receiverCode,String msgTime) {

			// Deletes the conversation between the two codes up to and including msgTime, in both
			// directions. Detail tables are cleared first, because their subqueries select MSGIDs
			// from the main rows that the last statement removes.
			DataBaseHelper dbHelper = null;
			boolean flag = false;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();

			try {
				// 撤回消息
				boolean isSucc4 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_WITHDRAW WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?))AND MSGTIME <= ? ) ",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 语音消息
				boolean isSucc5 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 图片消息
				boolean isSucc6 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 文件消息
				boolean isSucc7 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 名片消息
				boolean isSucc8 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VCARD WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 位置消息
				boolean isSucc9 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });

				// 文章类型
				boolean isSucc10 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 通知类型消息
				boolean isSucc11 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 音视频消息
				boolean isSucc12 = dbHelper
						.execulte(
								"DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// @消息
				boolean isSucc13 = dbHelper
						.execulte(
								"DELETE FROM EIM_LOGS_MENTION WHERE MSGID IN (SELECT E.MSGID FROM EIM_CHATLOGS E WHERE (( E.SENDERCODE=? AND E.RECEIVERCODE=?) OR (E.SENDERCODE=? AND E.RECEIVERCODE=?)) AND MSGTIME <= ? )",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });
				// 基类消息--保存在同一个表中，最后删除，子表依赖它查询MSGID
				boolean isSucc1 = dbHelper
						.execulte(
								"DELETE FROM EIM_CHATLOGS  WHERE (( SENDERCODE=? AND RECEIVERCODE=?) OR (SENDERCODE=? AND RECEIVERCODE=?)) AND MSGTIME <= ? ",
								new String[] { senderCode, receiverCode,
										receiverCode, senderCode,msgTime });

				// Success of any single statement makes the method return true.
				flag = isSucc4||isSucc5 || isSucc6 || isSucc7 || isSucc1 || isSucc8
						|| isSucc9 || isSucc10 || isSucc11 || isSucc12 || isSucc13;

			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}
		/**
		 * 根据MSGID删除消息
		 * 
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param msgID
		 *            消息ID
		 * 
		 * @return boolean
		 * 
		 * **/
		public static final boolean deleteByMsgId(Context context,String msgID){
			
			 // Deletes one message by MSGID from the main table and from each detail table. Each
			 // detail delete matches on MSGID directly rather than through a subquery on the main
			 // table, so the main row can go first.
			 DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
             dbHelper.getWrite();
			// 数据TABLE名
			String chatLogsTablename = "EIM_CHATLOGS";// 基类消息表
			String voiceLogsTableName = "EIM_LOGS_VOICE";// 音频消息表
			String imageLogsTableName = "EIM_LOGS_IMAGE";// 图片消息表
			String locationTableName = "EIM_LOGS_LOCATION";// 位置消息表
			String fileLogsTableName = "EIM_LOGS_FILE";// 文件消息表
			String withdrawLogsTableName = "EIM_LOGS_WITHDRAW";// 撤回消息表
			String vcardLogsTableName = "EIM_LOGS_VCARD";// 名片消息表
			String articleLogsTableName = "EIM_LOGS_ARTICLE";// 文章消息表
			String noticeLogsTableName = "EIM_LOGS_NOTICE";// 通知消息表
			String videoCallLogsTableName = "EIM_LOGS_VIDEOCALL";// 音视频消息表
			//基类消息
			String mWhereClause = "MSGID =?";
			String[] whereArgs = { msgID };
			// Every delete uses the same clause and argument array, and tables with no matching
			// row are simply left unchanged.
			boolean flag1 =dbHelper.delete(chatLogsTablename, mWhereClause, whereArgs);
			// 语音消息
			boolean flag2 = dbHelper.delete(voiceLogsTableName, mWhereClause, whereArgs);

			// 图片消息
			boolean flag3 = dbHelper.delete(imageLogsTableName, mWhereClause, whereArgs);
			// 文件消息
			boolean flag4 = dbHelper.delete(fileLogsTableName, mWhereClause, whereArgs);
			// 撤回消息
			boolean flag5 = dbHelper.delete(withdrawLogsTableName, mWhereClause,whereArgs);
			// 名片消息
			boolean flag6 = dbHelper.delete(vcardLogsTableName, mWhereClause,whereArgs);
			// 位置消息
			boolean flag7 = dbHelper.delete(locationTableName, mWhereClause,whereArgs);
			// 文章类型
			boolean flag8 = dbHelper.delete(articleLogsTableName, mWhereClause,whereArgs);
			// 通知类型消息
			boolean flag9 = dbHelper.delete(noticeLogsTableName, mWhereClause,whereArgs);
			// 音视频消息
			boolean flag10 = dbHelper.delete(videoCallLogsTableName, mWhereClause,whereArgs);
			// @消息
			boolean flag11 = dbHelper.delete("EIM_LOGS_MENTION", mWhereClause,whereArgs);
			// The result is true when any table reported a deletion. A message with a detail row
			// can therefore report true even if its main row was already gone.
			boolean result=flag1||flag2 || flag3 || flag4 || flag5 || flag6 || flag7 || flag8 || flag9|| flag10 || flag11;
			dbHelper.close();
			return result;
		}

		/**
		 * 执行SQL语句 
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param sql
		 *            需要执行的SQL
		 * @param sqlArgs
		 *            SQL对应参数
		 * 
		 * @return boolean
		 * 
		 * **/
		public static final boolean execult(Context context, String sql,
				String[] sqlArgs) {
			// Runs any caller-supplied statement with its arguments. Failures are printed and
			// returned as false.
			DataBaseHelper dbHelper = null;
			boolean flag = false;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();

			try {
				flag = dbHelper.execulte(sql, sqlArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}

			return flag;
		}

		/**
		 * 保存联系人置顶状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param objID
		 *            用户ID
		 * @param isTop
		 *            置顶状态
		 * @param modifyTime
		 *            修改时间
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean saveUserTop(Context context, String objID,
				boolean isTop, String modifyTime) {
			// Pins or unpins a contact. An existing friend row is updated, and a missing one gets
			// a new row with a generated OBJID.
			Boolean flag = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				// checkMsgId and isTop each get the helper from getInstance, open it and close it
				// again, in the middle of this method's own use of it.
				boolean exists = checkMsgId(context, new String[] { objID },
						"SELECT * FROM EIM_USER_FRIEND WHERE FRIENDID =?");
				if (exists) {
					// When the stored flag already equals the requested one, the method returns
					// true without writing, and MODIFYTIME is not changed. The finally block still
					// closes the helper.
					if (isTop == isTop(context, objID, 0)) {
						return true;
					}
					// The flag is written as "1" or "0", and MODIFYTIME changes with it.
					// getUserTopList and getTopList sort by MODIFYTIME, so a new pin moves the
					// contact up.
					flag = dbHelper.execulte(
							"UPDATE EIM_USER_FRIEND SET ISTOP = ? , MODIFYTIME=? WHERE FRIENDID = ? ",
							new String[] { isTop ? 1 + "" : 0 + "", modifyTime,
									objID});

				} else {
					// The inserted row holds only the friend id, a generated OBJID, the flag and
					// the time. Other friend columns are left to the table's defaults.
					ContentValues cv = new ContentValues();
					cv.put("FRIENDID", objID);
					cv.put("OBJID",
							PublicTool.generateGUID());
					cv.put("ISTOP", isTop ? 1 : 0);
					cv.put("MODIFYTIME", modifyTime);
					flag = dbHelper
							.insert("EIM_USER_FRIEND", null,
									cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}

		/**
		 * 获取当前置顶联系人
		 * 
		 * @param context
		 *            上下文对象Context
		 * 
		 * @return List<Map<String, String>>
		 * 
		 * **/
		public static final List<Map<String, String>> getUserTopList(
				Context context ) {
			// Returns the pinned friend ids, most recently changed first. Each map holds "id"
			// (FRIENDID) and "time" (MODIFYTIME).
			DataBaseHelper dbHelper = null;
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {

				Cursor cursor = dbHelper.rawQuery(
						"SELECT * FROM EIM_USER_FRIEND WHERE ISTOP = 1 ORDER BY MODIFYTIME DESC",
						new String[] {  });
				if (null != cursor) {
					while (cursor.moveToNext()) {
						Map<String, String> map = new HashMap<String, String>();
						String friendId = cursor.getString(cursor
								.getColumnIndex("FRIENDID"));
						String modifyTime = cursor.getString(cursor
								.getColumnIndex("MODIFYTIME"));
						map.put("id", friendId);
						map.put("time", modifyTime);
						dataList.add(map);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 保存应用置顶状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param objID
		 *            应用ID
		 * @param isTop
		 *            置顶状态
		 * @param modifyTime
		 *            修改时间
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean saveAppTop(Context context, String objID,
				boolean isTop, String modifyTime) {
			// Same flow as saveUserTop, applied to public-platform follow rows. It uses isTop mode
			// 2 and inserts a new row with a generated OBJID when none exists.
			Boolean flag = false;
			DataBaseHelper dbHelper = null;

			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				boolean exists = checkMsgId(context, new String[] { objID },
						"SELECT * FROM EIM_PUBPLAT_ATTENTION WHERE PUBPLATID =?");
				if (exists) {
					// An unchanged flag returns true without touching MODIFYTIME.
					if (isTop == isTop(context, objID, 2)) {
						return true;
					}
					flag = dbHelper.execulte(
							"UPDATE EIM_PUBPLAT_ATTENTION SET ISTOP = ? , MODIFYTIME=? WHERE PUBPLATID = ? ",
							new String[] { isTop ? 1 + "" : 0 + "", modifyTime,
									objID });
				} else {
					ContentValues cv = new ContentValues();
					cv.put("PUBPLATID", objID);
					cv.put("OBJID",
							PublicTool.generateGUID());
					cv.put("ISTOP", isTop ? 1 : 0);
					cv.put("MODIFYTIME", modifyTime);
					flag = dbHelper.insert(
							"EIM_PUBPLAT_ATTENTION", null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}

		/**
		 * 获取当前置顶应用
		 * 
		 * @param context
		 *            上下文对象Context
		 * 
		 * @return List<Map<String, String>>
		 * 
		 * **/
		public static final List<Map<String, String>> getAppTopList(
				Context context) {
			// Returns the pinned public-platform ids, most recently changed first. The "id" key
			// holds PUBPLATID even though the local variable is named friendId.
			DataBaseHelper dbHelper = null;
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {

				Cursor cursor = dbHelper.rawQuery(
						"SELECT * FROM EIM_PUBPLAT_ATTENTION WHERE ISTOP = 1 ORDER BY MODIFYTIME DESC", new String[] { });
				if (null != cursor) {
					while (cursor.moveToNext()) {
						Map<String, String> map = new HashMap<String, String>();
						String friendId = cursor.getString(cursor
								.getColumnIndex("PUBPLATID"));
						String modifyTime = cursor.getString(cursor
								.getColumnIndex("MODIFYTIME"));
						map.put("id", friendId);
						map.put("time", modifyTime);
						dataList.add(map);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return dataList;
		}

		/**
		 * 保存群置顶状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param roomBean
		 *            群信息，含置顶状态
		 * @param modifyTime
		 *            修改时间
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean saveTop(Context context, RoomBean roomBean,
				String modifyTime) {
			// Same flow as saveUserTop for groups, taking the id and the desired flag from the
			// RoomBean and using isTop mode 1.
			Boolean flag = false;
			DataBaseHelper dbHelper = null;

			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				boolean exists = checkMsgId(context,
						new String[] { roomBean.getRoomID() },
						"SELECT * FROM EIM_GROUP_USER WHERE GROUPID =?");
				if (exists) {
					// An unchanged flag returns true without writing. The finally block still
					// closes the helper.
					if (roomBean.isTop() == isTop(context,
							roomBean.getRoomID(), 1)) {
						return true;
					}
					flag = dbHelper.execulte(
							"UPDATE EIM_GROUP_USER SET ISTOP = ? , MODIFYTIME=? WHERE GROUPID = ? ",
							new String[] { roomBean.isTop() ? 1 + "" : 0 + "",
									modifyTime, roomBean.getRoomID() });
				} else {
					ContentValues cv = new ContentValues();

					cv.put("GROUPID",
							roomBean.getRoomID());
					cv.put("OBJID",
							PublicTool.generateGUID());
					cv.put("ISTOP",
							roomBean.isTop() ? 1 : 0);
					cv.put("MODIFYTIME", modifyTime);
					flag = dbHelper.insert("EIM_GROUP_USER",
							null, cv);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}finally
			{
			    dbHelper.close();
			}
			return flag;
		}

		/**
		 * 根据群ID保存群置顶状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param groupID
		 *            groupID
		 * @param isTop
		 *            置顶状态
		 * @param modifyTime
		 *            修改时间
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean saveTop(Context context, String groupID,
				boolean isTop, String modifyTime) {
			// Unlike the RoomBean overload, this one never inserts. If no group row exists for
			// groupID, nothing is written and the method returns false.
			Boolean flag = false;
			DataBaseHelper dbHelper = null;

			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();

			try {
				boolean exists = checkMsgId(context, new String[] { groupID },
						"SELECT * FROM EIM_GROUP_USER WHERE GROUPID =?");

				if (exists) {
					String sql = "UPDATE EIM_GROUP_USER SET ISTOP = ? , MODIFYTIME=? WHERE GROUPID = ? ";
					flag = dbHelper.execulte(sql, new String[] {
							isTop ? 1 + "" : 0 + "", modifyTime, groupID });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return flag;
		}

		/**
		 * 获取当前置顶列表
		 * 
		 * @param context
		 *            上下文对象Context
		 * 
		 * @return List<Map<String, String>>
		 * 
		 * **/
		public static final List<Map<String, String>> getTopList(Context context) {
			// Collects the pinned ids from the friend, group and public-platform tables into one
			// list, sorted by MODIFYTIME newest first across all three. The type column, 0, 1 or
			// 2, is selected but not put into the maps, so callers see only "id".
			DataBaseHelper dbHelper = null;
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			Cursor cursor = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				// ISTOP is compared with the text '1' here, while the other top queries compare it
				// with the number 1.
				cursor = dbHelper
						.rawQuery(
								"SELECT t.objId,type FROM (SELECT uf.FRIENDID AS objId,uf.MODIFYTIME,'0' AS type FROM EIM_USER_FRIEND uf WHERE uf.ISTOP = '1' UNION ALL SELECT gu.GROUPID AS objId,gu.MODIFYTIME,'1' AS type FROM EIM_GROUP_USER gu WHERE gu.ISTOP = '1' UNION ALL SELECT pa.PUBPLATID AS objId,pa.MODIFYTIME,'2' AS type FROM EIM_PUBPLAT_ATTENTION pa WHERE pa.ISTOP = '1') AS t ORDER BY t.MODIFYTIME DESC",
								new String[] {});
				if (null != cursor) {
					while (cursor.moveToNext()) {
						Map<String, String> map = new HashMap<String, String>();
						String roomID = cursor.getString(cursor
								.getColumnIndex("objId"));
						map.put("id", roomID);
						dataList.add(map);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}

			return dataList;
		}

		/**
		 * 根据MSGID获取消息已读状态
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param msgID
		 *            消息ID
		 * 
		 * @return Read
		 * 
		 * **/
		public static Read getReadStatus(Context context, String msgID) {
			// No matching row, a negative READ or a query error all leave t at 0, so the method
			// returns Read.values()[0] rather than null. A stored value beyond the enum's range
			// throws on the return line.
			DataBaseHelper dbHelper = null;
			int t = 0;

			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				Cursor cursor = dbHelper.rawQuery(
						"SELECT READ FROM EIM_CHATLOGS WHERE MSGID =?",
						new String[] { msgID });
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						t = cursor
								.getInt(cursor
										.getColumnIndex("READ")) < 0 ? 0
								: cursor.getInt(cursor
										.getColumnIndex("READ"));
					}
					cursor.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}

			return Read.values()[t];
		}


		/**
		 * 根据消息ID获取名片信息
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param msgID
		 *            消息ID
		 * 
		 * @return VCardMsgBean
		 * 
		 * **/
		public static VCardMsgBean getVCardMsgBean(Context context, String msgID) {
			// Returns null when the message has no contact-card detail row or the query fails.
			// Otherwise the fields are filled from the same columns getMsgList reads.
			DataBaseHelper dbHelper = null;
			VCardMsgBean vCardMsgBean = null;

			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getRead();
			try {
				Cursor cursor = dbHelper.rawQuery(
						"SELECT * FROM EIM_LOGS_VCARD WHERE  MSGID = ?",
						new String[] { msgID });
				if (null != cursor) {
					if (cursor.moveToNext()) {
						vCardMsgBean = new VCardMsgBean();
						vCardMsgBean
								.setUserId(cursor.getString(cursor
										.getColumnIndex("USERID")));

						vCardMsgBean
								.setUserName(cursor.getString(cursor
										.getColumnIndex("USERNAME")));

						vCardMsgBean
								.setPhoneNum(cursor.getString(cursor
										.getColumnIndex("PHONENUM")));

						vCardMsgBean
								.setEmail(cursor.getString(cursor
										.getColumnIndex("EMAIL")));

						vCardMsgBean
								.setPositon(cursor.getString(cursor
										.getColumnIndex("POSITON")));

						vCardMsgBean
								.setOrganiseName(cursor.getString(cursor
										.getColumnIndex("ORGANISENAME")));

						vCardMsgBean
								.setCompanyName(cursor.getString(cursor
										.getColumnIndex("COMPNAME")));

						vCardMsgBean
								.setFromName(cursor.getString(cursor
										.getColumnIndex("FROMNAME")));
						vCardMsgBean
								.setImageData(cursor.getString(cursor
										.getColumnIndex("IMAGEDATA")));
						vCardMsgBean
								.setRecommendType(cursor
										.getInt(cursor
												.getColumnIndex("RECOMMENDTYPE")));

					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return vCardMsgBean;

		}

		/**
		 * 根据VALUE更新通知消息EVENT
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param eventType
		 *            通知事件
		 * @param value
		 *            事件VALUE
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean changeEventType(Context context,
				EventType eventType, String value) {
			// Every notice row whose VALUE matches is updated, not a single message. The ordinal
			// is taken before the try block, so eventType must be non-null.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			dbHelper = DataBaseHelper.getInstance(context);
			dbHelper.getWrite();
			int eventTypeOrdinal = eventType.ordinal();

			try {

				isSucc = dbHelper
						.execulte(
								"UPDATE EIM_LOGS_NOTICE SET EVENTTYPE = ? WHERE VALUE = ? ",
								new String[] { eventTypeOrdinal + "", value }

								);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    dbHelper.close();
			}
			return isSucc;
		}

		/**
		 * 将通配符转换为可避过SQLITE通配符功能（配合 ESCAPE '$' 使用）
		 * 
		 * @param keyword
		 *            关键字
		 * 
		 * @return String
		 * 
		 * **/

		public static String sqliteEscape(String keyword) {

			// "$" is doubled first so that the escape characters added by the later replacements
			// are not doubled again. For example, "a_b$" becomes "a_b$$" and then "a$_b$$". Under
			// ESCAPE '$', "$%", "$_" and "$$" match a literal %, _ and $. The input must be
			// non-null.
			keyword = keyword.replace("$", "$$");
			keyword = keyword.replace("/", "$/");
			keyword = keyword.replace("'", "$'");
			keyword = keyword.replace("[", "$[");
			keyword = keyword.replace("]", "$]");
			keyword = keyword.replace("%", "$%");
			keyword = keyword.replace("&", "$&");
			keyword = keyword.replace("_", "$_");
			keyword = keyword.replace("(", "$(");
			keyword = keyword.replace(")", "$)");
			return keyword;

		}
		
		/**
		 * 群已读人数收回详情
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param objID
		 *            BID
		 * @param msgTime
		 *            消息时间
		 * 
		 * @return int
		 * 
		 * **/
		public static final int getMsgReadCount(Context context,String objID,String msgTime) {
			 // Counts receipt rows for this BID whose receipt time is strictly later than msgTime,
			 // so a receipt stamped exactly at msgTime is not counted. Errors return 0.
			 DataBaseHelper dbHelper = null;
			    int msgCount=0;
			
		
			 dbHelper = DataBaseHelper.getInstance(context);
			 dbHelper.getRead();
			 Cursor cursor=null;
				try {
				// The count is read from the column SQLite names "COUNT(1)", as in getUnreadCount.
				cursor = dbHelper.rawQuery("SELECT COUNT(1)  FROM EIM_RECEIPT_LOGS WHERE BID = ? AND  RECEIPTMSGTIME > ?",new String[ ]	{
						 objID,msgTime
				});
				
				if(null!=cursor){
					if(cursor.moveToNext()){
						msgCount=cursor.getInt(cursor.getColumnIndex("COUNT(1)"));
					
					}
					cursor.close();
				}
				
				} catch (Exception e) {
					
					e.printStackTrace();
				}finally {
				    dbHelper.close();
				}

			return msgCount;
		
		}
		
		
		/**
		 * 添加已读未读
		 * 
		 * @param context
		 *            上下文对象Context
		 * @param bid
		 *            bid
		 * @param userid
		 * @param receiptMsgTime
		 * 
		 * @return Boolean
		 * 
		 * **/
		public static final Boolean saveReceptLogs(Context context,
				String bid, String userid,
				String receiptMsgTime) {
			// Keeps at most one receipt time per BID and user pair by updating an existing row or
			// inserting a new one with a generated OBJID.
			Boolean isSucc = false;
			DataBaseHelper dbHelper = null;
			    //数据库
			
				dbHelper = DataBaseHelper.getInstance(context);
				dbHelper.getRead();
				try {
				
					// The existence check looks only for a row with both this BID and this user
					// id. An existing row's RECEIPTMSGTIME is then overwritten with the new value,
					// whether it is earlier or later.
					boolean exists = checkMsgId(context, new String[]{bid,userid}, "SELECT RECEIPTMSGTIME FROM EIM_RECEIPT_LOGS WHERE BID = ? AND USERID = ?");
					
		
						if (exists ) {
							
							// 按BID与USERID更新回执时间
							String updateSql ="UPDATE EIM_RECEIPT_LOGS SET RECEIPTMSGTIME = ? WHERE BID = ? AND USERID = ?";
							isSucc = dbHelper.execulte(updateSql, new String[] {
									 receiptMsgTime ,bid ,userid });
					
						} else {
							// 保存回执记录
							ContentValues cv = new ContentValues();
							cv.put("OBJID",
									PublicTool.generateGUID());		
							cv.put("BID", bid);
							cv.put("USERID", userid);
							cv.put("RECEIPTMSGTIME", receiptMsgTime);
							// A new receipt row gets a fresh GUID as OBJID, together with the BID,
							// the user id and the receipt time.
							isSucc = dbHelper.insert(
									"EIM_RECEIPT_LOGS", null, cv);
						}

					
				} catch (Exception e) {
				
					e.printStackTrace();
				}finally {
				    dbHelper.close();
				}

			return isSucc;
		
		}


}
