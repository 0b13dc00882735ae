/*
 * Lists point-of-interest results from the Baidu map search SDK as rows with a name, an address
 * and a marker image. The marked row is chosen by uid through checkUid, which setCheckUid changes
 * before redrawing. A row whose uid is "noAddress" is drawn in a second text color and can carry
 * the marker when no uid is chosen. The list can be replaced, extended with addData or shortened
 * with deleteItem, and each change redraws.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.garnedor.mp.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class ChatLocationAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> datas;
	/**
	 * Holds only the name of the last row bound. getView overwrites it on each call, so it has no
	 * meaning outside that call.
	 */
	private String name;
	private String checkUid;
	/**
	 * Fixed at construction. A non-empty value keeps the "noAddress" row unmarked when no checkUid
	 * is set.
	 */
	private String locationDescribe;

	public void setCheckUid(String checkUid) {
		this.checkUid = checkUid;
		notifyDataSetChanged();
	}

	public ChatLocationAdapter(Context context, String checkUid, String locationDescribe) {
		this.context = context;
		this.checkUid = checkUid;
		this.locationDescribe = locationDescribe;
	}

	public void setDatas(List<PoiInfo> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Removes from the same list object that getDatas returns, so other holders of that list see
	 * the removal too.
	 */
	public void deleteItem(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SBYViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (SBYViewHolder) convertView.getTag();
		} else {
			viewHolder = new SBYViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_location, parent, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name_searchbyname_item);
			viewHolder.detail = (TextView) convertView.findViewById(R.id.phone_searchbyname_item);
			viewHolder.checkButton = (ImageView) convertView.findViewById(R.id.ima_delete_member);
			convertView.setTag(viewHolder);
		}
		// Text color is set on every bind because recycled rows keep the previous row's color. An
		// empty uid counts as an ordinary row.
		if(!TextUtils.isEmpty(datas.get(position).getUid())){
			if("noAddress".equals(datas.get(position).getUid())){
				viewHolder.name.setTextColor(context.getResources().getColor(R.color.text_color2));
			}else{
				viewHolder.name.setTextColor(context.getResources().getColor(R.color.text_color1));
			}
		}else{
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.text_color1));
		}
		name = datas.get(position).getName();
		if (TextUtils.isEmpty(name)) {
			viewHolder.name.setVisibility(View.GONE);
		} else {
			viewHolder.name.setVisibility(View.VISIBLE);
			viewHolder.name.setText(name);
		}

		String address = datas.get(position).getAddress();

		// An empty address hides the detail line and clears its text, so a recycled row shows no
		// stale address.
		if (TextUtils.isEmpty(address)) {
			viewHolder.detail.setVisibility(View.GONE);
			viewHolder.detail.setText("");
		} else {
			viewHolder.detail.setText(address);
			viewHolder.detail.setVisibility(View.VISIBLE);
		}

		// With a checkUid, only rows whose uid equals it show the marker. Without one, the
		// "noAddress" row is marked, and only while locationDescribe is empty.
		if (!TextUtils.isEmpty(checkUid)) {
			String uid = datas.get(position).getUid();
			if (checkUid.equals(uid)) {
				viewHolder.checkButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkButton.setVisibility(View.GONE);
			}
		} else {
			if (TextUtils.isEmpty(locationDescribe) && "noAddress".equals(datas.get(position).getUid())) {
				viewHolder.checkButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public List<PoiInfo> getDatas() {
		return datas;
	}

	/**
	 * Appends after the existing rows, creating an ArrayList first if no list was set, so it also
	 * works before setDatas.
	 */
	public void addData(List<PoiInfo> poiInfos) {
		if (datas == null) {
			datas = new ArrayList<PoiInfo>();
		}
		datas.addAll(poiInfos);
		notifyDataSetChanged();
	}

	class SBYViewHolder {
		TextView name;
		TextView detail;
		ImageView checkButton;
	}
}
