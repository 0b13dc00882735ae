/*
 * Builds a vertical block of image thumbnails from one of three bean lists, chosen by type, and
 * reports taps together with the tapped index. A single image gets a box that keeps its aspect
 * ratio, with the longer side two thirds of MAX_WIDTH. Two or more images are laid out in rows of
 * square cells, three per row, or two per row for exactly four. While MAX_WIDTH is still 0,
 * setList adds only a placeholder; onMeasure then records the measured width and calls setList
 * again to build the real views. Images are fetched with Glide from URLs built by
 * MPImageLoader.imgUrl, and video and GIF badges follow each item's file type.
 */
package com.garnedor.mp.pluginkit.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.library.bean.LibraryFileBean;
import com.garnedor.mp.pluginkit.library.bean.ProductFileBean;
import com.garnedor.mp.sdk.basebusiness.bean.FileBean;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.DensityUtil;

import java.util.List;

/**
 * 多图显示控件
 */
public class MultiImageView extends LinearLayout {

    /**
     * 控件的最大宽度
     */
    public int MAX_WIDTH = 0;

    /**
     * 长度 单位为Pixel
     */
    private int pxOneMaxWandH;//单张图最大允许宽高
    /**
     * Side of each square grid cell, set in setList. For example, with MAX_WIDTH 1080 and a 9 px
     * gap, (1080 - 18) / 3 = 354, and the single-image limit becomes 1080 * 2 / 3 = 720.
     */
    private int pxMoreWandH = 0;// 多张图的宽高
    /**
     * Used both as the left margin of every non-first column and as the top padding of every row
     * after the first.
     */
    private int pxImagePadding = DensityUtil.dip2px(getContext(), 3);//图片间的间距

    /**
     * 当前显示的列数
     */
    private int MAX_PER_ROW_COUNT = 3;
    /**
     * Only the list that matches type is read; the other two may be null.
     */
    private List<FileBean> imagesList;
    private List<LibraryFileBean> libraryImgList;
    private List<ProductFileBean> productImgList;
    /**
     * Built in initImageLayoutParams, which only runs once MAX_WIDTH > 0. initView creates image
     * views only in that case, so these are set whenever they are used.
     */
    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams moreParaColumnFirst;
    private LinearLayout.LayoutParams rowPara;
    /**
     * Looked up at click time, so a listener set after setList still receives taps.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Selects which list is shown. Values other than the three constants below produce an empty
     * view.
     */
    private int type;
    /**
     * 界面zoneType
     */
    public static final int ZONETYPE = 1;
    /**
     * 界面libraryType
     */
    public static final int LIBRARYTYPE = 2;
    /**
     * 界面productType
     */
    public static final int PRODUCTTYPE = 3;

    /**
     * Replaces any earlier listener; null silences taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置数据
     */
    public void setList(
            List<FileBean> lists, List<LibraryFileBean> libraryFileBeans,
            List<ProductFileBean> productFileBeans, int type) throws IllegalArgumentException {
        // If all three lists are null, the previous lists, type and views stay as they were.
        if (lists == null && libraryFileBeans == null && productFileBeans == null) {
            return;
        }
        this.imagesList = lists;
        this.libraryImgList = libraryFileBeans;
        this.productImgList = productFileBeans;
        this.type = type;
        //根据imageView的数量初始化不同的布局
        if (MAX_WIDTH > 0) {
            //= 图片宽度-左右间距
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            //单张图最大宽高
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            // Cell and single-image sizes are recomputed on every call that has a width, so a
            // later setMAX_WIDTH takes effect on the next setList.
            initImageLayoutParams();
        }
        // Runs even without a width, which is what places the placeholder that triggers measuring.
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is captured only once; after MAX_WIDTH becomes non-zero, later measures skip
        // this block and never rebuild the views.
        if (MAX_WIDTH == 0) {
            //得到具体的宽度
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                // Rebuilds only when the list for the current type has items; setList then swaps
                // the placeholder for real views before super.onMeasure measures the children.
                switch (type) {
                    case ZONETYPE:
                        if (imagesList != null && imagesList.size() > 0) {
                            setList(imagesList, libraryImgList, productImgList, type);
                        }
                        break;
                    case LIBRARYTYPE:
                        if (libraryImgList != null && libraryImgList.size() > 0) {
                            setList(imagesList, libraryImgList, productImgList, type);
                        }
                        break;
                    case PRODUCTTYPE:
                        if (productImgList != null && productImgList.size() > 0) {
                            setList(imagesList, libraryImgList, productImgList, type);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 测量宽度（多张图时需要用到整行宽度）
     */
    private int measureWidth(int widthMeasureSpec) {
        // UNSPECIFIED falls through to 0, which leaves MAX_WIDTH at 0 and keeps the placeholder.
        int result = 0;
        //获取宽度的测量模式与具体大小
        int specModel = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        //具体值
        if (specModel == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specModel == View.MeasureSpec.AT_MOST) {
            // AT_MOST (wrap_content) uses the largest width the parent allows.
            result = specSize;
        }
        return result;
    }

    /**
     * 初始化空间宽高
     */
    private void initImageLayoutParams() {

        int wrap = LayoutParams.WRAP_CONTENT;
        int match = LayoutParams.MATCH_PARENT;

        onePicPara = new LinearLayout.LayoutParams(wrap, wrap);

        // Only the first column has no left margin. Three cells plus two gaps then fill the width
        // up to the division remainder, for example 354 * 3 + 9 * 2 = 1080.
        moreParaColumnFirst = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        // Each row spans the full width and wraps its height to the cells.
        rowPara = new LinearLayout.LayoutParams(match, wrap);
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Clears old children so repeated setList calls replace the views instead of stacking
        // them.
        removeAllViews();

        if (MAX_WIDTH == 0) {
            //为了触发onMeasure()来测量MultiImageView的最大宽度，MultiImageView的宽设置为match_parent
            addView(new View(getContext()));
            return;
        }
        switch (type) {
            case ZONETYPE:
                if (imagesList == null || imagesList.size() == 0) {
                    return;
                }
                // A single item uses the aspect-ratio layout and never touches the grid
                // parameters.
                if (imagesList.size() == 1) {
                    addView(createImageView(0, false));
                } else {
                    //多张图
                    int allCount = imagesList.size();
                    initCountView(allCount);
                }
                break;
            case LIBRARYTYPE:
                if (libraryImgList == null || libraryImgList.size() == 0) {
                    return;
                }
                if (libraryImgList.size() == 1) {
                    addView(createImageView(0, false));
                } else {
                    //多张图
                    int allCount = libraryImgList.size();
                    initCountView(allCount);
                }
                break;
            case PRODUCTTYPE:
                if (productImgList == null || productImgList.size() == 0) {
                    return;
                }
                if (productImgList.size() == 1) {
                    addView(createImageView(0, false));
                } else {
                    //多张图
                    int allCount = productImgList.size();
                    initCountView(allCount);
                }
                break;
            default:
                break;
        }
    }

    /**
     * MAX_PER_ROW_COUNT is a field, and initCreateImg reads it to pick first-column params, so it
     * must be set here before any cell is created. For example, 4 images give 2 rows of 2, 5 give
     * rows of 3 and 2, and 7 give 3, 3 and 1.
     */
    private void initCountView(int allCount) {
        if (allCount == 4) {
            MAX_PER_ROW_COUNT = 2;
        } else {
            MAX_PER_ROW_COUNT = 3;
        }

        // Ceiling division: 7 / 3 = 2 plus 1 for the remainder gives 3 rows.
        int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);//行数

        for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
            //代表一行
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowPara);
            // The top gap is added only between rows, never above the first row.
            if (rowCursor != 0) {
                rowLayout.setPadding(0, pxImagePadding, 0, 0);
            }
            //每行图片数
            int columnCount = allCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : allCount % MAX_PER_ROW_COUNT;//每行的View数目
            // Every row except the last is full.
            columnCount = rowCursor != rowCount - 1 ? MAX_PER_ROW_COUNT : columnCount;
            addView(rowLayout);
            int rowOffset = rowCursor * MAX_PER_ROW_COUNT;
            //每行View的个数
            for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                // The overall list index, so tap callbacks and URL lookups use positions 0 to
                // count - 1 across rows.
                int position = columnCursor + rowOffset;
                rowLayout.addView(createImageView(position, true));
            }
        }
    }

    /**
     * 根据位置创建图片视图
     */
    private View createImageView(final int position, final boolean isMultiImage) {

        // Inflated without a parent, so initCreateImg supplies its layout params later.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.plugin_zone_img, null, false);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.item_grida_image);
        final ImageView video = (ImageView) inflate.findViewById(R.id.ima_video);
        final ImageView gif = (ImageView) inflate.findViewById(R.id.ima_gif);
        String url;
        switch (type) {
            case ZONETYPE:
                // Wider-than-tall images use the "350-" size argument, while portrait and square
                // ones use "-350".
                FileBean fileBean = imagesList.get(position);
                // A null bean leaves the inflated cell blank, with no image and no click listener.
                if (fileBean != null) {
                    if (fileBean.getWidth() > fileBean.getHeight()) {
                        url = MPImageLoader.imgUrl(fileBean.getFileID(), "1", "350-");
                    } else {
                        url = MPImageLoader.imgUrl(fileBean.getFileID(), "1", "-350");
                    }
                    initCreateImg(url,fileBean.getFileType(), imageView, inflate, position, isMultiImage, video, fileBean.getWidth(),fileBean.getHeight(),gif);
                }
                break;
            case LIBRARYTYPE:
                LibraryFileBean libraryFileBean = libraryImgList.get(position);
                if (libraryFileBean != null) {
                    if (libraryFileBean.getWidth() > libraryFileBean.getHeight()) {
                        url = MPImageLoader.imgUrl(libraryFileBean.getFileID(), "1", "350-");
                    } else {
                        url = MPImageLoader.imgUrl(libraryFileBean.getFileID(), "1", "-350");
                    }
                    // The library file type is mapped onto FileBean.FileType by ordinal, so the
                    // two enums must declare their types in the same order; a larger ordinal
                    // throws ArrayIndexOutOfBoundsException.
                    initCreateImg(url,FileBean.FileType.values()[libraryFileBean.getFileType().ordinal()], imageView, inflate, position, isMultiImage, video, libraryFileBean.getWidth(),libraryFileBean.getHeight(),gif);
                }
                break;
            case PRODUCTTYPE:
                ProductFileBean productFileBean = productImgList.get(position);
                if (productFileBean != null) {
                    if (productFileBean.getWidth() > productFileBean.getHeight()) {
                        url = MPImageLoader.imgUrl(productFileBean.getFileID(), "1", "350-");
                    } else {
                        url = MPImageLoader.imgUrl(productFileBean.getFileID(), "1", "-350");
                    }
                    // Uses the same ordinal mapping as the library case, so ProductFileBean's type
                    // order must match FileBean.FileType as well.
                    initCreateImg(url,FileBean.FileType.values()[productFileBean.getFileType().ordinal()], imageView, inflate, position, isMultiImage, video, productFileBean.getWidth(),productFileBean.getHeight(),gif);
                }
                break;
            default:
                break;
        }

        return inflate;
    }

    private void initCreateImg(final String url,FileBean.FileType fileType, final ImageView imageView,
                               final View inflate, final int position,
                               boolean isMultiImage, ImageView video, int width, int height, ImageView gif) {
        // A null file type hides both badges.
        if(null!=fileType){
            if(FileBean.FileType.VIDEOFILE==fileType){
                video.setVisibility(VISIBLE);
            }else {
                video.setVisibility(View.GONE);
            }
            if(FileBean.FileType.GIF==fileType){
                gif.setVisibility(VISIBLE);
            }else {
                gif.setVisibility(View.GONE);
            }
        }else {
            video.setVisibility(View.GONE);
            gif.setVisibility(View.GONE);
        }
        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position % per-row is the column, so cells 0, 3, 6 (or 0 and 2 when there are four)
            // take the margin-less first-column params.
            inflate.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            inflate.setLayoutParams(onePicPara);
        }
        // Equal URLs give equal view ids.
        imageView.setId(url.hashCode());

        // Each cell carries its own index captured at build time.
        imageView.setOnClickListener(new ImageOnClickListener(position));

        if (!isMultiImage) {
            // Known dimensions size the box before loading, with the longer side at pxOneMaxWandH.
            // For example, 1200x800 with a limit of 720 gives 720x480, 600x900 gives 480x720, and
            // a square image falls to the else branch at 720x720.
            if (width > 0 && height > 0) {
                if (height < width) {
                    int h = height * (pxOneMaxWandH) / width;
                    inflate.setLayoutParams(new LayoutParams(pxOneMaxWandH, h));
                } else {
                    int w = width * (pxOneMaxWandH) / height;
                    inflate.setLayoutParams(new LayoutParams(w, pxOneMaxWandH));
                }
                loadImage(url, imageView);
            } else {
                Log.d("opopopop", "----------------->单张"+url);
                // With unknown dimensions, GIFs take the bitmap path so the size can be read from
                // the decoded frame.
                if(FileBean.FileType.GIF==fileType){
                    loadImageBitmap(url, imageView, inflate);
                }else {
                    // Other files load as a drawable into a custom target, so the box is sized
                    // from the loaded image's intrinsic size before it is shown.
                    Glide.with(getContext()).load(url).error(R.mipmap.mp_uicore_img_error).centerCrop().dontAnimate()
                            .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource == null) {
                                return;
                            }
                            // A GIF detected only after loading is handed to the bitmap path as
                            // well.
                            if (resource instanceof GifDrawable) {
                                loadImageBitmap(url, imageView, inflate);
                            } else {
                                // Same aspect rule as the known-dimension branch, with the longer
                                // side at pxOneMaxWandH.
                                if (resource.getIntrinsicHeight() < resource.getIntrinsicWidth()) {
                                    int height = resource.getIntrinsicHeight() * pxOneMaxWandH / resource.getIntrinsicWidth();
                                    inflate.setLayoutParams(new LayoutParams(pxOneMaxWandH, height));
                                } else {
                                    int width = resource.getIntrinsicWidth() * pxOneMaxWandH / resource.getIntrinsicHeight();
                                    inflate.setLayoutParams(new LayoutParams(width, pxOneMaxWandH));
                                }
                                imageView.setImageDrawable(resource);
                            }
                        }
                    });
                }
            }
        } else {
            // Grid cells already have fixed square sizes, so they load straight into the view.
            loadImage(url, imageView);
        }
    }

    //获取的原图
    private void loadImageBitmap(final String url, final ImageView imageView, final View inflate) {

        Glide.with(getContext()).load(url).asBitmap().centerCrop().error(R.mipmap.mp_uicore_img_error).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
//加载完成图片后 获取宽高
                if (bitmap.getHeight() < bitmap.getWidth()) {
                    int height = bitmap.getHeight() * pxOneMaxWandH / bitmap.getWidth();
                    inflate.setLayoutParams(new LayoutParams(pxOneMaxWandH, height));
                } else {
                    int width = bitmap.getWidth() * pxOneMaxWandH / bitmap.getHeight();
                    inflate.setLayoutParams(new LayoutParams(width, pxOneMaxWandH));
                }
                loadImage(url, imageView);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Shows the error image in the view itself, since this target never puts anything
                // into the ImageView on failure.
                imageView.setImageResource(R.mipmap.mp_uicore_img_error);
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }


    /**
     * Center-crops into the given view and falls back to the error image if loading fails.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(getContext()).load(url).centerCrop().error(R.mipmap.mp_uicore_img_error).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 按钮点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class ImageOnClickListener implements OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Setting a non-zero width before setList skips the placeholder-and-measure round and also
     * stops onMeasure from overwriting the width.
     */
    public void setMAX_WIDTH(int MAX_WIDTH) {
        this.MAX_WIDTH = MAX_WIDTH;
    }
}
