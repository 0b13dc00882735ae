/*
 * RecyclerView adapter that lists library categories as cards showing a name, a rounded thumbnail,
 * an introduction and a "共N篇" count; clicking a card reports its position to an
 * OnClickItemListener. Each thumbnail is loaded by Glide from an MPImageLoader url for the type
 * id. The load is signed with a modification time read from shared preferences under that type id,
 * so a changed stored value gives a new cache key and forces a reload. Data is replaced as a whole
 * through setDatas.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.signature.StringSignature;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.library.bean.LibraryTypeBean;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.callback.OnClickItemListener;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.util.Glide.GlideRoundImage;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文库列表分类适配器</p>
 */
public class LibrarySortAdapter extends RecyclerView.Adapter<LibrarySortAdapter.ViewHolder> {
    /**
     * 上下文
     **/
    private Context mContext;
    /**
     * 数据
     **/
    private List<LibraryTypeBean> datas = new ArrayList<>();
    /**
     * 点击监听
     **/
    private OnClickItemListener onClickItemListener;

    /**
     * The data starts as an empty list, so the adapter shows no items until setDatas is called.
     */
    public LibrarySortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(mContext).inflate(R.layout.plugin_library_sort_item, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * 点击事件
     **/
    public void setOnClickItemListener(final OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(datas.get(position).getTypeName());
        // The preferences helper is looked up on every bind, using an empty second argument and
        // UICoreConst.HANDERSPNAME; the value is keyed by the type id.
        SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(mContext, "",
                UICoreConst.HANDERSPNAME);
        String modifyTime = spHelper.getStringValue(datas.get(position).getTypeID());
        // A missing time becomes an empty string, so every type with no stored time shares the
        // same signature value.
        if (modifyTime == null) {
            modifyTime = "";
        }
        // FitCenter is applied first and then corners rounded with radius 5. The same banner image
        // serves as placeholder and error image. DiskCacheStrategy.SOURCE caches the originally
        // downloaded data rather than the transformed result.
        Glide.with(mContext)
                .load(MPImageLoader.imgUrl(datas.get(position).getTypeID(), "1","350-"))
                .transform(new FitCenter(mContext),new GlideRoundImage(mContext,5))
                .signature(new StringSignature(modifyTime))
                .placeholder(R.mipmap.plugin_banner_library)
                .error(R.mipmap.plugin_banner_library)
                .dontAnimate()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imageView);

        holder.summary.setText(datas.get(position).getIntroduction());
        // For example, a total of 12 shows "共12篇".
        holder.contentNum.setText("共" + datas.get(position).getTotalNum() + "篇");
        // The listener field is read when the click happens, so a listener set after binding is
        // still used; while it is null, clicks are ignored.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItemListener(position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The field starts non-null, but setDatas may store null, which then counts as zero items.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<LibraryTypeBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list reference and rebinds every item.
     */
    public void setDatas(List<LibraryTypeBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();  //更新adapter
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        /*
         * 分类名称
         * */
        TextView name;
        /*
         * 分类图片
         * */
        ImageView imageView;
        /*
         * 分类简介
         * */
        TextView summary;
        /*
         * 共多少篇
         * */
        TextView contentNum;
        /*
         * 父布局（用于点击事件）
         * */
        View view;

        /**
         * Looks up each child view once, when the holder is created; view keeps the whole item so
         * that the entire card receives the click.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = itemView.findViewById(R.id.avaster);
            name = itemView.findViewById(R.id.text_library_name);
            summary = itemView.findViewById(R.id.text_summary_library);
            contentNum = itemView.findViewById(R.id.text_library_contentNum);
        }
    }
}
