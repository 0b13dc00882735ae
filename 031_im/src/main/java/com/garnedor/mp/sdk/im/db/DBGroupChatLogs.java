/*
 * Reads and writes group chat messages stored in EIM_GROUPCHATLOGS, along with the per-type side
 * tables that share its MSGID column, all through the DataBaseHelper singleton. Each method gets
 * the helper and calls getRead (readers and updaters) or getWrite (deleters). It runs
 * parameterized SQL and closes the helper in finally. Exceptions are printed and turned into
 * false, an empty or partial list, or a default value. Saving and most list reads hand the SQL or
 * table name to DBChatLogs. Bulk deletes clear the side tables first and the group table last,
 * because the side-table subqueries find their MSGIDs through the group rows.
 */
package com.garnedor.mp.sdk.im.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.MsgType;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.Read;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.Status;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊聊天记录类
 *
 */
public class DBGroupChatLogs {
	/**
	 * @param context
	 * @param msgBean
	 * @return Boolean
	 */
	public final static Boolean saveChatLog(Context context, BaseMsgBean msgBean) {
		// Shares DBChatLogs' save logic and only picks the group table, so the result is whatever
		// saveMsg returns.
		return DBChatLogs.saveMsg(context, msgBean, "EIM_GROUPCHATLOGS");
	}

	/**
	 * @param context
	 * @param msgID
	 * @param status
	 * @return boolean
	 */
	public final static boolean checkStatus(Context context, String msgID, String status) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		boolean isresult = false;
		try {
			// True only when one row matches both STATUS and MSGID. changeStatus stores Status
			// ordinals as text, so a caller checking a status written there passes its ordinal,
			// e.g. "2".
			Cursor cursor = dbHelper.rawQuery("SELECT * FROM EIM_GROUPCHATLOGS WHERE STATUS =? AND MSGID=?", new String[] { status, msgID });
			if (cursor != null) {
				if (cursor.moveToFirst())
					isresult = true;
				cursor.close();
				cursor = null;
				// Returning inside try still runs the finally close. A null cursor or an exception
				// falls through to the false below.
				return isresult;

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * 修改会话查看状态
	 * 
	 * @param context
	 * @param roomCode
	 * @return 改变成功返回true
	 */
	public final static Boolean changeReadStatus(Context context, String roomCode) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		try {
			StringBuffer sb = new StringBuffer();
			// Marks unread rows where roomCode appears as either sender or receiver. Each
			// parenthesised group ties one code test to READ = 0.
			sb.append("UPDATE EIM_GROUPCHATLOGS SET READ = 1 WHERE");
			sb.append(" ");
			sb.append("( SENDERCODE=?  ");
			sb.append(" ");
			sb.append("AND READ = 0)");
			sb.append(" ");
			sb.append("OR ( RECEIVERCODE=? ");
			sb.append(" ");
			sb.append("AND READ = 0)");
			String sql = sb.toString();
			// Both placeholders take roomCode; the result is execulte's boolean.
			return dbHelper.execulte(sql, new String[] { roomCode, roomCode });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * 改变会话某时间之前的都为已读状态
	 * 
	 * @param context
	 * @param roomCode
	 * @param time
	 * @return Boolean
	 */
	public final static Boolean changeReadStatusBeforTime(Context context, String roomCode, String time) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		try {
			StringBuffer sb = new StringBuffer();
			// Unlike changeReadStatus, this matches only RECEIVERCODE. The time bound is inclusive
			// (<=), so the row at exactly that time is marked read too.
			sb.append("UPDATE EIM_GROUPCHATLOGS SET READ = 1 WHERE");
			sb.append(" ");
			sb.append("( RECEIVERCODE=? ");
			sb.append(" ");
			sb.append("AND READ = 0)");
			sb.append(" AND MSGTIME <= ? ");
			String sql = sb.toString();
			return dbHelper.execulte(sql, new String[] { roomCode, time });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * 改变状态
	 * 
	 * @param context
	 * @param status
	 * @param msgID
	 * @param msgTime
	 * @return Boolean
	 */
	public final static Boolean changeStatus(Context context, Status status, String msgID, String msgTime) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		// Status goes into the table as its ordinal text, and getChatImg reads it back with
		// Status.values()[status]. Reordering the Status constants would therefore change the
		// meaning of rows already stored.
		int ordinal = status.ordinal();
		try {
			// Also overwrites MSGTIME with msgTime. Rows whose MSGTYPE is 9 are left untouched.
			return dbHelper.execulte("UPDATE EIM_GROUPCHATLOGS SET STATUS = ? , MSGTIME=? WHERE MSGID = ? AND MSGTYPE <> 9", new String[] { ordinal + "", msgTime, msgID });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * 改变会话名称
	 * 
	 * @param context
	 * @param receiverCode
	 * @param receiverName
	 * @return Boolean
	 */
	public final static Boolean changeRoomName(Context context, String receiverCode, String receiverName) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		try {
			// Renames every stored message of that group, not just the latest one.
			return dbHelper.execulte("UPDATE EIM_GROUPCHATLOGS SET RECEIVERNAME= ? WHERE RECEIVERCODE=?", new String[] { receiverName, receiverCode });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * 获取聊天记录
	 * 
	 * @param context
	 * @param receiverCode
	 * @param msgTime
	 *            第一次取传null
	 * @param count
	 *            1次取多少条
	 * @return
	 */
	public final static List<BaseMsgBean> getChatLogs(Context context, String receiverCode, String msgTime, int count) {
		// Pages backwards. With an empty or null msgTime it returns the newest count rows.
		// Otherwise it returns rows strictly older than msgTime. For example, with count 20,
		// passing the oldest MSGTIME of the previous page gives the next 20 without repeating it.
		// LIMIT 0,? means offset 0, at most count rows.
		if (TextUtils.isEmpty(msgTime)) {
			return DBChatLogs.getMsgList(context, "SELECT * FROM EIM_GROUPCHATLOGS WHERE RECEIVERCODE = ? " + " ORDER BY MSGTIME DESC LIMIT 0,?", new String[] { receiverCode, count + "" });
		} else {
			return DBChatLogs.getMsgList(context, "SELECT * FROM EIM_GROUPCHATLOGS WHERE  RECEIVERCODE =? AND MSGTIME <? " + " ORDER BY MSGTIME DESC LIMIT 0,?", new String[] { receiverCode, msgTime, count + "" });
		}

	}

	/**
	 * 点开群最新会话时获取从查询消息的记录为第一条的消息到现在的数据
	 * 
	 * @param context
	 * @param receiverCode
	 * @param msgId
	 * @return List<BaseMsgBean>
	 */
	public final static List<BaseMsgBean> getSearchChatLogs(Context context, String receiverCode, String msgId) {
		// Includes the message with msgId itself (>=) and everything newer, with no limit. If no
		// row has that MSGID, the subquery yields NULL, the comparison is never true, and no rows
		// come back.
		return DBChatLogs.getMsgList(context, "SELECT * FROM EIM_GROUPCHATLOGS WHERE  RECEIVERCODE =? AND MSGTIME >=(SELECT MSGTIME FROM EIM_GROUPCHATLOGS WHERE MSGID= ? ) " + " ORDER BY MSGTIME DESC", new String[] { receiverCode, msgId });

	}

	/**
	 * 点开群最新会话时获取从查询消息的记录为第一条的消息到现在的数据
	 * 
	 * @param context
	 * @param receiverCode
	 * @param msgId
	 * @return List<BaseMsgBean>
	 */
	public final static List<BaseMsgBean> getLatelyChatLogs(Context context, String receiverCode, String msgId) {
		// An empty msgId returns every STATUS = 2 row of the group. Otherwise the comparison is
		// strict (>), so unlike getSearchChatLogs the msgId message itself is excluded.
		if (TextUtils.isEmpty(msgId)) {
			return DBChatLogs.getMsgList(context, "SELECT * FROM EIM_GROUPCHATLOGS WHERE RECEIVERCODE = ? " + " AND STATUS = 2" + " ORDER BY MSGTIME DESC", new String[] { receiverCode });
		} else {

			return DBChatLogs.getMsgList(context, "SELECT * FROM EIM_GROUPCHATLOGS WHERE  RECEIVERCODE =? AND MSGTIME >(SELECT MSGTIME FROM EIM_GROUPCHATLOGS WHERE MSGID= ? )" + " AND STATUS = 2"
					+ " ORDER BY MSGTIME DESC", new String[] { receiverCode, msgId });

		}

	}

	/**
	 * 获取聊天图片
	 * 
	 * @param context
	 * @param senderCode
	 * @return List<ImgMsgBean>
	 */
	public final static List<ImgMsgBean> getChatImg(Context context, String senderCode) {
		List<ImgMsgBean> msgs = new ArrayList<ImgMsgBean>();
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		try {
			// senderCode is matched against both columns. MSGTYPE is bound as the IMAGE ordinal in
			// text form.
			String groupChatlogs = "SELECT * FROM EIM_GROUPCHATLOGS WHERE  (SENDERCODE=? OR RECEIVERCODE=?) AND MSGTYPE=? ORDER BY MSGTIME DESC";
			Cursor cursorChatlogs = dbHelper.rawQuery(groupChatlogs, new String[] { senderCode, senderCode, MsgType.IMAGE.ordinal() + "" });
			if (cursorChatlogs != null) {
				while (cursorChatlogs.moveToNext()) {
					/** 共有部分 */
					int showOrder = cursorChatlogs.getInt(cursorChatlogs.getColumnIndex("SHOWORDER"));
					String msgTimeStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("MSGTIME"));
					String bodyStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("BODY"));
					String senderCodeStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("SENDERCODE"));
					String receverCodeStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("RECEIVERCODE"));
					String msgIDStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("MSGID"));
					String senderNameStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("SENDERNAME"));
					String receivNameStr = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("RECEIVERNAME"));
					// Negative column values fall back to defaults: 0 for MSGTYPE and READ, 2 for
					// STATUS, 1 for MODE. These numbers later index enum values() arrays. A value
					// at or past an enum's length throws, and the catch below then returns only
					// the images collected so far.
					int msgtype = cursorChatlogs.getInt(cursorChatlogs.getColumnIndex("MSGTYPE")) < 0 ? 0 : cursorChatlogs
							.getInt(cursorChatlogs.getColumnIndex("MSGTYPE"));
					int status = cursorChatlogs.getInt(cursorChatlogs.getColumnIndex("STATUS")) < 0 ? 2 : cursorChatlogs.getInt(cursorChatlogs
							.getColumnIndex("STATUS"));
					int read = cursorChatlogs.getInt(cursorChatlogs.getColumnIndex("READ")) < 0 ? 0 : cursorChatlogs.getInt(cursorChatlogs
							.getColumnIndex("READ"));
					int mode = cursorChatlogs.getInt(cursorChatlogs.getColumnIndex("MODE")) < 0 ? 1 : cursorChatlogs.getInt(cursorChatlogs
							.getColumnIndex("MODE"));
					String resource = cursorChatlogs.getString(cursorChatlogs.getColumnIndex("ORIGIN"));
					// Company id and name come from the current SDK user, not from the row, so
					// every bean in the list gets the same values.
					String orgIdStr = SDKInit.getUser().getCompId();
					String orgNameStr = SDKInit.getUser().getCompName();
					ImgMsgBean imgModel = null;

					// Image details are joined per row by MSGID. When EIM_LOGS_IMAGE has no match,
					// the bean keeps only the chat-log fields set below.
					imgModel = new ImgMsgBean();
					String imageSql = "SELECT * FROM EIM_LOGS_IMAGE WHERE  MSGID = ?";
					Cursor cursorImage = dbHelper.rawQuery(imageSql, new String[] { msgIDStr });
					if (cursorImage != null) {
						if (cursorImage.moveToNext()) {
							String fileid = cursorImage.getString(cursorImage.getColumnIndex("FILEID"));
							// A negative FILESTATUS falls back to 2. ORIGINAL becomes true only
							// for the stored value 1.
							int filestatus = cursorImage.getInt(cursorImage.getColumnIndex("FILESTATUS")) < 0 ? 2 : cursorImage.getInt(cursorImage
									.getColumnIndex("FILESTATUS"));
							String filename = cursorImage.getString(cursorImage.getColumnIndex("FILENAME"));
							String path = cursorImage.getString(cursorImage.getColumnIndex("FILEPATH"));
							int width = cursorImage.getInt(cursorImage.getColumnIndex("WIDTH"));
							int height = cursorImage.getInt(cursorImage.getColumnIndex("HEIGHT"));
							boolean original = cursorImage.getInt(cursorImage.getColumnIndex("ORIGINAL")) == 1 ? true : false;
							imgModel.setFileID(fileid);
							imgModel.setFileStatus(FileStatus.values()[filestatus]);
							imgModel.setFileName(filename);
							imgModel.setFilePath(path);
							imgModel.setWidth(width);
							imgModel.setHeight(height);
							imgModel.setOriginal(original);

						}
						cursorImage.close();
						cursorImage = null;
					}

					imgModel.setShowOrder(showOrder);
					imgModel.setMsgTime(msgTimeStr);
					imgModel.setBody(bodyStr);
					imgModel.setSenderCode(senderCodeStr);
					imgModel.setReceiverCode(receverCodeStr);
					imgModel.setMsgType(MsgType.values()[msgtype]);
					imgModel.setStatus(Status.values()[status]);
					imgModel.setMsgID(msgIDStr);
					imgModel.setSenderName(senderNameStr);
					imgModel.setReceiverName(receivNameStr);
					imgModel.setCompID(orgIdStr);
					imgModel.setCompName(orgNameStr);
					imgModel.setRead(Read.values()[read]);
					imgModel.setMode(ChatMode.values()[mode]);
					imgModel.setResource(resource);

					// Inserting at index 0 reverses the DESC query order, so the list runs oldest
					// first. For example, rows read with times 3, 2, 1 produce [1, 2, 3].
					msgs.add(0, imgModel);
				}

				cursorChatlogs.close();
				cursorChatlogs = null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			dbHelper.close();
		}
		return msgs;
	}

	/**
	 * @param context
	 * @param msgID
	 * @return boolean
	 */
	public final static boolean deleteByMsgId(Context context, String msgID) {
		// Deletes by MSGID from the group table and ten side tables. Each delete names the id
		// directly, so their order does not matter here. The result is true when any of the eleven
		// calls returns true.
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getWrite();
		boolean flag = false;
		String groupchatlogs = "EIM_GROUPCHATLOGS";
		String voice = "EIM_LOGS_VOICE";
		String image = "EIM_LOGS_IMAGE";
		String location = "EIM_LOGS_LOCATION";
		String file = "EIM_LOGS_FILE";
		String WITHDRAW = "EIM_LOGS_WITHDRAW";
		String MENTION = "EIM_LOGS_MENTION";
		String EIM_LOGS_VCARD = "EIM_LOGS_VCARD";
		String ARTICLE = "EIM_LOGS_ARTICLE";
		String NOTICE = "EIM_LOGS_NOTICE";
		String VIDEOCALL = "EIM_LOGS_VIDEOCALL";
		String where = "MSGID =?";
		String[] whereValues = { msgID };
		try {
			boolean chatlogsDeleted = dbHelper.delete(groupchatlogs, where, whereValues);
			boolean voiceDeleted = dbHelper.delete(voice, where, whereValues);
			boolean imageDeleted = dbHelper.delete(image, where, whereValues);
			boolean fileDeleted = dbHelper.delete(file, where, whereValues);
			boolean withdrawDeleted = dbHelper.delete(WITHDRAW, where, whereValues);
			boolean mentionDeleted = dbHelper.delete(MENTION, where, whereValues);
			boolean vcardDeleted = dbHelper.delete(EIM_LOGS_VCARD, where, whereValues);
			boolean locationDeleted = dbHelper.delete(location, where, whereValues);
			boolean articleDeleted = dbHelper.delete(ARTICLE, where, whereValues);
			boolean noticeDeleted = dbHelper.delete(NOTICE, where, whereValues);
			boolean videoCallDeleted = dbHelper.delete(VIDEOCALL, where, whereValues);

			// An exception in any delete skips this line, so flag stays false even if earlier
			// deletes succeeded.
			flag = chatlogsDeleted || voiceDeleted || imageDeleted || fileDeleted || withdrawDeleted || mentionDeleted || vcardDeleted || locationDeleted || articleDeleted || noticeDeleted || videoCallDeleted;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return flag;
	}

	/**
	 * 删除聊天记录
	 * 
	 * @param receiverCode
	 */
	public final static boolean delete(Context context, String receiverCode) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getWrite();
		try {
			// Side tables are emptied first because their subqueries look up MSGIDs in
			// EIM_GROUPCHATLOGS. Deleting the group rows earlier would leave these side rows
			// unmatched and never removed.
			boolean vcard = dbHelper.execulte("DELETE  FROM EIM_LOGS_VCARD WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });
			boolean withdraw = dbHelper.execulte("DELETE  FROM EIM_LOGS_WITHDRAW WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });

			boolean voice = dbHelper.execulte("DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });
			boolean image = dbHelper.execulte("DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });
			boolean file = dbHelper.execulte("DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });
			boolean mention = dbHelper.execulte("DELETE  FROM EIM_LOGS_MENTION WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });
			boolean location = dbHelper.execulte("DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });
			boolean article = dbHelper.execulte("DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode }); // 图文消息
			boolean notice = dbHelper.execulte("DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });// 通知消息
			boolean videoCall = false;
			videoCall = dbHelper.execulte("DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=?)", new String[] { receiverCode });// 视频通话消息

			// The group rows go last, after every side-table subquery has used them.
			boolean chatlogs = dbHelper.execulte("DELETE FROM EIM_GROUPCHATLOGS  WHERE RECEIVERCODE = ? ", new String[] { receiverCode });
			// True if any of the eleven statements reports success. A failure part way through
			// returns false below, even though earlier deletes may already have run.
			return vcard || withdraw || voice || image || file || mention || chatlogs || location || article || notice || videoCall;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * 删除搜索聊天记录某个时间之前的记录
	 * 
	 * @param context
	 * @param rosterCode
	 * @param time
	 * @return boolean
	 */
	public static final boolean deleteBeforTime(Context context, String rosterCode, String time) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getWrite();
		try {
			// Same ordering rule as delete, limited to messages at or before time (inclusive <=).
			// The group table is cleared last at the end of the sequence.
			boolean vcard = dbHelper.execulte("DELETE  FROM EIM_LOGS_VCARD WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] {
					rosterCode, time });
			boolean withdraw = dbHelper.execulte("DELETE  FROM EIM_LOGS_WITHDRAW WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? ) ", new String[] {
					rosterCode, time });

			boolean voice = dbHelper.execulte("DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] {
					rosterCode, time });
			boolean image = dbHelper.execulte("DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] { rosterCode,
					time });
			boolean location = dbHelper.execulte("DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] {
					rosterCode, time });
			boolean file = dbHelper.execulte("DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] { rosterCode, time });
			boolean mention = dbHelper.execulte("DELETE  FROM EIM_LOGS_MENTION WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] {
					rosterCode, time });
			boolean article = dbHelper.execulte("DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] { rosterCode,
					time });// 图文消息
			boolean notice = dbHelper.execulte("DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] { rosterCode,
					time });// 通知消息
			boolean videoCall = dbHelper.execulte("DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN (SELECT E.MSGID FROM EIM_GROUPCHATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )", new String[] {
					rosterCode, time });// 视频通话消息
			boolean chatlogs = dbHelper.execulte("DELETE FROM EIM_GROUPCHATLOGS  WHERE  RECEIVERCODE=? AND MSGTIME <= ? ", new String[] { rosterCode, time });
			// Combines all eleven results with OR, so a single successful statement makes the
			// method return true.
			return vcard || withdraw || voice || image || mention || article || chatlogs || location || file || notice || videoCall;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return false;
	}

	/**
	 * @param context
	 * @param msgID
	 * @return Read
	 */
	public static Read getReadStatus(Context context, String msgID) {
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.getRead();
		int read = 0;
		try {
			// read stays 0 when no row matches, the value is negative, or the query throws. A
			// missing message therefore yields the first Read constant.
			Cursor cursor = dbHelper.rawQuery("SELECT READ FROM EIM_GROUPCHATLOGS WHERE MSGID =?", new String[] { msgID });
			if (cursor != null) {

				if (cursor.moveToFirst())
					read = cursor.getInt(cursor.getColumnIndex("READ")) < 0 ? 0 : cursor.getInt(cursor.getColumnIndex("READ"));
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		// The indexing runs after the try block, so a stored READ beyond the enum's range throws
		// to the caller instead of being caught.
		return Read.values()[read];
	}
}
