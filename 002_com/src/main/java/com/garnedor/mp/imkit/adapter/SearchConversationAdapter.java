/*
 * Shows conversation search results as rows with an avatar, a title, the message body with
 * emoticons and a formatted time. Each item is a Map read by the keys "mode", "body",
 * "senderCode", "receiverCode", "reciverName", "senderName" and "msgTime". setConvertationData
 * chooses the title and avatar by ChatMode. setChatList swaps the list and refreshes it. getView
 * builds a row only for positions that getItemViewType marks as conversationType.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.customview.emoji.EmotionUtils;
import com.garnedor.mp.imkit.customview.emoji.SpanStringUtils;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SearchConversationAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> chatList;

	/**
	 * Returned by getItemViewType for positions past the end of the list; getView returns null for
	 * this type.
	 */
	public int defaultType = 0;

	public int conversationType = 1;


	public SearchConversationAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == chatList ? 0 : chatList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null rather than throwing; chatList must not be null here.
		if (position > chatList.size() - 1) {
			return null;
		}
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// getCount equals the list size, so every position the list asks for is inside the list
		// and gets conversationType.
		if (position < chatList.size()) {
			return conversationType;
		} else {
			return defaultType;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);

		if(itemViewType == conversationType) {
			ViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_conversation, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (AvatarImageView) convertView.findViewById(R.id.iv_recent_userhead);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_recent_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_recent_date);
				viewHolder.chatContent = (TextView) convertView.findViewById(R.id.tv_recent_msg);
				convertView.setTag(viewHolder);
			}
			// The holder comes from the tag for a recycled row and is newly built otherwise; both
			// cases bind the same way.
			setConvertationData(position, viewHolder);
			return convertView;
		}else{
			return null;
		}
	}
	/**
	 * 对会话进行赋值
	 *
	 * @param position   在会话列表中的坐标位置
	 * @param viewHolder 使用的ViewHolder
	 */

	private void setConvertationData(int position, ViewHolder viewHolder){
		 // A missing key reads as null, and a value of another type makes the cast throw
		 // ClassCastException.
		 Map<String, Object> msgEx = chatList.get(position);
		 ChatMode mode = (ChatMode) msgEx.get("mode");
		 String body = (String) msgEx.get("body");
		 String sender = (String) msgEx.get("senderCode");
		 String receiver = (String) msgEx.get("receiverCode");
		 String receiverName = (String) msgEx.get("reciverName");
		 String senderName = (String) msgEx.get("senderName");
		// In a one-to-one chat the row shows the other party: the receiver when the current user
		// sent the message, the sender when the current user received it. Otherwise the name is
		// blanked and the avatar is left as it was.
		if (ChatMode.CHAT == mode) {
			if (SDKInit.getUser().getUid().equals(sender)) {
				viewHolder.name.setText(receiverName);
				viewHolder.icon.loadImage(receiver, true, null,R.mipmap.uicore_peopicon, receiverName, false);
			} else if(SDKInit.getUser().getUid().equals(receiver)){
				viewHolder.name.setText(senderName);
				viewHolder.icon.loadImage(sender, true, null,R.mipmap.uicore_peopicon, senderName, false);
			}else {
				viewHolder.name.setText("");
			}
		} else if (ChatMode.GROUPCHAT == mode) {
			 // An empty group name falls back to a fixed group-chat label.
			 if(!TextUtils.isEmpty(receiverName)){
				viewHolder.name.setText(receiverName);
			} else {
				viewHolder.name.setText("群聊");
			}
			// The group avatar is loaded by the receiver code, with a placeholder chosen by the
			// "theme" preference; an empty or unknown theme uses orange.
			SharedPreferencesHelper sharedPreferences = PublicTool.getDefaultSharedPreferences(SDKInit.getContext());
			String themType = sharedPreferences.getStringValue("theme");
			if (TextUtils.isEmpty(themType)) {
				viewHolder.icon.loadImage(receiver, true, null, R.mipmap.mp_im_group_orange, null, false);
			} else {
			switch (themType) {
				case "blueTheme":
					viewHolder.icon.loadImage(receiver, true, null, R.mipmap.mp_im_group_blue, null, false);
					break;
				case "redTheme":
					viewHolder.icon.loadImage(receiver, true, null, R.mipmap.mp_im_group_red, null, false);
					break;
				case "orangeTheme":
					viewHolder.icon.loadImage(receiver, true, null, R.mipmap.mp_im_group_orange, null, false);
					break;
				default:
					viewHolder.icon.loadImage(receiver, true, null, R.mipmap.mp_im_group_orange, null, false);
					break;
			}
		}

		 } else if (ChatMode.PUBPLAT == mode) {
			 // PUBPLAT rows fall back to a fixed label. Modes other than CHAT, GROUPCHAT and
			 // PUBPLAT leave the name and icon unchanged.
			 if(!TextUtils.isEmpty(receiverName)){
				 viewHolder.name.setText(receiverName);
			 } else {
				 viewHolder.name.setText("微应用");
			 }
			 viewHolder.icon.loadImage(receiver, true, null,R.mipmap.uicore_peopicon, null, false);
		}
		// Turns emoticon codes in the body into image spans inside chatContent, using the classic
		// emoticon set.
		viewHolder.chatContent.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE,context, viewHolder.chatContent,
				body, false, false, 11,false));
		String time = (String) msgEx.get("msgTime");
		// Text that doesn't match this pattern makes parse throw ParseException. date1 then stays
		// null and the time is shown blank.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null;
		try {
			date1 = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date1 != null) {
			// The parsed value is converted to epoch milliseconds, and DateUtil.getMsgListTime
			// turns it into the list's display text.
			long time1 = date1.getTime();
			String showTime = DateUtil.getMsgListTime(time1);
			viewHolder.time.setText(showTime);
		} else {
			viewHolder.time.setText("");
		}
	}
	public List<Map<String, Object>> getChatList() {
		return chatList;
	}
	/**
	 * Replaces the held list reference and redraws; a null list shows no rows.
	 */
	public void setChatList(List<Map<String, Object>> chatList) {
		this.chatList = chatList;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		AvatarImageView icon;
		TextView name;
		TextView time;
		TextView chatContent;  //内容
	}
}
