/*
 * Fills a ListView of search results, one row per member, showing avatar, name, organisation and a
 * check box. The check box is recomputed on every bind. A row is ticked when its user ID appears
 * in the hosting AddSearchActivity's chosen-member adapter. A row is disabled and unticked when
 * the user is already a friend in addContact mode or a group member otherwise, is the current user
 * while chooseMine is false, or is friendBean.
 */
package com.garnedor.mp.contactkit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.AddSearchActivity;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

public class AddSearchAdapter extends BaseAdapter
{
	private Context mContext;
	private List<RosterBean> list = null;
	/**
	 * Picks which flag disables a row: isFriends when true, isGroupMember when false.
	 */
	private boolean addContact;
	/**
	 * May be null. When addContact is false, this user's row cannot be ticked.
	 */
	private RosterBean friendBean;
	private boolean chooseMine;

	final static class ViewHolder
	{
		/**
		 * 姓名
		 */
		TextView realname;
		/**
		 * 所属组织
		 */
		TextView mContent;
		/**
		 * 头像
		 */
		AvatarImageView mAvaster;
		/**
		 * 多选框
		 */
		CheckBox checkBox;

	}

	public AddSearchAdapter(Context mContext, List<RosterBean> list, boolean addContact, RosterBean friendBean, boolean chooseMine)
	{
		this.mContext = mContext;
		this.list = list;
		this.addContact = addContact;
		this.friendBean = friendBean;
		this.chooseMine = chooseMine;
	}

	public void updateListView(List<RosterBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (list == null || list.size() == 0)
		{
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row ID is just the position, so IDs are not stable across updateListView.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		RosterBean mContact = list.get(position);
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_item_add_search, null);
			viewHolder.realname = convertView.findViewById(R.id.realname);
			viewHolder.mContent = convertView.findViewById(R.id.content);
			viewHolder.mAvaster = convertView.findViewById(R.id.avaster);
			viewHolder.checkBox = convertView.findViewById(R.id.person_checkbox);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mAvaster.loadImage(mContact.getUserID(), true, null, R.mipmap.uicore_peopicon, mContact.getUserName(), false);
		if (!TextUtils.isEmpty(mContact.getUserName()))
		{
			viewHolder.realname.setText(mContact.getUserName());
		}
		else
		{
			viewHolder.realname.setText("");
		}
		if (!TextUtils.isEmpty(mContact.getOrganiseName()))
		{
			viewHolder.mContent.setText(mContact.getOrganiseName());
		}
		else
		{
			viewHolder.mContent.setText("");
		}
		//按已选成员列表同步勾选状态
		boolean ischoose = false;
		// Requires the context to be an AddSearchActivity; any other context makes this cast
		// throw.
		AddSearchActivity activity = (AddSearchActivity) mContext;
		List<RosterBean> chooselist = activity.getAddadapter().getDatas();
		for (int i = 0; i < chooselist.size(); i++)
		{
			if (chooselist.get(i).getUserID().equals(mContact.getUserID()))
			{
				ischoose = true;
				break;
			}
		}
		// Writes the computed state back into the bean, so its isChecked reflects the chosen list
		// as of the last time the row was drawn.
		mContact.setChecked(ischoose);
		Boolean isCheck = false;
		if (addContact)
		{
			isCheck = mContact.isFriends();
		}
		else
		{
			isCheck = mContact.isGroupMember();
			//不允许选择本人时，本人不可勾选
			if (!chooseMine && !isCheck && mContact.getUserID().equals(SDKInit.getUser().getUid()))
			{
				isCheck = true;
			}
			if (!isCheck && friendBean != null && mContact.getUserID().equals(friendBean.getUserID()))
			{
				isCheck = true;
			}
		}
		// A disabled row shows unticked even when the user is in the chosen list.
		if (isCheck)
		{
			viewHolder.checkBox.setEnabled(false);
			viewHolder.checkBox.setChecked(false);

		}
		else
		{
			viewHolder.checkBox.setEnabled(true);
			viewHolder.checkBox.setChecked(mContact.isChecked());
		}

		return convertView;
	}

	public List<RosterBean> getList()
	{
		return list;
	}

}
