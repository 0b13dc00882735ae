/*
 * Binds a location message to a chat row: name and description go into two text views, the
 * thumbnail is sized from the screen width and loaded with Glide, and a tap opens
 * ChatShowLocationActivity with the coordinates. holderView must run first to look up the child
 * views. loadInfo stores the adapter and bean in fields inherited from BaseMsgView.
 * RIGHT-direction rows prefer a local thumbnail file and use the bean's status and file status to
 * drive the loading indicator. LEFT rows, and RIGHT rows whose local file fails, load the server
 * thumbnail, which stops the indicator when it finishes.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatShowLocationActivity;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.LocationMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;

import java.io.File;

public class LocationMsgView extends BaseMsgView {

    private ImageView tvChatImage;
    private TextView name;
    private TextView detail;
    private LinearLayout ll_chat_location_layout;
    /**
     * Assigned only when the adapter handed to loadInfo is a ChatMsgAdapter and null until then;
     * while it is null the long press builds no menu.
     */
    private ChatMsgAdapter chatMsgAdapter;

    public LocationMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before loadInfo, which uses these four views without null checks.
     */
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        tvChatImage = findViewById(R.id.tv_chat_image);
        name = findViewById(R.id.tv_name_location);
        detail = findViewById(R.id.tv_detail_location);
        ll_chat_location_layout = findViewById(R.id.ll_chat_location_layout);
    }

    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messageBean) {
        // Any other bean type returns here, so the row's existing text, image and listeners stay
        // as they were.
        if (!(messageBean instanceof LocationMsgBean)) return;
        context = getContext();
        this.adapter = adapter;

        // The field is set before the listeners below are attached, and refreshView in their
        // callbacks runs later than this assignment.
        this.messageBean = (BaseMsgBean) messageBean;
        if (this.adapter instanceof ChatMsgAdapter) {
            this.chatMsgAdapter = (ChatMsgAdapter) this.adapter;
        }
        final LocationMsgBean locationMsgBean = (LocationMsgBean) messageBean;
        String info = locationMsgBean.getLocationInfo();
        // A null or empty description hides the detail line entirely rather than showing a blank
        // line.
        if (TextUtils.isEmpty(info)) {
            detail.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.VISIBLE);
            detail.setText(info);
        }
        String name = locationMsgBean.getLocationName();
        // A missing name falls back to a fixed bracketed label, so the name line is never blank.
        this.name.setText(TextUtils.isEmpty(name) ? "[位置]" : name);
        ll_chat_location_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ChatShowLocationActivity.class);
                // The coordinates are joined into one string: latitude 31.2 and longitude 121.5
                // become "31.2,121.5".
                i.putExtra("location",
                        locationMsgBean.getLatitude() + "," + locationMsgBean.getLongitude());
                i.putExtra("locationDescribe", locationMsgBean.getLocationName());
                i.putExtra("navigation", true);
                i.putExtra("detail", locationMsgBean.getLocationInfo());
                context.startActivity(i);
            }
        });
        // At 1080 px the image becomes (int)(648 + 0.5) = 648 wide and (int)(648 * 0.4) = 259
        // high.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lParams = tvChatImage.getLayoutParams();
        int width = (int) (screenWidth * 0.6 + 0.5);
        int height = (int) (width * 0.4);
        lParams.width = width;
        lParams.height = height;
        // Setting the params back is what makes the view lay out again with the new size; changing
        // the fields alone does not.
        tvChatImage.setLayoutParams(lParams);

        // This is set for both directions: a tap on the loading indicator resends the whole
        // location message, ignores progress, and rebinds through refreshView on start, success
        // and error.
        ivChatLoading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IMClient.chatManager().sendLocationMessage(locationMsgBean, new ProgressCallback<IMsgBean>() {
                    public void onProgress(long progress, long total, float percent) {
                    }

                    public void onStart() {
                        refreshView();
                    }

                    @Override
                    public void onSuccess(IMsgBean result) {
                        refreshView();
                    }

                    public void onError(Exception e) {
                        refreshView();
                    }
                });
            }
        });
        ll_chat_location_layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The menu is only built when the adapter allows it; the fourth argument is true
                // only for a RECEIVEING message whose sender code equals the current user's uid.
                if (chatMsgAdapter != null && chatMsgAdapter.isShowlogClick()) {
                    MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(chatMsgAdapter.getContext(),
                            locationMsgBean, false, BaseMsgBean.Status.RECEIVEING == locationMsgBean.getStatus()
                            && SDKInit.getUser().getUid().equals(locationMsgBean.getSenderCode()),
                            BaseMsgBean.Status.RECEIVEING == locationMsgBean.getStatus(), 0);
                    mpMsgItemLongClickDialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                    return true;
                }

                // When no menu is shown, returning false leaves the long press unconsumed, so the
                // view's click handling can still run on release.
                return false;
            }
        });


        if (viewDirection == IMsgView.MSGDIRECTION.RIGHT) {
            String thumbnailPath = locationMsgBean.getThumbnailPath();
            // TextUtils.isEmpty also covers null, so replacing it with a blank keeps new File from
            // receiving null.
            if (TextUtils.isEmpty(thumbnailPath))
                thumbnailPath = " ";
            File file = new File(thumbnailPath);
            // A local file is used only if it exists and is non-empty; otherwise the else branch
            // shows the server thumbnail.
            if (thumbnailPath != null && file.length() > 0 && file.exists()) {
                Glide.with(context)
                        .load(thumbnailPath)
                        .placeholder(R.mipmap.ic_bg_white)
                        .centerCrop()
                        .error(R.mipmap.mp_uicore_img_error)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // If the local file cannot be decoded, the indicator is stopped
                                // with false and the server thumbnail is loaded into the same view
                                // instead.
                                stopLoadingAnimation(false);
                                loadImg(locationMsgBean);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide put the image into the view as usual.
                                return false;
                            }
                        })
                        .centerCrop()
                        .into(tvChatImage);
                // This check is separate from the chain below, so a later branch can still stop
                // the indicator: a SENDING bean with file status ISDOWNLOAD shows it here and then
                // stops it with true.
                if (locationMsgBean.getStatus() != null && BaseMsgBean.Status.SENDING == locationMsgBean.getStatus()) {
                    showLoadingAnimation();
                }
                if (locationMsgBean.getFileStatus() != null && locationMsgBean.getFileStatus() == FileStatus.STARTSEND) {
                    showLoadingAnimation();

                } else if ((locationMsgBean.getStatus() != null && BaseMsgBean.Status.RECEIVEING == locationMsgBean.getStatus()

                        && locationMsgBean.getFileStatus() != null && locationMsgBean.getFileStatus() == FileStatus.UPLOADSUCCESS)
                        ||
                        (
                                locationMsgBean.getFileStatus() != null && locationMsgBean.getFileStatus() == FileStatus.ISDOWNLOAD

                        )) {
                    stopLoadingAnimation(true);
                } else if ((locationMsgBean.getStatus() != null && BaseMsgBean.Status.FAILED == locationMsgBean.getStatus()) ||
                        (locationMsgBean.getFileStatus() != null && locationMsgBean.getFileStatus() == FileStatus.UPLOADFAILED)) {
                    stopLoadingAnimation(false);
                }
            } else {
                // With no usable local file the indicator is stopped with true before the remote
                // load, whose listener stops it again when done.
                stopLoadingAnimation(true);
                loadImg(locationMsgBean);
            }

        } else if (viewDirection == IMsgView.MSGDIRECTION.LEFT) {
            // LEFT rows always start the indicator here; showImage's listener stops it with true
            // whether the load succeeds or fails.
            showLoadingAnimation();
            loadImg(locationMsgBean);
        }

    }

    private void loadImg(LocationMsgBean locationMsgBean) {
        // MPImageLoader builds the address from the bean's thumbnail id; only that id is read from
        // the bean, so the local path plays no part here.
        String imgPath = MPImageLoader.imgUrl(locationMsgBean.getThumbnailId(), "0", "");
        showImage(imgPath);

    }

    /**
     * Caches the result in memory and, with DiskCacheStrategy.ALL, both the source and the cropped
     * image on disk; while loading the white placeholder shows, and on failure the error image.
     */
    private void showImage(String imgPath) {
        Glide.with(this.context)
                .load(imgPath)
                .placeholder(R.mipmap.ic_bg_white)
                .error(R.mipmap.mp_uicore_img_error)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        stopLoadingAnimation(true);
                        // Returning false on both callbacks leaves Glide to show the error
                        // drawable or the loaded image; the listener only ends the indicator.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        stopLoadingAnimation(true);
                        return false;
                    }
                })
                .into(tvChatImage);
    }
}
