/*
 * Binds an image message to a chat row and opens the image viewer on tap. loadInfo works out which
 * activity hosts the adapter, since that decides whether a tap passes along every image in the
 * adapter's list. Outgoing rows show the local file through Glide in a box capped at a third of
 * the screen, set the loading indicator from message and file status, and attach a resend handler
 * on failure. Incoming rows, and outgoing rows without a readable local file, hand loading to
 * MyImageView.loadImg. clikItem builds the extras for ChatShowImgActivity.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.activity.ChatHistoryActivity;
import com.garnedor.mp.imkit.activity.ChatShowImgActivity;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.MyImageView;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageMsgView extends BaseMsgView {

    private MyImageView tvChatImage;
    /**
     * Assigned in loadInfo from the adapter's context; the tap handler checks chatActivity before
     * chatHistoryActivity.
     */
    private  ChatActivity chatActivity=null;
    private  ChatHistoryActivity chatHistoryActivity=null;
    private ChatMsgAdapter chatMsgAdapter;
    public ImageMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        tvChatImage=findViewById(R.id.tv_chat_image);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter chatAdapter, IMsgBean imgMsgBean) {
        // Non-image beans are ignored, so the row keeps its previous content.
        if (!(imgMsgBean instanceof ImgMsgBean)){
            return;
        }
        final  ImgMsgBean imgMsgBeanTmp=(ImgMsgBean)imgMsgBean;
        this.context=  this.getContext();
        this.adapter=chatAdapter;
        this.messageBean= (BaseMsgBean) imgMsgBean;
        if(this.adapter instanceof ChatMsgAdapter){
            chatMsgAdapter= (ChatMsgAdapter) adapter;
            Context act=chatMsgAdapter.getContext();
            // If the adapter's context is neither activity, neither field is assigned here and
            // taps on the image do nothing.
            if(act instanceof ChatActivity){
                chatActivity= (ChatActivity) act;
            }else if(act instanceof ChatHistoryActivity){
                chatHistoryActivity= (ChatHistoryActivity) act;
            }
        }

        tvChatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=chatActivity){
                    clikItem(imgMsgBeanTmp,null);
                }else if(null!=chatHistoryActivity){
                    // From chat history, every IMAGE message in the adapter's current list is
                    // collected and passed to the viewer; the cast assumes that IMAGE messages are
                    // ImgMsgBean instances.
                    List<ImgMsgBean> imgMsgBeen = new ArrayList<ImgMsgBean>();
                    for (BaseMsgBean baseMsgBean:chatMsgAdapter.getList()) {
                        if(baseMsgBean.getMsgType()== BaseMsgBean.MsgType.IMAGE){
                            imgMsgBeen.add((ImgMsgBean) baseMsgBean);
                        }
                    }
                    clikItem(imgMsgBeanTmp,imgMsgBeen);
                }
            }
        });

        tvChatImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same gate as the file row: only a ChatMsgAdapter that allows long presses builds
                // the dialog, and returning false passes the press on.
                if (chatMsgAdapter != null&&chatMsgAdapter.isShowlogClick()) {
                    MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(
                                    chatMsgAdapter.getContext(),
                                    imgMsgBeanTmp,
                                    false,
                                    BaseMsgBean.Status.RECEIVEING== imgMsgBeanTmp.getStatus()&&SDKInit.getUser().getUid().equals(imgMsgBeanTmp.getSenderCode()),
                                    BaseMsgBean.Status.RECEIVEING== imgMsgBeanTmp.getStatus(),
                                    0);
                    mpMsgItemLongClickDialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                    return true;
                }
                return false;
            }
        });

        if (viewDirection== MSGDIRECTION.RIGHT){//消息时发送方向
            String url=imgMsgBeanTmp.getFilePath();
             // A null or empty path becomes a single space because new File(null) would throw; a
             // blank path names no existing file, so it goes to the fallback branch below.
             if(TextUtils.isEmpty(url)){
                 url=" ";
             }
            File file = new File(url);
            // Without a non-empty local file, the row skips sizing, Glide and status handling, and
            // MyImageView loads the image from the bean instead.
            if(url==null ||file.length() <= 0||!file.exists()){
                stopLoadingAnimation(true);
                tvChatImage.loadImg(imgMsgBeanTmp,this);
                return;
            }

            int width=context.getResources().getDisplayMetrics().widthPixels;
            int height=context.getResources().getDisplayMetrics().heightPixels;
            int imgHeight=imgMsgBeanTmp.getHeight();
            int imgWidth=imgMsgBeanTmp.getWidth();

            ViewGroup.LayoutParams layoutParams = tvChatImage.getLayoutParams();
            // The width is capped at a third of the screen width, rounded. The height follows the
            // image's aspect ratio by integer division and is capped at a third of the screen
            // height. On a 1080x1920 screen, an 800x600 image gets 360x270, while a 400x2000 image
            // gets a width of 360 and a height of 1800, capped to 640. This check also prevents
            // division by zero; when it fails, the layout params are left as they were.
            if(imgWidth>0){
            layoutParams.width=imgWidth>(int)(width / 3.0 + 0.5) ?(int)(width / 3.0 + 0.5):imgWidth;
            layoutParams.height=layoutParams.width*Integer.parseInt(imgHeight+"")/Integer.parseInt(imgWidth+"")>
                    (int) (height / 3.0 + 0.5)?(int) (height / 3.0 + 0.5):layoutParams.width*Integer.parseInt(imgHeight+"")/Integer.parseInt(imgWidth+"");
            tvChatImage.setLayoutParams(layoutParams);
            }

            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.ic_bg_white)
                    .error(R.mipmap.mp_uicore_img_error)
                    .centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                             stopLoadingAnimation(false);

                            tvChatImage.loadImg(imgMsgBeanTmp,ImageMsgView.this);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable on the view
                            // itself.
                            return false;
                        }

                    })
                    .centerCrop()
                    .into(tvChatImage);

            // Rows are recycled, so any old retry handler is removed and the indicator is reset
            // with stopLoadingAnimation(true) before the status checks pick the final state.
            ivChatLoading.setOnClickListener(null);
            stopLoadingAnimation(true);
            if(imgMsgBeanTmp.getStatus() != null && BaseMsgBean.Status.SENDING== imgMsgBeanTmp.getStatus()) {
                showLoadingAnimation();
            }

            // Later checks override earlier ones. A SENDING image with file status ISDOWNLOAD
            // shows the animation and then stops it with true. STARTSEND is tested before FAILED,
            // so such a row gets no retry handler.
            if(imgMsgBeanTmp.getFileStatus()!=null&&imgMsgBeanTmp.getFileStatus()==FileStatus.STARTSEND){
                showLoadingAnimation();
            } else if((imgMsgBeanTmp.getStatus() != null && BaseMsgBean.Status.RECEIVEING== imgMsgBeanTmp.getStatus()&&imgMsgBeanTmp.getFileStatus()!=null&&imgMsgBeanTmp.getFileStatus()==FileStatus.UPLOADSUCCESS)||
                    (imgMsgBeanTmp.getFileStatus()!=null&&imgMsgBeanTmp.getFileStatus()==FileStatus.ISDOWNLOAD)) {
                stopLoadingAnimation(true);
            }else if((imgMsgBeanTmp.getStatus() != null && BaseMsgBean.Status.FAILED== imgMsgBeanTmp.getStatus())||
                    (imgMsgBeanTmp.getFileStatus()!=null&&imgMsgBeanTmp.getFileStatus()==FileStatus.UPLOADFAILED)){
                stopLoadingAnimation(false);
                // Tapping the stopped indicator resends this bean; start, success and error each
                // refresh the row, and progress is ignored.
                ivChatLoading.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMClient.chatManager().sendImgMessage(imgMsgBeanTmp, new ProgressCallback<IMsgBean>() {
                            public void onStart() {
                                refreshView();
                            }

                            public void onProgress(long progress, long max, float percent) {

                            }

                            @Override
                            public void onSuccess(IMsgBean msgBean) {
                                refreshView();
                            }

                            public void onError(Exception exception) {
                                refreshView();
                            }
                        });
                    }
                });
            }
        }else if(viewDirection==MSGDIRECTION.LEFT) {
            showLoadingAnimation();
            tvChatImage.loadImg(imgMsgBeanTmp,this);
        }
    }


    /**
     * Starts ChatShowImgActivity with the message id under "bid" and the conversation's receiver
     * code under "id". A "chatStytle" string is added for CHAT, GROUPCHAT or PUBPLAT modes, and
     * for any other mode no style is added. The image list is added only when one is given, which
     * happens only from chat history.
     */
    public void clikItem(BaseMsgBean imgMsgBeanTmp, List<ImgMsgBean>imgMsgBeens){
        Intent intent=new Intent(context, ChatShowImgActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("bid",imgMsgBeanTmp.getMsgID());
        bundle.putString("id",modeFrameBean.getReceiverCode());
        if(modeFrameBean.getMode()== ChatMode.CHAT)
            bundle.putString("chatStytle","chatmessage");
        else if(modeFrameBean.getMode()== ChatMode.GROUPCHAT)
            bundle.putString("chatStytle","groupchatmessage");
        else if(modeFrameBean.getMode()== ChatMode.PUBPLAT)
            bundle.putString("chatStytle","pubPlatmessage");
        if(imgMsgBeens!=null)
            bundle.putParcelableArrayList("imagMsgBean", (ArrayList) imgMsgBeens);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
