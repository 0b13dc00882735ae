/*
 * Binds a list of folders and files, keyed by display names that map to paths through a separate
 * map, both given together by upData. Folders show a folder icon and no checkbox. Files show their
 * name, their size, a type icon picked from the extension, and a checkbox. When the context is
 * ChatFileSortActivity, the checkbox mirrors that activity's path list. Checking a file asks the
 * activity to add its path, subject to a 200 MB limit, and unchecking removes it. A tap on the box
 * is also reported to the OnClickItemListener with the row position.
 */
package com.garnedor.mp.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatFileSortActivity;
import com.garnedor.mp.uicore.callback.OnClickItemListener;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatFileSortChooseAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> items = null;
	/**
	 * Maps each display name in items to its file path; getView looks up every row's name here.
	 */
	private Map<String, String> docmentInfo;

	private OnClickItemListener onClickItemListener;

	public OnClickItemListener getOnClickItemListener() {
		return onClickItemListener;
	}

	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	public ChatFileSortChooseAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Replaces the name list and the name-to-path map together, since getView needs each name to
	 * be a key of the map, then redraws.
	 */
	public void upData(List<String> items, Map<String, String> docmentInfo) {
		this.items = items;
		this.docmentInfo = docmentInfo;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mp_im_item_file, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.avaster);
			viewHolder.name = (TextView) convertView.findViewById(R.id.realname);
			viewHolder.size = (TextView) convertView.findViewById(R.id.content);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.person_checkbox);
			convertView.setTag(viewHolder);

		}
		String name = items.get(position);
		String path = docmentInfo.get(name);

		// Whether the row is a folder or a file depends on what is on disk at bind time, not on
		// anything stored in the lists.
		final File file = new File(path);

		viewHolder.name.setText(name);
		if (file.isDirectory()) {

			viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_folder);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.size.setText("");
		} else {
			// Files show the on-disk file name, replacing the display name set just above.
			viewHolder.name.setText(file.getName());

			// Clears the listener before the setChecked calls below. Otherwise, restoring a
			// recycled row's state would fire the old listener for a different file and add or
			// remove that file's path.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			boolean selected = false;
			// Selection is recomputed on each bind by matching the absolute path against the
			// activity's list. With any other context, no row is checked.
			if (mContext instanceof ChatFileSortActivity) {
				ChatFileSortActivity fileClassificationManageActivity = (ChatFileSortActivity) mContext;
				ArrayList<String> paths = fileClassificationManageActivity.getPaths();
				for (int j = 0; j < paths.size(); j++) {
					if (paths.get(j).equals(file.getAbsolutePath())) {
						selected = true;
						break;
					}
				}
			}

			if (selected) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

			String fileType = "";
			// The extension is the text after the last dot of the last path segment, so
			// "/sdcard/a.tar.gz" gives "gz". A name without a dot leaves fileType empty, and the
			// generic file icon set below stays.
			String filename = path.substring(path.lastIndexOf(File.separator) + 1);
			int index = filename.lastIndexOf(".");
			if (index >= 0) {
				fileType = filename.substring(index + 1);
			}
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.size.setText(showLongFileSzie(file.length()));
			viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_file_90x90);

			// Each test is a substring match, checked in this order, and the first group that
			// matches wins: "docx" hits "doc", and "pptx" hits "ppt".
			if (fileType != null) {
				if (fileType.contains("doc")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
				} else if (fileType.contains("zip") || fileType.contains("rar") || fileType.contains("jar")
						|| fileType.contains("cab") || fileType.contains("iso") || fileType.contains("gz")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
				} else if (fileType.contains("avi") || fileType.contains("rmvb") || fileType.contains("rm")
						|| fileType.contains("asf") || fileType.contains("divx") || fileType.contains("mpg")
						|| fileType.contains("mpeg") || fileType.contains("mpe") || fileType.contains("wmv")
						|| fileType.contains("mp4") || fileType.contains("mkv") || fileType.contains("vob")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
				} else if (fileType.contains("txt")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
				} else if (fileType.contains("ppt")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
				} else if (fileType.contains("pdf")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
				} else if (fileType.contains("bmp") || fileType.contains("pcx") || fileType.contains("png")
						|| fileType.contains("jpeg") || fileType.contains("gif") || fileType.contains("tiff")
						|| fileType.contains("jpg")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
				} else if (fileType.contains("xls") || fileType.contains("xlsx") || fileType.contains("xlsm")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
				} else if (fileType.contains("mp3") || fileType.contains("wav") || fileType.contains("cda")
						|| fileType.contains("midi") || fileType.contains("ogg") || fileType.contains("amr")
						|| fileType.contains("aac") || fileType.contains("m4a")) {
					viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
				}
			}
			final ViewHolder finalViewHolder = viewHolder;

			// A tap toggles the box first, so the checked-change handler below has already run
			// when this listener reports the position.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickItemListener != null) {
						onClickItemListener.onClickItemListener(position);
					}
				}
			});

			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (mContext instanceof ChatFileSortActivity) {
							ChatFileSortActivity fileClassificationManageActivity = (ChatFileSortActivity) mContext;
							// The limit is 200 * 1024 * 1024 = 209715200 bytes, and a file of
							// exactly that size is still accepted.
							if (200 * 1024 * 1024 >= file.length()) {
								// The box follows addPath's result. A refused add unchecks it,
								// which re-enters this listener with isChecked false and so calls
								// removePath for the same file.
								boolean isAddSuccess = fileClassificationManageActivity.addPath(file);
								if (isAddSuccess) {
									finalViewHolder.checkBox.setChecked(true);
								} else {
									finalViewHolder.checkBox.setChecked(false);
								}
							} else {
								// Over the limit, a short toast is shown and the box is unchecked,
								// which also re-enters this listener on its unchecked branch.
								ToastUtil.showShortToast(fileClassificationManageActivity, "单个文件不能超过200M");
								finalViewHolder.checkBox.setChecked(false);
							}
						}
					} else {
						if (mContext instanceof ChatFileSortActivity) {
							ChatFileSortActivity fileClassificationManageActivity = (ChatFileSortActivity) mContext;
							fileClassificationManageActivity.removePath(file);
						}
					}

				}
			});
		}
		return convertView;
	}

	/**
	 * Formats a byte count with two decimals, rounded half up through BigDecimal. Sizes from
	 * 1048576 bytes show as MB, smaller positive sizes as KB, and zero or negative sizes as
	 * "0.00KB". For example, 5000000 bytes is 4.768... MB and prints "4.77MB". 1536 bytes prints
	 * "1.5KB" because the float drops trailing zeros.
	 */
	public String showLongFileSzie(Long size) {
		if (size >= 1024 * 1024) {
			float filesize = (float) size / 1024F / 1024F;
			BigDecimal b = new BigDecimal(filesize);
			filesize = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			return filesize + "MB";
		}
		if (size > 0) {
			float filesize = (float) size / 1024F;
			BigDecimal b = new BigDecimal(filesize);
			filesize = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			return filesize + "KB";
		}
		return "0.00KB";
	}

	class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView size;
		CheckBox checkBox;
	}
}
