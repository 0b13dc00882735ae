/*
 * Shows search results in a ListView adapter, each row with avatar, name, organisation name and a
 * check box. No check state is kept here. On each bind the adapter asks the host
 * PluginAddSearchActivity whether that person is checked and enabled, then writes the answer back
 * into the bean. The Context passed in must therefore be that activity.
 */
package com.garnedor.mp.pluginkit.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.user.activity.PluginAddSearchActivity;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.List;

/**
 * <p>Description:查询添加成员适配器 </p>
 *
 */
public class PluginAddSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<RosterBean> list = null;
	private boolean addContact;
	private RosterBean friendBean;
	public PluginAddSearchAdapter(Context mContext, List<RosterBean> list,boolean addcontact,RosterBean friendBean){
		this.mContext = mContext;
		this.list = list;
		this.addContact = addcontact;
		this.friendBean = friendBean;
	}
	

	/**
	 * 更新列表值
	 * @param list
	 */
	public void updateListView(List<RosterBean> list){
		// The new list is kept by reference; a null list shows no rows through getCount.
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount(){
		if(list==null || list.size()==0){
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position){
		// No range or null check; call only with positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2){
		ViewHolder viewHolder = null;
		final RosterBean mContact = list.get(position);
		// A row's views are found once and kept in a holder on the view's tag, so reused rows skip
		// findViewById.
		if(view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.plugin_item_add_search, null);
			viewHolder.realname = (TextView) view.findViewById(R.id.realname);
			viewHolder.mContent = (TextView) view.findViewById(R.id.content);
			viewHolder.mAvaster = (AvatarImageView) view.findViewById(R.id.avaster);
			viewHolder.checkBox =view.findViewById(R.id.person_checkbox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.mAvaster.loadImage(mContact.getUserID(), true, null, R.mipmap.uicore_peopicon, mContact.getUserName(), false);
		// Empty or null values are set to "" rather than skipped, so a reused row never keeps the
		// previous person's text.
		if (!TextUtils.isEmpty(mContact.getUserName())) {
			viewHolder.realname.setText(mContact.getUserName());
		}else {
			viewHolder.realname.setText("");
		}
		if (!TextUtils.isEmpty(mContact.getOrganiseName())){
			viewHolder.mContent.setText(mContact.getOrganiseName());
		}else {
			viewHolder.mContent.setText("");
		}

		// This cast throws ClassCastException if the adapter was built with any other Context.
		PluginAddSearchActivity addSearchActivity = (PluginAddSearchActivity) mContext;
		// The bean's checked flag is overwritten from the activity on each bind, so the activity's
		// selection decides what is shown.
		mContact.setChecked(addSearchActivity.isRousterChecked(mContact));
        viewHolder.checkBox.setEnabled(addSearchActivity.isRousterEnable(mContact));
        viewHolder.checkBox.setChecked(mContact.isChecked());

		return view;
	}
	final static class ViewHolder{
		TextView realname;
		TextView mContent;
		AvatarImageView mAvaster;
		CheckBox checkBox;
	}

	public List<RosterBean> getList() {
		return list;
	}
}
