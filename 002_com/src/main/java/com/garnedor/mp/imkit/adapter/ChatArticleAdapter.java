/*
 * Lists every article of a message except the first, each row showing a title, an image loaded by
 * file ID and a divider line. Row position p reads list index p + 1, so the count, item and ID
 * methods all shift by one. setArticleBeanList keeps the list reference as given and redraws.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.im.bean.ArticleBean;

import java.util.List;

public class ChatArticleAdapter extends BaseAdapter {
	private Context context;
	
	private List<ArticleBean> articleBeanList;
	
	public ChatArticleAdapter(Context context) {
		this.context = context;
	}
	
	public void setArticleBeanList(List<ArticleBean> articleBeanList) {
		this.articleBeanList = articleBeanList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One less than the list size because the first article is not shown, so a list of 4
		// articles gives 3 rows.
		return null == articleBeanList ? 0 : articleBeanList.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return articleBeanList.get(position+1);
	}

	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up and cached in a ViewHolder tag only for a fresh row; a
		// recycled convertView reuses its holder.
		if(null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_list_item_artical,parent,false);
			viewHolder.title = (TextView)convertView.findViewById(R.id.tv_title_item);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.iv_artical_item);
			viewHolder.line = convertView.findViewById(R.id.line_artical_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The first article is not part of this list, so items are offset by one
		if(getCount() == 1){
			viewHolder.line.setVisibility(View.INVISIBLE);
		}else {
			// The divider shows under every row but the last. With 3 rows, row 2 hides it and rows
			// 0 and 1 show it. Visibility is set on every bind because recycled rows keep their
			// old state.
			if (position == getCount() - 1) {
				viewHolder.line.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		}
		
		ArticleBean articleBean = articleBeanList.get(position + 1);
		viewHolder.title.setText(articleBean.getTitle());
		
		MPImageLoader.loadImage(articleBean.getFileID(),viewHolder.image,"1","350-",R.mipmap.mp_uicore_img_error, R.mipmap.mp_uicore_img_error);
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		ImageView image;
		View line;
	}
}
