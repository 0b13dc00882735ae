/*
 * Shows library files as rows made of a type icon, a name and a formatted size, reading four
 * parallel lists by row position. Only filtList sets the row count, so fileName, fileTypeList and
 * fileSize must each hold at least as many entries, or getView fails with an index out of bounds.
 * The icon is chosen by comparing the row's file type to the enum constants; several types share
 * one icon, and anything unmatched gets the generic file icon. Rows are recycled through a holder
 * kept as the view's tag.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.library.bean.LibraryFileBean;
import com.garnedor.mp.uicore.util.ComputationFileSize;

import java.util.List;

/**
 * 文库文件适配器
 */
public class LibraryFileAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 文件名
     */
    private List<String> fileName;
    /**
     * 文件大小
     */
    private List<Float> fileSize;
    /**
     * 图片集合
     */
    private List<String> filtList;
    /**
     * 文件类型
     */
    private List<LibraryFileBean.FileType> fileTypeList;


    /**
     * The argument order differs from the field order, with filtList before fileName and fileSize
     * last. The lists are kept by reference, and since there are no setters, updating means
     * changing these lists and then calling notifyDataSetChanged.
     */
    public LibraryFileAdapter(Context context, List<String> filtList,
                              List<String> fileName,
                              List<LibraryFileBean.FileType> fileTypeList, List<Float> fileSize) {
        this.context = context;
        this.filtList = filtList;
        this.fileName = fileName;
        this.fileTypeList = fileTypeList;
        this.fileSize = fileSize;
    }

    @Override
    public int getCount() {
        // A null filtList gives zero rows, so the other lists are then never read.
        if (filtList == null) {
            return 0;
        }
        return filtList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the filtList entry, not the file name or type.
        return filtList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout_* attributes on the item's root are
            // not applied; the list gives the row default layout params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item_library_file, null);
            viewHolder.iv_zone_f = convertView.findViewById(R.id.iv_zone_f);
            viewHolder.tv_zonef_name = convertView.findViewById(R.id.tv_zonef_name);
            viewHolder.tv_file_size = convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(viewHolder);
        }
        //文件类型
        if (LibraryFileBean.FileType.WORD == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
        } else if (LibraryFileBean.FileType.ZIP == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
        } else if (LibraryFileBean.FileType.VIDEO == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
        } else if (LibraryFileBean.FileType.TEXTFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
        } else if (LibraryFileBean.FileType.PPT == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
        } else if (LibraryFileBean.FileType.PDF == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
        } else if (LibraryFileBean.FileType.IMAGEFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else if (LibraryFileBean.FileType.EXCEL == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
        } else if (LibraryFileBean.FileType.AUDIOFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
        } else if (LibraryFileBean.FileType.OTHERFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
        } else if(LibraryFileBean.FileType.IMAGE == fileTypeList.get(position)){
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else if(LibraryFileBean.FileType.VIDEOFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
        } else if(LibraryFileBean.FileType.GIF == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        }else {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
        }
        viewHolder.tv_zonef_name.setText(fileName.get(position));
        // The size shown is the float at the same position, formatted by
        // ComputationFileSize.showFileSzie.
        viewHolder.tv_file_size.setText(ComputationFileSize.showFileSzie(fileSize.get(position)));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView tv_zonef_name;
        ImageView iv_zone_f;
        TextView tv_file_size;
    }
}
