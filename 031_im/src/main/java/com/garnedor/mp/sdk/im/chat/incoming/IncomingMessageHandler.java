/*
 * Takes an incoming IM message, prepares its read and reminder state, stores it and announces it.
 * Messages for another company or echoes of the user's own sends from this client are dropped.
 * Read state and reminder flags are set from the message and the per-user preferences. onReceive
 * then passes the bean and those same preferences to dispatchAndSave. That method branches on the
 * conversation mode (one-to-one, group or public platform): it applies withdraw deletions, saves
 * to that mode's log table, raises a chat-list refresh and broadcasts the bean with the update
 * flag. Call-start and call-end events are also forwarded to a call service that it looks up
 * through ARouter.
 */
package com.garnedor.mp.sdk.im.chat.incoming;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.BroadcastUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.MsgType;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.Read;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean.Status;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean.EventType;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean.VideoStatus;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;
import com.garnedor.mp.sdk.im.client.IVideoCallService;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.im.notification.ChatRefreshNotifier;

/**
 * 
 * 收到消息后，将消息存入本地数据库，并根据消息类型将消息分发到个人聊天、群聊、公共平台的广播中
 * 
 */
public class IncomingMessageHandler {

	/**
	 * The update flag is not read here and is passed through unchanged. In dispatchAndSave it
	 * makes withdraws keep the stored read state and suppresses refreshes for messages that are
	 * already read or belong to the open conversation.
	 */
	public static void onReceive(Context context, IMsgBean message,
			boolean update) {
		if (message == null) {
			return;
		}
		if (!(message instanceof BaseMsgBean)) {
			return;
		}
		BaseMsgBean msgBean = (BaseMsgBean) message;
		// Requires a logged-in user from SDKInit.getUser(); a message whose company id differs
		// from that user's is ignored without being stored or broadcast.
		if (!SDKInit.getUser().getCompId().equals(msgBean.getCompID())) {
			return;
		}
		// 如果收到是自己发出的消息
		if (SDKConst.ORIGIN.equals(msgBean.getResource())
				&& msgBean.getSenderCode().equals(SDKInit.getUser().getUid())) {
			return;
		}
		if (msgBean.getMsgType() == MsgType.NOTICE) {// 如果是通知消息，直接为已读
			msgBean.setRead(Read.ISREAD);
			msgBean.setRemind(false);
		} else {
			if (!SDKConst.ORIGIN.equals(msgBean.getResource())
					&& msgBean.getSenderCode().equals(
							SDKInit.getUser().getUid())) {// 自己在其他端发出的消息
				msgBean.setRead(Read.ISREAD);    
				msgBean.setRemind(false);  
			} else {
				msgBean.setRead(Read.UNREAD);
			}
		}
		// Every message that passes the filters is marked RECEIVEING before dispatch;
		// dispatchAndSave sets the same status again per mode.
		msgBean.setStatus(Status.RECEIVEING);
		SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(
				context, SDKInit.getUser().getCompId(), SDKInit.getUser()
						.getUid());
		boolean remindSet = spHelper.getBooleanValue("remind", true);// 免打扰设置
		msgBean.setRemind(msgBean.isRemind() && remindSet);// 消息是否需要提醒是判断消息中的值和用户设置值两个条件
		// The remind type comes from the voice and shake preferences, both of which default to
		// true. Both on gives "remind", only voice gives "voice" and only shake gives "shake".
		// With both off setRemindType is never called, so the bean keeps whatever type it arrived
		// with.
		if (remindSet) {
			Boolean voiceSet = spHelper.getBooleanValue("voice", true);
			Boolean shakeSet = spHelper.getBooleanValue("shake", true);
			if (voiceSet && shakeSet) {// 声音和震动都需要
				msgBean.setRemindType("remind");
			} else {
				if (voiceSet) {
					msgBean.setRemindType("voice");
				}
				if (shakeSet) {
					msgBean.setRemindType("shake");
				}
			}
		} else {
			// With do-not-disturb on (remind false), the type is cleared; isRemind was already
			// forced false above.
			msgBean.setRemindType(null);
		}
		// The same preferences object is reused so that dispatchAndSave reads currentId and the
		// per-conversation mute keys from the same per-user store.
		dispatchAndSave(context, update, msgBean, spHelper);
	}

	/**
	 * 将消息入库后并将消息分发到对应的chat（个人、群聊、公共平台）
	 */
	public static void dispatchAndSave(Context context, boolean update,
			BaseMsgBean msgBean, SharedPreferencesHelper spHelper) {
		String myId = SDKInit.getUser().getUid(); // 自己的id
		// currentId holds the conversation currently open. It is compared with sender or receiver
		// codes to suppress reminders and refreshes for that conversation.
		String currentId = spHelper.getStringValue("currentId");
		// Only CHAT, GROUPCHAT and PUBPLAT are handled; any other mode is neither saved nor
		// broadcast.
		switch (msgBean.getMode()) {
		case CHAT:
			// Read receipts skip saving and refresh notifications but still reach the broadcast
			// after this block.
			if (!MsgType.MSGRECEIPT.equals(msgBean.getMsgType())) {
				msgBean.setStatus(Status.RECEIVEING);
				// A media message sent by this user from another client is marked UPLOADSUCCESS,
				// so its file is not shown as pending upload here.
				if (msgBean.getSenderCode().equals(myId)
						&& !msgBean.getResource().equals(SDKConst.ORIGIN)) {
					msgBean.setStatus(Status.RECEIVEING);
					switch (msgBean.getMsgType()) {
					case AUDIO:
						((VoiceMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
						break;
					case IMAGE:
						((ImgMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
						break;
					case FILETYPE:
						((FileMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
					default:
						break;
					}
				}
				switch (msgBean.getMsgType()) {
				case WITHDRAW:
					WithDrawMsgBean withdrawMsgBean = (WithDrawMsgBean) msgBean;
					// On update the withdraw record takes the read state already stored for the
					// original message. Its time is then set to the original's time and the
					// original row is deleted, so the saved withdraw record sits where the
					// original was.
					if (update) {
						withdrawMsgBean.setRead(DBChatLogs.getReadStatus(
								context, withdrawMsgBean.getObjMsgID()));
					}
					withdrawMsgBean.setMsgTime(withdrawMsgBean.getObjMsgTime());
					DBChatLogs.deleteByMsgId(context,
							withdrawMsgBean.getObjMsgID());
					break;
				case VIDEOCALL:
					VideoCallMsgBean videoCallMsgBean = (VideoCallMsgBean) msgBean;
					// 通话结束、拒绝或挂断时置为已读
					if (videoCallMsgBean.getVideoStatus() == VideoStatus.VIDEOSTATUS_END || videoCallMsgBean.getVideoStatus() == VideoStatus.VIDEOSTATUS_REFUSE ||
							videoCallMsgBean.getVideoStatus() == VideoStatus.VIDEOSTATUS_DROP) {
						msgBean.setRead(Read.ISREAD);
					}
					break;
				default:
					break;
				}
				// If saving fails, the method returns before any call handling, refresh or
				// broadcast.
				boolean isSaveSuccess = DBChatLogs.saveChatLog(context, msgBean);
				if (!isSaveSuccess) {
					return;
				}

				
				// Call-start notices from another user ring the one-to-one call service, passing
				// the notice value, the sender code and the sender name. The last argument is true
				// for video and false for audio.
				if (msgBean instanceof NoticeMsgBean) {
					NoticeMsgBean noticeMsgBean = (NoticeMsgBean) msgBean;
					if (EventType.VIDEOSTART == noticeMsgBean.getEventType() ||
							EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
						LogUtil.e("----");
					}
					if (!msgBean.getSenderCode().equals(SDKInit.getUser().getUid())) {
						IVideoCallService videoCallService = (IVideoCallService)ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
						if (EventType.VIDEOSTART == noticeMsgBean.getEventType()) {
							videoCallService.one2OneVideoRing(noticeMsgBean.getValue(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), true);
						} else if (EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
							videoCallService.one2OneVideoRing(noticeMsgBean.getValue(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), false);
						}
					}
				} else if (msgBean instanceof VideoCallMsgBean) {
					// A call message marks the stored event for its key as VIDEOEND and
					// disconnects the active one-to-one session with that key.
					VideoCallMsgBean videoCallMsgBean = (VideoCallMsgBean)msgBean;
					DBChatLogs.changeEventType(context, EventType.VIDEOEND, videoCallMsgBean.getKey());
					IVideoCallService videoCallService = (IVideoCallService)ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
					videoCallService.one2OneVideoDisconnect(videoCallService.getOne2OneActivitysessionKey(), videoCallMsgBean.getKey());
				}
				
				// For a message addressed to this user, the peer is the sender. A reminder
				// survives only if no conversation is open or the open one is another peer.
				// Example: with currentId "u7" and sender "u7", the reminder is dropped and no
				// refresh is sent.
				if (myId.equals(msgBean.getReceiverCode())) {
					msgBean.setRemind(msgBean.isRemind()
							&& (TextUtils.isEmpty(currentId) || !(msgBean
									.getSenderCode().equals(currentId))));
					if (!(msgBean.getSenderCode().equals(currentId))
							&& msgBean.getRead() == Read.UNREAD)
						ChatRefreshNotifier.notifyRefresh(0,
								msgBean.getSenderCode(), msgBean.getSenderName(),
								msgBean.getBody(), msgBean.isRemind(), msgBean
										.getRemindType());
				} else if (myId.equals(msgBean.getSenderCode())) {
					// For this user's own message from another client, the peer is the receiver.
					// onReceive marks such messages ISREAD, so they usually take the else branch,
					// which refreshes only when update is false. If neither party is this user, no
					// refresh is raised.
					msgBean.setRemind(msgBean.isRemind()
							&& (TextUtils.isEmpty(currentId) || !(msgBean
									.getReceiverCode().equals(currentId))));
					if (!(msgBean.getReceiverCode().equals(currentId))
							&& msgBean.getRead() == Read.UNREAD) {
						ChatRefreshNotifier
								.notifyRefresh(0, msgBean.getSenderCode(),
										msgBean.getSenderName(), msgBean.getBody(),
										msgBean.isRemind(), msgBean.getRemindType());
					} else {
						if (!update) {
							ChatRefreshNotifier.notifyRefresh(0,
									msgBean.getSenderCode(), msgBean.getSenderName(),
									msgBean.getBody(), msgBean.isRemind(),
									msgBean.getRemindType());
						}

					}
				}

			}
			// The bean and the update flag are broadcast under "chatmessage" even for receipts; a
			// failure is printed and swallowed.
			Bundle bundle = new Bundle();
			bundle.putParcelable("chatmessage", msgBean);
			bundle.putBoolean("update", update);
			try {
				BroadcastUtil.sendBroadCast(context, "chatmessage", bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GROUPCHAT:
			if (!MsgType.MSGRECEIPT.equals(msgBean.getMsgType())) {
				msgBean.setStatus(Status.RECEIVEING);
				// The group id is the receiver code, and the group's mute flag is stored under
				// that id plus "remind", defaulting to false. Example: if "g1remind" is true,
				// messages to group "g1" never remind.
				msgBean.setRemind(msgBean.isRemind()
						&& !spHelper.getBooleanValue(
								msgBean.getReceiverCode() + "remind", false));
				msgBean.setRemind(msgBean.isRemind()
						&& (TextUtils.isEmpty(currentId) || !(msgBean
								.getReceiverCode().equals(currentId))));
				// Membership changes write the current time in milliseconds under the group id in
				// the head-image preferences, giving the group a new head version. A rename notice
				// stores its value as the room name.
				if (msgBean.getMsgType() == MsgType.NOTICE) {
					NoticeMsgBean noticeMsgBean = (NoticeMsgBean) msgBean;
					if (EventType.DELETEUSER == noticeMsgBean.getEventType()
							|| EventType.DELETEGROUP == noticeMsgBean
									.getEventType()
							|| EventType.ADDUSER == noticeMsgBean
									.getEventType()) {
						SharedPreferencesHelper headPreferences = PublicTool
								.getSharedPreferences(context, "",
										SDKConst.HEAD_SPNAME);
						String newVersion = String.valueOf(System
								.currentTimeMillis());
						headPreferences.putStringValue(msgBean.getReceiverCode(),
								newVersion);
					} else if (EventType.MODIFYGROUPNAME == noticeMsgBean
							.getEventType()) {
						DBGroupChatLogs.changeRoomName(context,
								msgBean.getReceiverCode(),
								noticeMsgBean.getValue());
					}
				}
				msgBean.setStatus(Status.RECEIVEING);
				if (msgBean.getSenderCode().equals(myId)
						&& !msgBean.getResource().equals(SDKConst.ORIGIN)) {
					switch (msgBean.getMsgType()) {
					case AUDIO:
						((VoiceMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
						break;
					case IMAGE:
						((ImgMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
						break;
					case FILETYPE:
						((FileMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
					default:
						break;
					}
				}
				// Same withdraw handling as one-to-one, but against the group log table.
				if (msgBean.getMsgType() == MsgType.WITHDRAW) {
					WithDrawMsgBean withdrawMsgBean = (WithDrawMsgBean) msgBean;
					if (update) {
						withdrawMsgBean.setRead(DBGroupChatLogs.getReadStatus(
								context, withdrawMsgBean.getObjMsgID()));
					}
					withdrawMsgBean.setMsgTime(withdrawMsgBean.getObjMsgTime());
					DBGroupChatLogs.deleteByMsgId(context,
							withdrawMsgBean.getObjMsgID());
				}
				boolean isSaveSuccess = DBGroupChatLogs.saveChatLog(context,
						msgBean);
				if (!isSaveSuccess) {
					return;
				}
				// Group refreshes use type 1 with the group's id and name. Unread messages outside
				// the open group always refresh; otherwise a refresh is sent only when update is
				// false.
				if (!(msgBean.getReceiverCode().equals(currentId))
						&& msgBean.getRead() == Read.UNREAD) {
					ChatRefreshNotifier.notifyRefresh(1,
							msgBean.getReceiverCode(), msgBean.getReceiverName(),
							msgBean.getBody(), msgBean.isRemind(), msgBean
									.getRemindType());
				} else {
					if (!update) {
						ChatRefreshNotifier.notifyRefresh(1,
								msgBean.getReceiverCode(), msgBean.getReceiverName(),
								msgBean.getBody(), msgBean.isRemind(),
								msgBean.getRemindType());
					}
				}
				
				// Runs only after a successful save. Call starts from another member are sent to
				// the group call service with its current session key, using 1 for video and 0 for
				// audio. VIDEOEND marks the event through DBChatLogs and disconnects the group
				// call named by the notice value.
				if (msgBean.getMsgType() == MsgType.NOTICE) {
					NoticeMsgBean noticeMsgBean = (NoticeMsgBean) msgBean;
					if (EventType.VIDEOSTART == noticeMsgBean.getEventType() ||
							EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
						LogUtil.e("----");
					}
					if (!msgBean.getSenderCode().equals(SDKInit.getUser().getUid())) {
						IVideoCallService videoCallService = (IVideoCallService)ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
						if (EventType.VIDEOSTART == noticeMsgBean.getEventType()) {
							videoCallService.groupCallBeInitiated(videoCallService.getGroupCallSessionKey(),noticeMsgBean.getValue(), noticeMsgBean.getReceiverCode(), noticeMsgBean.getReceiverName(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), 1);
						} else if (EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
							videoCallService.groupCallBeInitiated(videoCallService.getGroupCallSessionKey(), noticeMsgBean.getValue(), noticeMsgBean.getReceiverCode(), noticeMsgBean.getReceiverName(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), 0);
						} else if (EventType.VIDEOEND == noticeMsgBean.getEventType()) {	
							DBChatLogs.changeEventType(context, EventType.VIDEOEND, noticeMsgBean.getValue());
							videoCallService.groupCallDisconnect(noticeMsgBean.getValue());
						}
					}
				}
			}
			
			// Group messages, receipts included, are broadcast under "groupchatmessage" with the
			// update flag.
			Bundle groupChatBundle = new Bundle();
			groupChatBundle.putParcelable("groupchatmessage", msgBean);
			groupChatBundle.putBoolean("update", update);
			try {
				BroadcastUtil.sendBroadCast(context, "groupchatmessage",
						groupChatBundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PUBPLAT:

			if (!MsgType.MSGRECEIPT.equals(msgBean.getMsgType())) {
				msgBean.setStatus(Status.RECEIVEING);
				// Public platform messages follow the group rules, with a mute key per platform id
				// and refresh type 2, but have no notice or call handling.
				msgBean.setRemind(msgBean.isRemind()
						&& !spHelper.getBooleanValue(
								msgBean.getReceiverCode() + "remind", false));
				msgBean.setRemind(msgBean.isRemind()
						&& (TextUtils.isEmpty(currentId) || !(msgBean
								.getReceiverCode().equals(currentId))));
				msgBean.setStatus(Status.RECEIVEING);
				if (msgBean.getSenderCode().equals(myId)
						&& !msgBean.getResource().equals(SDKConst.ORIGIN)) {
					switch (msgBean.getMsgType()) {
					case AUDIO:
						((VoiceMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
						break;
					case IMAGE:
						((ImgMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
						break;
					case FILETYPE:
						((FileMsgBean) msgBean)
								.setFileStatus(FileStatus.UPLOADSUCCESS);
					default:
						break;
					}
				}
				if (msgBean.getMsgType() == MsgType.WITHDRAW) {
					WithDrawMsgBean withdrawMsgBean = (WithDrawMsgBean) msgBean;
					if (update) {
						withdrawMsgBean.setRead(DBPubPlatLogs.getReadStatus(
								context, withdrawMsgBean.getObjMsgID()));
					}
					withdrawMsgBean.setMsgTime(withdrawMsgBean.getObjMsgTime());
					DBPubPlatLogs.deleteByMsgId(context,
							withdrawMsgBean.getObjMsgID());
				}

				boolean isSaveSuccess = DBPubPlatLogs.saveChatLog(context,
						msgBean);
				if (!isSaveSuccess) {
					return;
				}
				if (!(msgBean.getReceiverCode().equals(currentId))
						&& msgBean.getRead() == Read.UNREAD) {
					ChatRefreshNotifier.notifyRefresh(2,
							msgBean.getReceiverCode(), msgBean.getReceiverName(),
							msgBean.getBody(), msgBean.isRemind(), msgBean
									.getRemindType());
				} else {
					if (!update) {
						ChatRefreshNotifier.notifyRefresh(2,
								msgBean.getReceiverCode(), msgBean.getReceiverName(),
								msgBean.getBody(), msgBean.isRemind(),
								msgBean.getRemindType());
					}
				}
			}
			// Broadcast under "pubPlatmessage"; exceptions are printed and swallowed as in the
			// other modes.
			Bundle pubPlatBundle = new Bundle();
			pubPlatBundle.putParcelable("pubPlatmessage", msgBean);
			pubPlatBundle.putBoolean("update", update);
			try {
				BroadcastUtil.sendBroadCast(context, "pubPlatmessage", pubPlatBundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
