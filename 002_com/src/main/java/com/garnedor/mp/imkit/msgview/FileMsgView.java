/*
 * Binds a file message to a chat row. holderView looks up the icon, name, size and container
 * views, and loadInfo must run after it to fill them from a FileMsgBean and wire the row's
 * gestures. A tap opens ChatFileDownloadActivity with the bean, and a long press can build the
 * item dialog through the ChatMsgAdapter. On outgoing rows the loading indicator follows the
 * message and file status, and a failed row gets a retry handler that resends the file and
 * refreshes the row from its callbacks.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatFileDownloadActivity;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;

import java.math.BigDecimal;

public class FileMsgView extends BaseMsgView {

    private ImageView fileTypeImg;
    private TextView nameFile;
    private TextView sizeFile;
    private LinearLayout chatMsgContent ;
    /**
     * Set only when the bound adapter is a ChatMsgAdapter; while it is null the long-press handler
     * declines and returns false.
     */
    private ChatMsgAdapter chatMsgAdapter;
    public FileMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        // These views are kept in fields that loadInfo uses without null checks, so holderView has
        // to be called before loadInfo.
        fileTypeImg = findViewById(R.id.iv_fieltype_chat_item);
        nameFile = findViewById(R.id.tv_filename_chat_item);
        sizeFile = findViewById(R.id.tv_fileSize_chat_item);
        chatMsgContent=findViewById(R.id.ll_chat_file_layout);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter chatAdapter, IMsgBean fileMsgBean) {
        // Other bean types are ignored, so the row keeps whatever it showed before.
        if (!(fileMsgBean instanceof FileMsgBean)){
            return;
        }
       // The context, adapter and bean are stored in inherited fields; the tap handler below reads
       // context when it fires.
       context=this.getContext();
        adapter=chatAdapter;
        messageBean= (BaseMsgBean) fileMsgBean;
        if(adapter instanceof ChatMsgAdapter){
            chatMsgAdapter= (ChatMsgAdapter) adapter;
        }
        final FileMsgBean fileMsgBeanTmp = (FileMsgBean) fileMsgBean;

        chatMsgContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              //文件查看界面
                Intent intent=new Intent(context, ChatFileDownloadActivity.class);
                Bundle bundle=new Bundle();
                // The whole bean is passed as a Parcelable under the key "data", which the
                // receiving activity has to read with that same key.
                bundle.putParcelable("data",fileMsgBeanTmp);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        sizeFile.setText(showFileSzie(fileMsgBeanTmp.getFileSize()));
        // A null or empty file name falls back to the message body text.
        nameFile.setText(TextUtils.isEmpty(fileMsgBeanTmp.getFileName())?
                fileMsgBeanTmp.getBody():fileMsgBeanTmp.getFileName());

        // icon chosen by the file type's ordinal, generic icon when unknown
        switch(fileMsgBeanTmp.getFileType()==null?-1: fileMsgBeanTmp.getFileType().ordinal()){
            case 0:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
                break;
            case 1:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
                break;
            case 2:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
                break;
            case 3:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
                break;
            case 4:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
                break;
            case 5:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
                break;
            case 6:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
                break;
            case 7:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
                break;
            case 8:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
                break;
            case 9:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
                break;
            // Reached for a null file type, which is mapped to -1 above, or for any ordinal past
            // 9; it shows the same generic icon as case 9.
            default:
                fileTypeImg.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
                break;
        }
        chatMsgContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is built only when the adapter allows long presses; returning true
                // consumes the gesture, and false lets it fall through.
                if (chatMsgAdapter != null&&chatMsgAdapter.isShowlogClick()) {
                    // The fourth argument is true only for a RECEIVEING message whose sender code
                    // equals the logged-in user's uid, and the fifth for any RECEIVEING message;
                    // SDKInit.getUser() is dereferenced here, so a user must be set when this
                    // branch runs.
                    MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(
                                    chatMsgAdapter.getContext(),
                                    fileMsgBeanTmp,
                                    false,
                                    BaseMsgBean.Status.RECEIVEING== fileMsgBeanTmp.getStatus()&& SDKInit.getUser().getUid().equals(fileMsgBeanTmp.getSenderCode()),
                                    BaseMsgBean.Status.RECEIVEING== fileMsgBeanTmp.getStatus(),
                                    0);
                    mpMsgItemLongClickDialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                    return true;
                }
                return false;
            }
        });

        // Only outgoing rows handle the loading indicator and retry; incoming rows skip all of
        // this.
        if (viewDirection== MSGDIRECTION.RIGHT) {
            // The indicator is hidden and its handler cleared first because rows are recycled;
            // without this a row could keep the spinner or the retry handler of the message it
            // showed before.
            ivChatLoading.setVisibility(INVISIBLE);
            ivChatLoading.setOnClickListener(null);
            if(fileMsgBeanTmp.getStatus() != null && BaseMsgBean.Status.SENDING== fileMsgBeanTmp.getStatus()) {
                showLoadingAnimation();
            }
            // This chain can override the SENDING check above. A SENDING message with file status
            // ISDOWNLOAD first shows the animation and then gets stopLoadingAnimation(true).
            // STARTSEND is tested first, so a FAILED message with that file status keeps the
            // animation and gets no retry handler.
            if(fileMsgBeanTmp.getFileStatus()!=null&&fileMsgBeanTmp.getFileStatus()==FileStatus.STARTSEND){
            showLoadingAnimation();
            } else if((fileMsgBeanTmp.getStatus() != null && BaseMsgBean.Status.RECEIVEING== fileMsgBeanTmp.getStatus()&&fileMsgBeanTmp.getFileStatus()!=null&&fileMsgBeanTmp.getFileStatus()==FileStatus.UPLOADSUCCESS)||
                (fileMsgBeanTmp.getFileStatus()!=null&&fileMsgBeanTmp.getFileStatus()==FileStatus.ISDOWNLOAD)) {
                stopLoadingAnimation(true);
            }else if((fileMsgBeanTmp.getStatus() != null && BaseMsgBean.Status.FAILED== fileMsgBeanTmp.getStatus())||
                (fileMsgBeanTmp.getFileStatus()!=null&&fileMsgBeanTmp.getFileStatus()==FileStatus.UPLOADFAILED)){
                stopLoadingAnimation(false);

                // Only failed rows get a retry handler; tapping resends this same bean, and each
                // callback except onProgress refreshes the row so it can show the new state.
                ivChatLoading.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMClient.chatManager().sendFileMessage(fileMsgBeanTmp, new ProgressCallback<IMsgBean>() {

                            public void onStart() {
                                refreshView();
                            }

                            @Override
                            public void onSuccess(IMsgBean fileMsgBean) {
                                refreshView();
                            }

                            // Progress is ignored; the row changes only on start, success or
                            // error.
                            public void onProgress(long progress, long max, float percent) {

                            }

                            public void onError(Exception exception) {
                                refreshView();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Treats the size as kilobytes and rounds it half up to two decimals. Values from 1024 up are
     * divided by 1024 and tagged MB, positive values below 1024 are tagged KB, and zero or
     * negative values give "0.00KB". For example, 1536 gives "1.5MB" and 0.5 gives "0.5KB".
     */
    public  String showFileSzie(float len) {
        if( len>=1024){
            float size = len/1024;
            BigDecimal bigDecimal = new BigDecimal(size);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            // Printing the rounded value as a float drops trailing zeros, so 2048 rounds to 2.00
            // but prints as "2.0MB"; only the zero case always shows two decimals.
            float typeSize = bigDecimal.floatValue();
            return typeSize+"MB";
        }else   if(len>0){
            BigDecimal bigDecimal = new BigDecimal(len);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            float typeSize = bigDecimal.floatValue();
            return typeSize+"KB";
        }else{
            return "0.00KB";
        }
    }
}
