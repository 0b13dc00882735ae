/*
 * Static helpers for message rows in the EIM_PUBPLATLOGS table and their per-type detail rows in
 * the EIM_LOGS_* tables, which are linked to a message by MSGID. Each method gets the
 * DataBaseHelper from getInstance, opens it with getRead or getWrite, runs parameterised SQL and
 * then closes it. Saving and most list queries go through DBChatLogs with this table name; the
 * image query builds its beans itself by looking up each message's EIM_LOGS_IMAGE row. Enum fields
 * are stored as their ordinal and read back by indexing values(), so reordering those enums
 * changes the meaning of rows already stored. Most methods catch exceptions, print them and return
 * false or the partial result.
 */
package com.garnedor.mp.sdk.im.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every method is static, and the only thing they share is the helper
 * returned by DataBaseHelper.getInstance.
 */
public class DBPubPlatLogs {

  /**
   * Row layout and the meaning of the returned value are those of DBChatLogs.saveMsg, with
   * EIM_PUBPLATLOGS as the target table.
   */
  public static final Boolean saveChatLog(Context ctx, BaseMsgBean bean) {
    return DBChatLogs.saveMsg(ctx, bean, "EIM_PUBPLATLOGS");
  }

  /**
   * Updates FILESTATUS in EIM_LOGS_VOICE only, not in the image or file tables. The status is
   * stored as the text of its ordinal, so the third FileStatus constant is written as "2". Returns
   * the result of execulte, or false if it throws.
   */
  public static final Boolean changeFileStatus(Context ctx, FileStatus status, String msgID) {
    Boolean result = false;
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getWrite();
    // status must be non-null, because ordinal() is called before the try block.
    Integer fileStatus = status.ordinal();
    try {
      result = dbh.execulte("UPDATE EIM_LOGS_VOICE SET " + "FILESTATUS = ? WHERE MSGID = ? ",
              new String[]{fileStatus + "", msgID});
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * True only when some row has both this MSGID and this STATUS. STATUS is compared with the
   * string as given, so a caller must pass ordinal text, such as "2", to match what changeStatus
   * stores. An exception yields false.
   */
  public static final boolean checkStatus(Context ctx, String msgID, String status) {
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getRead();
    boolean result = false;
    try {
      Cursor cursor = dbh.rawQuery("SELECT " + "* " + "FROM EIM_PUBPLATLOGS "
              + "WHERE STATUS =? AND MSGID=?", new String[]{status, msgID});
      if (null != cursor) {
        // moveToFirst succeeds only if at least one row matched; no column is read, only existence
        // matters.
        if (cursor.moveToFirst()) {
          result = true;
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * Marks every unread row as read where code is either the sender or the receiver, so one call
   * clears both directions of the conversation.
   */
  public static final Boolean changeReadStatus(Context ctx, String code) {
    Boolean result = false;
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getRead();
    try {
      result = dbh.execulte("UPDATE EIM_PUBPLATLOGS SET READ = 1 "
              + "WHERE ( SENDERCODE=?   AND "
              + "READ = 0) OR ( RECEIVERCODE=?  AND READ = 0)", new String[]{code, code});
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * 将接收者为code、时间小于等于incidentTime的未读消息设置为已读
   */
  public static final Boolean changeReadStatusBeforTime(Context ctx, String code, String incidentTime) {
    Boolean result = false;
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getRead();
    try {
      // MSGTIME is compared with <= against the bound text, so incidentTime must be in the same
      // format as the stored MSGTIME values. Unlike changeReadStatus, rows where code is only the
      // sender are left unread.
      result = dbh.execulte("UPDATE EIM_PUBPLATLOGS SET READ = 1 "
              + "WHERE ( RECEIVERCODE=?  AND " + "READ = 0) AND MSGTIME <= ? ",
          new String[]{code, incidentTime});
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * Sets STATUS to the ordinal and overwrites MSGTIME with incidentTime. That moves the message
   * within every list here that is sorted by MSGTIME. Rows whose MSGTYPE is 9 are excluded from
   * the update.
   */
  public static final Boolean changeStatus(Context ctx, BaseMsgBean.Status status, String msgID,
      String incidentTime) {
    Boolean result = false;
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getRead();
    int stat = status.ordinal();
    try {
      result = dbh.execulte("UPDATE EIM_PUBPLATLOGS SET STATUS = ? , MSGTIME=? WHERE MSGID = ? AND MSGTYPE <> 9",
          new String[]{stat + "", incidentTime, msgID});
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * Pages backwards through the rows whose RECEIVERCODE equals senderCode, returning at most cout
   * rows, newest first. For example, with cout 20 an empty time returns the 20 newest rows.
   * Passing the oldest MSGTIME of that page then returns the next 20 strictly older rows.
   */
  public static final List<BaseMsgBean> getChatLogs(Context ctx, String senderCode,
      String incidentTime, int cout) {
    // A null or empty incidentTime selects the unbounded first page. LIMIT 0,? means offset 0 with
    // a row count of cout.
    if (TextUtils.isEmpty(incidentTime)) {
      return DBChatLogs.getMsgList(ctx, "SELECT " + "* "
              + "FROM EIM_PUBPLATLOGS " + "WHERE RECEIVERCODE = ?  "
              + "ORDER BY MSGTIME DESC LIMIT 0,?",
          new String[]{senderCode, cout + ""});
    } else {
      return DBChatLogs.getMsgList(ctx, "SELECT " + "* " + "FROM EIM_PUBPLATLOGS "
              + "WHERE  RECEIVERCODE =? AND MSGTIME <?  " + "ORDER BY MSGTIME DESC LIMIT 0,?",
          new String[]{senderCode, incidentTime, cout + ""});
    }
  }

  /**
   * incidentTime is used here as a MSGID. The subquery looks up that message's MSGTIME, and the
   * query returns every row of the conversation at or after it, newest first, with no limit. If
   * the MSGID is absent, the subquery yields NULL and no row matches.
   */
  public static final List<BaseMsgBean> getSearchChatLogs(Context ctx, String senderCode,
      String incidentTime) {
    return DBChatLogs.getMsgList(ctx, "SELECT " + "* " + "FROM EIM_PUBPLATLOGS "
            + "WHERE  RECEIVERCODE =? AND  MSGTIME >=(SELECT MSGTIME FROM EIM_PUBPLATLOGS WHERE " +
            "MSGID= ? )  " + "ORDER BY MSGTIME DESC",
        new String[]{senderCode, incidentTime});
  }

  /**
   * Returns only rows with STATUS 2. With no incidentTime, it returns all such rows oldest first.
   * Otherwise incidentTime is again a MSGID, and only rows strictly later than that message are
   * returned, newest first. The two branches therefore sort in opposite directions.
   */
  public static final List<BaseMsgBean> getLatelyChatLogs(Context ctx, String senderCode,
      String incidentTime) {
    if (TextUtils.isEmpty(incidentTime)) {
      return DBChatLogs.getMsgList(ctx, "SELECT " + "* "
              + "FROM EIM_PUBPLATLOGS " + "WHERE RECEIVERCODE = ?  AND STATUS = 2 "
              + "ORDER BY MSGTIME", new String[]{senderCode});
    } else {
      return DBChatLogs.getMsgList(ctx, "SELECT " + "* " + "FROM EIM_PUBPLATLOGS "
              + "WHERE  RECEIVERCODE =? AND  MSGTIME >(SELECT MSGTIME FROM EIM_PUBPLATLOGS WHERE " +
              "MSGID= ? ) AND STATUS = 2 " + "ORDER BY MSGTIME DESC",
          new String[]{senderCode, incidentTime});
    }
  }

  /**
   * Collects the image messages where code is either the sender or the receiver, matched by the
   * IMAGE ordinal in MSGTYPE. Rows are read newest first and each bean is inserted at index 0, so
   * the returned list is oldest first.
   */
  public static final List<ImgMsgBean> getChatImg(Context ctx, String code) {
    List<ImgMsgBean> result = new ArrayList<ImgMsgBean>();
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getRead();
    try {
      Cursor cursor = dbh.rawQuery("SELECT " + "* " + "FROM EIM_PUBPLATLOGS "
              + "WHERE  (SENDERCODE=? OR " + "RECEIVERCODE=?) AND MSGTYPE=? " + "ORDER BY MSGTIME DESC",
          new String[]{code, code, BaseMsgBean.MsgType.IMAGE.ordinal() + ""});
      if (null != cursor) {
        int showOrder;
        String msgTime;
        String body;
        String senderCode;
        String receiverCode;
        BaseMsgBean.MsgType msgType;
        BaseMsgBean.Status status;
        String msgID;
        String senderName;
        String receiverName;
        String compID;
        String compName;
        BaseMsgBean.Read read;
        ChatMode mode;
        String origin;
        // A negative stored ordinal falls back to a fixed index: 0 for type and read, 2 for status
        // and mode. An ordinal past the end of its enum throws; the outer catch then ends the loop
        // and returns the beans built so far.
        while (cursor.moveToNext()) {
          showOrder = cursor.getInt(cursor.getColumnIndex("SHOWORDER"));
          msgTime = cursor.getString(cursor.getColumnIndex("MSGTIME"));
          body = cursor.getString(cursor.getColumnIndex("BODY"));
          senderCode = cursor.getString(cursor.getColumnIndex("SENDERCODE"));
          receiverCode = cursor.getString(cursor.getColumnIndex("RECEIVERCODE"));
          msgID = cursor.getString(cursor.getColumnIndex("MSGID"));
          senderName = cursor.getString(cursor.getColumnIndex("SENDERNAME"));
          receiverName = cursor.getString(cursor.getColumnIndex("RECEIVERNAME"));
          msgType = BaseMsgBean.MsgType.values()[cursor.getInt(cursor.getColumnIndex("MSGTYPE")) < 0 ? 0
              : cursor.getInt(cursor.getColumnIndex("MSGTYPE"))];
          status = BaseMsgBean.Status.values()[cursor.getInt(cursor.getColumnIndex("STATUS")) < 0 ? 2
              : cursor.getInt(cursor.getColumnIndex("STATUS"))];
          read = BaseMsgBean.Read.values()[cursor.getInt(cursor.getColumnIndex("READ")) < 0 ? 0
              : cursor.getInt(cursor.getColumnIndex("READ"))];
          mode = ChatMode.values()[cursor.getInt(cursor.getColumnIndex("MODE")) < 0 ? 2 : cursor.getInt
              (cursor.getColumnIndex("MODE"))];
          origin = cursor.getString(cursor.getColumnIndex("ORIGIN"));
          ImgMsgBean msgBean = new ImgMsgBean();
          // A second query per message fetches its image details. If no detail row matches, the
          // bean keeps its default file fields but is still added to the result.
          Cursor typeCursor = dbh.rawQuery("SELECT " + "* " + "FROM EIM_LOGS_IMAGE "
              + "WHERE  MSGID = ?", new String[]{msgID});
          if (null != typeCursor) {
            FileStatus fileStatus;
            if (typeCursor.moveToNext()) {
              msgBean.setFileID(typeCursor.getString(typeCursor.getColumnIndex("FILEID")));
              fileStatus = FileStatus.values()[typeCursor.getInt(typeCursor.getColumnIndex("FILESTATUS"))
                  < 0 ? 2 : typeCursor.getInt(typeCursor.getColumnIndex("FILESTATUS"))];
              msgBean.setFileStatus(fileStatus);
              msgBean.setFileName(typeCursor.getString(typeCursor.getColumnIndex("FILENAME")));
              msgBean.setFilePath(typeCursor.getString(typeCursor.getColumnIndex("FILEPATH")));
              msgBean.setWidth(typeCursor.getInt(typeCursor.getColumnIndex("WIDTH")));
              msgBean.setHeight(typeCursor.getInt(typeCursor.getColumnIndex("HEIGHT")));
              // ORIGINAL is an integer flag where only 1 means true.
              msgBean.setOriginal(typeCursor.getInt(typeCursor.getColumnIndex("ORIGINAL")) == 1);
            }
            typeCursor.close();
          }
          msgBean.setShowOrder(showOrder);
          msgBean.setMsgTime(msgTime);
          msgBean.setBody(body);
          msgBean.setSenderCode(senderCode);
          msgBean.setReceiverCode(receiverCode);
          msgBean.setMsgType(msgType);
          msgBean.setStatus(status);
          msgBean.setMsgID(msgID);
          msgBean.setSenderName(senderName);
          msgBean.setReceiverName(receiverName);
          // Company id and name come from the current SDK user, not from the row, so every bean in
          // the result gets the same pair.
          compID = SDKInit.getUser().getCompId();
          compName = SDKInit.getUser().getCompName();
          msgBean.setCompID(compID);
          msgBean.setCompName(compName);
          msgBean.setRead(read);
          msgBean.setMode(mode);
          msgBean.setResource(origin);
          // Inserting at the front reverses the descending order. For example, rows with times 3,
          // 2 and 1 end up as the list 1, 2, 3.
          result.add(0,msgBean);
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * Deletes the message row and any row with the same MSGID from each of nine detail tables.
   * Returns true if any of the ten deletes reports success. There is no try block here, so an
   * exception from a delete reaches the caller.
   */
  public static final boolean deleteByMsgId(Context ctx, String msgID) {
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getWrite();
    boolean b1 = dbh.delete("EIM_PUBPLATLOGS", "MSGID =?", new String[]{msgID});
    boolean b2 = dbh.delete("EIM_LOGS_VOICE", "MSGID =?", new String[]{msgID});
    boolean b3 = dbh.delete("EIM_LOGS_IMAGE", "MSGID =?", new String[]{msgID});
    boolean b4 = dbh.delete("EIM_LOGS_FILE", "MSGID =?", new String[]{msgID});
    boolean b5 = dbh.delete("EIM_LOGS_ARTICLE", "MSGID =?", new String[]{msgID});
    boolean b6 = dbh.delete("EIM_LOGS_WITHDRAW", "MSGID =?", new String[]{msgID});
    boolean b7 = dbh.delete("EIM_LOGS_VCARD", "MSGID =?", new String[]{msgID});
    boolean b8 = dbh.delete("EIM_LOGS_LOCATION", "MSGID =?", new String[]{msgID});
    boolean b9 = dbh.delete("EIM_LOGS_VIDEOCALL", "MSGID =?", new String[]{msgID});
    boolean b10 = dbh.delete("EIM_LOGS_NOTICE", "MSGID =?", new String[]{msgID});
    dbh.close();
    return (b1 || b2 || b3 || b4 || b5 || b6 || b7 || b8 || b9 || b10);
  }

  /**
   * Deletes a whole conversation, chosen by RECEIVERCODE, from the message table and from every
   * detail table. The result is true if any of the ten statements reports success, and false if
   * one throws.
   */
  public static final boolean delete(Context ctx, String receiverCode) {
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getWrite();
    boolean result = false;
    try {
      // The detail tables are cleared first, because their rows are found through a subquery on
      // EIM_PUBPLATLOGS.
      boolean b1 = dbh.execulte("DELETE  FROM EIM_LOGS_VCARD WHERE MSGID IN (SELECT E.MSGID "
          + "FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)", new String[]{receiverCode});
      boolean b2 = dbh.execulte("DELETE  FROM EIM_LOGS_WITHDRAW "
          + "WHERE MSGID IN (SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)",
          new String[]{receiverCode});
      boolean b3 = dbh.execulte("DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM" +
              " EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)",
          new String[]{receiverCode});
      boolean b4 = dbh.execulte("DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM " +
              "EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)",
          new String[]{receiverCode});
      boolean b5 = dbh.execulte("DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)", new String[]{receiverCode});
      boolean b6 = dbh.execulte("DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)", new String[]{receiverCode});
      boolean b7 = dbh.execulte("DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)", new String[]{receiverCode});
      boolean b8 = dbh.execulte("DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM " +
              "EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)",
          new String[]{receiverCode});
      boolean b9 = dbh.execulte("DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=?)", new String[]{receiverCode});
      // Must remain the last statement. Deleting the message rows earlier would leave the detail
      // subqueries empty and the detail rows in place.
      boolean b10 = dbh.execulte("DELETE FROM EIM_PUBPLATLOGS  "
          + "WHERE RECEIVERCODE = ? ", new String[]{receiverCode});
      result = (b1 || b2 || b3 || b4 || b8 || b9 || b10 || b5 || b6 || b7);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * 删除跟某人的所有小于等于incidentTime的聊天记录
   *
   * @param ctx 执行上下文
   * @param receiverCode 接收者code
   * @param incidentTime 参照该时间戳（小于等于该时间戳）
   * @return true 成功 false失败
   */
  public static final boolean deleteBeforTime(Context ctx, String receiverCode, String incidentTime) {
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getWrite();
    boolean result = false;
    try {
      // Follows the same order as delete. The detail rows are removed first through the
      // time-bounded subquery, and the messages are removed last. Each subquery repeats the
      // RECEIVERCODE and MSGTIME <= bound of the final statement, so every table loses rows for
      // the same set of messages.
      boolean b1 = dbh.execulte("DELETE  FROM EIM_LOGS_VCARD WHERE " +
              "MSGID IN (SELECT E.MSGID " +
              "FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b2 = dbh.execulte("DELETE  FROM EIM_LOGS_WITHDRAW "
          + "WHERE MSGID IN (SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E" +
          ".RECEIVERCODE=? AND MSGTIME <= ? ) ", new String[]{receiverCode, incidentTime});
      boolean b3 = dbh.execulte("DELETE  FROM EIM_LOGS_VOICE WHERE MSGID IN (SELECT E.MSGID FROM " +
              "EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b4 = dbh.execulte("DELETE  FROM EIM_LOGS_IMAGE WHERE MSGID IN (SELECT E.MSGID FROM " +
              "EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b5 = dbh.execulte("DELETE  FROM EIM_LOGS_LOCATION WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b6 = dbh.execulte("DELETE  FROM EIM_LOGS_VIDEOCALL WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b7 = dbh.execulte("DELETE  FROM EIM_LOGS_NOTICE WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE  E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b8 = dbh.execulte("DELETE  FROM EIM_LOGS_FILE WHERE MSGID IN (SELECT E.MSGID FROM " +
              "EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      boolean b9 = dbh.execulte("DELETE  FROM EIM_LOGS_ARTICLE WHERE MSGID IN "
          + "(SELECT E.MSGID FROM EIM_PUBPLATLOGS E WHERE E.RECEIVERCODE=? AND MSGTIME <= ? )",
          new String[]{receiverCode, incidentTime});
      // Runs after the detail deletes for the same reason as in delete.
      boolean b10 = dbh.execulte("DELETE FROM EIM_PUBPLATLOGS  "
          + "WHERE  RECEIVERCODE=? AND MSGTIME <= ? ", new String[]{receiverCode, incidentTime});
      result = (b1 || b2 || b3 || b4 || b8 || b9 || b10 || b5 || b6 || b7);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return result;
  }

  /**
   * Returns the message's READ value as a Read constant. A missing message, a failed query or a
   * negative value all give index 0, so an unknown MSGID reads as the first Read constant.
   */
  public static BaseMsgBean.Read getReadStatus(Context ctx, String msgID) {
    DataBaseHelper dbh = DataBaseHelper.getInstance(ctx);
    dbh.getRead();
    int read = 0;
    try {
      Cursor cursor = dbh.rawQuery("SELECT " + "READ " + "FROM EIM_PUBPLATLOGS "
          + "WHERE MSGID =?", new String[]{msgID});
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          // The column is read twice only to clamp negatives to 0. A value past the end of the
          // enum is not clamped and throws at the return, which is outside the try, so it reaches
          // the caller.
          read = cursor.getInt(cursor.getColumnIndex("READ")) < 0 ? 0 : cursor.getInt(cursor.getColumnIndex("READ"));
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dbh.close();
    }
    return BaseMsgBean.Read.values()[read];
  }
}
