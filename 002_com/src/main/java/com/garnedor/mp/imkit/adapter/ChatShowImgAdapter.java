/*
 * Pages through chat images in a ViewPager, with one zoomable PhotoView per page. A page loads
 * from its local file when that file exists and is non-empty. Otherwise it loads from a server URL
 * built from the file id and shows a thumbnail sized by orientation first. Taps on the page or on
 * the photo report the page position to the listener.
 */
package com.garnedor.mp.imkit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.uicore.callback.OnClickItemListener;
import com.garnedor.mp.uicore.customview.LoadingCircleView;
import com.garnedor.mp.uicore.customview.photoview.PhotoView;
import com.garnedor.mp.uicore.util.Glide.GlideUtil;

import java.io.File;
import java.util.List;

/**
 * 大图展示适配器
 **/
public class ChatShowImgAdapter extends PagerAdapter {
    private List<ImgMsgBean> imgMsgBeen;
    /**
     * Read at tap time, so it can be set after pages already exist.
     */
    private OnClickItemListener onClickItemListener;

    private int currentPosition = 0;

    @Override
    public int getCount() {
        return null == imgMsgBeen ? 0 : imgMsgBeen.size();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ChatShowImgAdapter(List<ImgMsgBean> imgMsgBeen) {
        this.imgMsgBeen = imgMsgBeen;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as returned by instantiateItem, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getImageView(container, position);
        container.addView(view);
        return view;
    }

    private View getImageView(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_im_pic_layout, container, false);
        // The root and the photo each report the same position.
        view.setOnClickListener(v -> {
            if (null != onClickItemListener) {
                onClickItemListener.onClickItemListener(position);
            }
        });
        LoadingCircleView loadingCircleView = (LoadingCircleView) view.findViewById(R.id.progress_circle);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.ima_photoview);
        photoView.enable();
        photoView.setOnClickListener(v -> {
            if (null != onClickItemListener) {
                onClickItemListener.onClickItemListener(position);
            }
        });
        String filePath = imgMsgBeen.get(position).getFilePath();
        // The File constructor throws NullPointerException on a null path. A null path is replaced
        // by a single space, which fails the exists check and goes to the remote branch.
        if (filePath == null) {
            filePath = " ";
        }
        File file = new File(filePath);
        // A zero-length file counts as missing, so the image is fetched from the server instead.
        if (null != file && file.exists() && file.length() > 0) {
            GlideUtil.getImage(filePath,
                    null, container.getContext(), photoView,
                    loadingCircleView, R.mipmap.mp_uicore_error_net,
                    R.mipmap.ic_bg_white);
        } else {
            String thumUrl = "";
            //含有初略URL
            if (imgMsgBeen.get(position).getWidth() > imgMsgBeen.get(position).getHeight()) {
                thumUrl = MPImageLoader.imgUrl(imgMsgBeen.get(position).getFileID(), "1", "350-");
            } else {
                thumUrl = MPImageLoader.imgUrl(imgMsgBeen.get(position).getFileID(), "1", "-350");
            }


            // The full image is requested with "0" and "", and the thumbnail URL is passed
            // alongside. The error drawable here differs from the one in the local-file branch.
            GlideUtil.getImage(MPImageLoader.imgUrl(imgMsgBeen.get(position).getFileID(), "0", ""),
                    thumUrl,
                    container.getContext(),
                    photoView,
                    loadingCircleView, R.mipmap.mp_uicore_img_error
                    , R.mipmap.ic_bg_white);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added under this key.
        container.removeView((View) object);
    }
}
