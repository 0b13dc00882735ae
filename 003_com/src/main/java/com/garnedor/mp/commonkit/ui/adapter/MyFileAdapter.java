/*
 * Shows a list of files and folders in which each item is a name used as a key into a map of full
 * paths. Each row displays the file name and a type icon, plus a human-readable size for plain
 * files. upData swaps the key list and the path map together and triggers a redraw. The icon is
 * picked from the text after the last dot in the file name, and clicks on the delete button are
 * forwarded with the row position to an optional OnClickItemListener. Rows reuse recycled views
 * through a holder kept in the view's tag.
 */
package com.garnedor.mp.commonkit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.commonkit.R;
import com.garnedor.mp.uicore.callback.OnClickItemListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MyFileAdapter extends BaseAdapter {
    private List<String> items = null;
    private Context mContext;
    /**
     * Maps each entry of items to a filesystem path. Every item needs an entry, since getView
     * builds a File from the looked-up path and a null path makes the File constructor throw.
     */
    private Map<String, String> documentInfo;
    private OnClickItemListener onClickItemListener;

    public MyFileAdapter(Context context) {
        mContext = context;
    }

    public void upData(List<String> items, Map<String, String> docmentInfo) {
        this.items = items;
        this.documentInfo = docmentInfo;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.settings_recycle_item_myfile, viewGroup, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.avaster);
            viewHolder.name = (TextView) convertView.findViewById(R.id.realname);
            viewHolder.size = (TextView) convertView.findViewById(R.id.content);
            viewHolder.deleteMember = (ImageView) convertView.findViewById(R.id.ima_delete_member);
            convertView.setTag(viewHolder);

        }
        String name = items.get(position);
        String path = documentInfo.get(name);
        File file = new File(path);
        viewHolder.name.setText(file.getName());

        if (file.isDirectory()) {
            viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_folder);
            viewHolder.deleteMember.setVisibility(View.GONE);
            viewHolder.size.setText("");
        } else {
            viewHolder.deleteMember.setVisibility(View.GONE);
            viewHolder.deleteMember.setOnClickListener(null);
            // Takes the name after the last separator, and the extension is whatever follows its
            // last dot. For example, "archive.tar.gz" gives "gz", while a name with no dot leaves
            // the token empty and keeps the generic icon set below.
            String filename = path.substring(path.lastIndexOf(File.separator) + 1);
            int i = filename.lastIndexOf(".");
            String token = "";
            if (i >= 0) {
                token = filename.substring(i + 1);
            }
            viewHolder.size.setText(showLongFileSzie(file.length()));
            // Sets the generic icon first and overwrites it only when a category matches. The
            // checks are case-sensitive substring tests and the first match wins, so "docx" gets
            // the Word icon and "PDF" keeps the generic one.
            viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
            if (token != null) {
                if (token.contains("doc")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
                } else if (token.contains("zip") || token.contains("rar") || token.contains("jar") || token.contains("cab") || token.contains("iso") || token.contains("gz")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
                } else if (token.contains("avi") || token.contains("rmvb") || token.contains("rm") || token.contains("asf") || token.contains("divx") || token.contains("mpg") || token.contains("mpeg") || token.contains("mpe") || token.contains("wmv") || token.contains("mp4") || token.contains("mkv") || token.contains("vob")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
                } else if (token.contains("txt")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
                } else if (token.contains("ppt")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
                } else if (token.contains("pdf")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
                } else if (token.contains("bmp") || token.contains("pcx") || token.contains("png") || token.contains("jpeg") || token.contains("gif") ||
                        token.contains("tiff") || token.contains("jpg")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
                } else if (token.contains("xls") || token.contains("xlsx") || token.contains("xlsm")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
                } else if (token.contains("mp3") || token.contains("wav") || token.contains("cda") || token.contains("midi") || token.contains("ogg") || token.contains("amr") || token.contains("aac") || token.contains("m4a")) {
                    viewHolder.imageView.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
                }

            }

            viewHolder.deleteMember.setVisibility(View.GONE);
            // Rebound on every bind so that a recycled row reports its current position. The
            // listener field is read at click time, so a listener registered after binding still
            // receives the click.
            viewHolder.deleteMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItemListener(position);
                    }

                }
            });

        }

        return convertView;
    }

    /**
     * Formats a byte count in 1024-based units: megabytes from 1024 * 1024 bytes up, kilobytes
     * from 1024 up, raw bytes below that. For example, 1100 gives 1100 / 1024 = 1.0742..., rounded
     * half-up to two places as "1.07KB", and 500 gives "500B". Float printing drops trailing
     * zeros, so 1536 gives "1.5KB". The argument must be non-null because the comparisons unbox
     * it.
     */
    public String showLongFileSzie(Long l) {
        String fileSzie = "0KB";

        if (l >= 1024 * 1024) {
            float size = (float) l / (1024 * 1024);
            BigDecimal b = new BigDecimal(size);
            float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            fileSzie = f1 + "MB";

        } else if (l >= 1024) {
            float size = (float) l / (1024);
            BigDecimal b = new BigDecimal(size);
            float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            fileSzie = f1 + "KB";

        } else if (l < 1024) {

            fileSzie = l + "B";

        }
        return fileSzie;
    }

    class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView size;
        ImageView deleteMember;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
