/*
 * Shows file rows, each with an icon, a name and a size, built from four parallel lists given to
 * the constructor. filtList alone sets the row count and the getItem value. fileName, fileTypeList
 * and fileSize are read at the same position, so each must be at least as long as filtList. The
 * icon is chosen by comparing the type at that position against the FileType constants, and
 * ComputationFileSize formats the size value. The lists are stored without copying, and this class
 * has no setter that refreshes the rows.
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
import com.garnedor.mp.pluginkit.library.bean.ProductFileBean;
import com.garnedor.mp.uicore.util.ComputationFileSize;

import java.util.List;

/**
 * 展示共享库相关的文件适配器
 */
public class ProductFileAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only this list decides getCount; when it is null the adapter shows no rows.
     */
    private List<String> filtList;
    private List<String> fileName;
    private List<Float> fileSize;
    private List<ProductFileBean.FileType> fileTypeList;

    /**
     * The lists are kept by reference, so changes made by the caller show up on the next getView.
     */
    public ProductFileAdapter(Context context, List<String> filtList, List<String> fileName
            , List<ProductFileBean.FileType> fileTypeList, List<Float> fileSize) {
        this.context = context;
        this.filtList = filtList;
        this.fileName = fileName;
        this.fileTypeList = fileTypeList;
        this.fileSize = fileSize;
    }

    @Override
    public int getCount() {
        if (filtList == null) {
            return 0;
        } else {
            return filtList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return filtList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView != null) {// 有缓存直接调用。
            // A recycled row already holds its three views in the tag set below.
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // With a null parent, the root's layout attributes from the XML are dropped, and the
            // ListView supplies default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item_product_file, null);
            viewHolder.iv_zone_f = (ImageView) convertView.findViewById(R.id.iv_zone_f);
            viewHolder.tv_zonef_name = (TextView) convertView.findViewById(R.id.tv_zonef_name);
            viewHolder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(viewHolder);
        }
        // Constants are compared with ==. Several share an icon: IMAGEFILE, IMAGE and GIF use the
        // image icon, and VIDEO and VIDEOFILE use the video icon.
        if(ProductFileBean.FileType.WORD == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
        } else if(ProductFileBean.FileType.ZIP == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
        } else if(ProductFileBean.FileType.VIDEO == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
        } else if(ProductFileBean.FileType.TEXTFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
        } else if(ProductFileBean.FileType.PPT == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
        } else if(ProductFileBean.FileType.PDF == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
        } else if(ProductFileBean.FileType.IMAGEFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else if(ProductFileBean.FileType.EXCEL == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
        } else if(ProductFileBean.FileType.AUDIOFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
        } else if(ProductFileBean.FileType.OTHERFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
        } else if(ProductFileBean.FileType.IMAGE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else if(ProductFileBean.FileType.VIDEOFILE == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
        } else if(ProductFileBean.FileType.GIF == fileTypeList.get(position)) {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else {
            viewHolder.iv_zone_f.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
        }
        viewHolder.tv_zonef_name.setText(fileName.get(position));
        // The raw size at this position is turned into display text by
        // ComputationFileSize.showFileSzie.
        viewHolder.tv_file_size.setText(ComputationFileSize.showFileSzie(fileSize.get(position)));

        return convertView;
    }
    /**
     * Declared static so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView iv_zone_f;
        TextView tv_zonef_name;
        TextView tv_file_size;
    }
}
