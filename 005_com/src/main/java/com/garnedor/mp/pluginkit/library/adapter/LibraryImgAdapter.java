/*
 * Pages through library images at full screen. Each page inflates a zoomable PhotoView with a
 * loading circle, builds a full-image url and a thumbnail url from the file id through
 * MPImageLoader, and passes both to GlideUtil.getImage. Tapping an image finishes the hosting
 * activity, so the context must be an AppCompatActivity. Pages are added to and removed from the
 * container directly, and the page view itself is the key the pager tracks.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.library.bean.LibraryFileBean;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.uicore.customview.LoadingCircleView;
import com.garnedor.mp.uicore.customview.photoview.PhotoView;
import com.garnedor.mp.uicore.util.Glide.GlideUtil;

import java.util.ArrayList;

/**
 * <p>文库pager页适配器</p>
 */
public class LibraryImgAdapter extends PagerAdapter {

    /**
     * 上下文
     **/
    private Context mContext;

    /**
     * list
     **/
    private ArrayList<LibraryFileBean> libraryFileBeans;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference and may be null, in which case the pager has no pages.
     */
    public LibraryImgAdapter(Context context, ArrayList<LibraryFileBean> imgIds) {
        this.mContext = context;
        this.libraryFileBeans = imgIds;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        if (libraryFileBeans == null) {
            return 0;
        }
        return libraryFileBeans.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.plugin_item_zone_img, null);
        PhotoView pv_zone = (PhotoView) view.findViewById(R.id.pv_zone);
        LoadingCircleView loadingCircleView = (LoadingCircleView) view.findViewById(R.id.progress_circle);
        pv_zone.enable();
        // The full image is requested with "0" and an empty third argument, while the thumbnail
        // below uses "1" and a size string.
        String url = MPImageLoader.imgUrl(libraryFileBeans.get(position).getFileID(), "0", "");
        String thumUrl = "";
        // The size string depends on orientation: with 800×600 the width is larger, so "350-" is
        // used; with 600×800 or a square 600×600 the check fails and "-350" is used.
        if(libraryFileBeans.get(position).getWidth()>libraryFileBeans.get(position).getHeight()){
             thumUrl = MPImageLoader.imgUrl(libraryFileBeans.get(position).getFileID(), "1", "350-");
        }else{
            thumUrl = MPImageLoader.imgUrl(libraryFileBeans.get(position).getFileID(), "1", "-350");
        }
        GlideUtil.getImage(url, thumUrl,mContext,pv_zone,loadingCircleView, R.mipmap.mp_uicore_img_error,R.mipmap.ic_bg_white);
        // The cast throws a ClassCastException if the context is not an AppCompatActivity.
        pv_zone.setOnClickListener(view1 -> ((AppCompatActivity) mContext).finish());

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        // This matches because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
