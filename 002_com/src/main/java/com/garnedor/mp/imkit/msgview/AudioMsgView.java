/*
 * Shows a voice message in a chat list and plays it on tap. holderView finds the child views, and
 * loadInfo then binds a VoiceMsgBean to them: it sets the bubble width, the unread dot and the
 * long-press menu, and the click path depends on the message's side. For RIGHT messages it plays
 * the recorded file or a cached copy under the user's DCIM voice folder, or downloads if neither
 * exists; LEFT messages always go through recordDownLoad, which asks for storage permission and
 * then afterPermission downloads and plays. One static MediaPlayer, one static AnimationDrawable
 * and the static messageId are shared by every instance, so starting playback interrupts whichever
 * bubble was playing, and tapping the message that is playing stops it.
 */
package com.garnedor.mp.imkit.msgview;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AudioMsgView extends BaseMsgView {
    private ImageView ivChatMsgRecord;
    /**
     * Static so that only one bubble animates at a time: whichever view starts playback overwrites
     * it, and stopPlayAnimation in any view stops the previous bubble's animation through it.
     */
    private static AnimationDrawable recordAnimation;
    private LinearLayout llChatRecordLayout;
    private RelativeLayout llChatMessageRecord;
    private ImageView icRecordRead; // 录音已读未读
    /**
     * Screen width in pixels, refreshed on every bind just before recordLength reads it.
     */
    private int width;
    private static MediaPlayer mediaPlayer; // 所有语音消息共用的播放器
    /**
     * Message ID of the clip most recently started; playSound compares it to decide whether a tap
     * means stop, and sets it back to the empty string when playback is stopped by a tap or an
     * error.
     */
    private static String messageId = "";
    private TextView tvRecordSecond;
    /**
     * Stays null unless the adapter is a ChatMsgAdapter whose context is an MPBaseActivity; while
     * it is null, recordDownLoad does nothing, so taps that need a download have no effect.
     */
    private MPBaseActivity mpBaseActivity = null;

    private ChatMsgAdapter chatMsgAdapter;



    public AudioMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callable without an instance, for example when leaving the chat. It stops and releases the
     * player but leaves messageId as it is.
     */
    public static void stopPlay() {
        // Setting the field to null makes the next playSound build a fresh player and attach a new
        // error listener. Only the animation's frame is reset here, not any bubble icon, because a
        // static method has no view to update.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 停止录音动画
        if (recordAnimation != null) {
            recordAnimation.stop();
            // 回到第一帧
            recordAnimation.selectDrawable(0);
            recordAnimation = null;
        }
    }

    /**
     * Binds one message to this recycled row view; holderView must already have run, because the
     * record views are dereferenced here without null checks except icRecordRead.
     */
    @Override
    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messageBean) {
        // Layout previews have no SDK state, so binding is skipped there.
        if (isInEditMode()){
            return;
        }
        if (messageBean instanceof VoiceMsgBean) {

            // Reassigned on every bind because the row view is reused for different messages.
            this.context = getContext();
            this.adapter = adapter;
            this.messageBean = (BaseMsgBean) messageBean;
            if (this.adapter instanceof ChatMsgAdapter) {
                chatMsgAdapter = (ChatMsgAdapter) this.adapter;
                Context context = chatMsgAdapter.getContext();
                if (context instanceof MPBaseActivity) {
                    mpBaseActivity = (MPBaseActivity) context;
                }
            }
            final VoiceMsgBean voiceMsgBean = (VoiceMsgBean) messageBean;
            if (!voiceMsgBean.isPlay()) {
                //未读
                if (null != icRecordRead) {
                    icRecordRead.setVisibility(VISIBLE);
                    icRecordRead.setBackgroundResource(R.mipmap.mp_im_ic_read);
                }
            } else {
                if (null != icRecordRead) {
                    icRecordRead.setVisibility(GONE);
                }
            }
            width = DensityUtil.getScreenWidth(context);
            int bubbleWidth = recordLength(voiceMsgBean.getLength());
            // Only a minimum width is set, so the bubble can still grow to fit its contents.
            llChatRecordLayout.setMinimumWidth(bubbleWidth);

            // 长按事件的监听
            llChatRecordLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // If the adapter is missing or has long-press menus turned off, control falls
                    // through to return false. The last two dialog flags depend on the RECEIVEING
                    // status, and one of them also checks whether the signed-in user sent the
                    // message.
                    if (null != chatMsgAdapter && chatMsgAdapter.isShowlogClick()) {
                        MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(
                                chatMsgAdapter.getContext(), voiceMsgBean, false,
                                BaseMsgBean.Status.RECEIVEING == voiceMsgBean.getStatus() && SDKInit.getUser().getUid().equals(voiceMsgBean.getSenderCode()),
                                BaseMsgBean.Status.RECEIVEING == voiceMsgBean.getStatus(), 0);
                        mpMsgItemLongClickDialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                        return true;
                    }
                    // When no menu is shown, returning false leaves the long press unconsumed, so
                    // lifting the finger can still fire the click listener and start playback.
                    return false;
                }
            });

            if (IMsgView.MSGDIRECTION.RIGHT == viewDirection) {

                //上传成功或已下载时，显示录音时长
                if (voiceMsgBean.getFileStatus() == FileStatus.UPLOADSUCCESS
                        || voiceMsgBean.getFileStatus() == FileStatus.ISDOWNLOAD) {
                    if (voiceMsgBean.getStatus() == BaseMsgBean.Status.RECEIVEING) {
                        tvRecordSecond.setVisibility(VISIBLE);
                    }
                }
                llChatMessageRecord.setVisibility(VISIBLE);
                // Captured at bind time, so a cached path stored later with setFilePath is not
                // seen by this listener; each later tap checks the cache file again.
                final String recordPath = voiceMsgBean.getFilePath();
                // 录音文件存在时直接播放，否则查找本地缓存文件，都没有则下载
                llChatRecordLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (null != recordPath && new File(recordPath).exists() && new File(recordPath).length() > 0) {

                            // Resets the previously animating bubble before this one's animation
                            // drawable becomes the shared one.
                            stopPlayAnimation();
                            ivChatMsgRecord.setBackgroundResource(R.drawable.mp_im_play_audio_right);
                            recordAnimation = (AnimationDrawable) ivChatMsgRecord.getBackground();
                            recordAnimation.start();
                            playSound(recordPath, voiceMsgBean, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    PublicTool.muteAudioFocus(context, false);
                                    stopPlayAnimation();
                                }
                            });
                        } else {
                            // Cache location built from the user's DCIM directory; for a file ID
                            // abc it is that directory plus /voice/abc.amr. afterPermission
                            // downloads using the same base, folder name and file name.
                            String path = FileUtil.getSDCardDCIM(context, SDKInit.getUser()) + "/" + "voice" + "/" + voiceMsgBean.getFileID() + ".amr";
                            File file = new File(path);
                            if (file.exists() && file.length() > 0) {
                                voiceMsgBean.setFilePath(path);
                                stopPlayAnimation();
                                ivChatMsgRecord.setBackgroundResource(R.drawable.mp_im_play_audio_right);
                                recordAnimation = (AnimationDrawable) ivChatMsgRecord.getBackground();
                                recordAnimation.start();

                                playSound(path, voiceMsgBean, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        PublicTool.muteAudioFocus(context, false);
                                        stopPlayAnimation();
                                    }
                                });

                            } else {
                                //文件不存在，执行下载操作
                                recordDownLoad(voiceMsgBean, true);
                            }
                        }
                    }
                });
                // A recycled row may still carry the retry listener or the spinner from an earlier
                // failed message, so both are cleared before this message's state is applied.
                ivChatLoading.setOnClickListener(null);
                stopLoadingAnimation(true);
                if (voiceMsgBean.getStatus() != null && BaseMsgBean.Status.SENDING == voiceMsgBean.getStatus()) { // 如果文件在发送时，加载进度条
                    showLoadingAnimation();
                }
                // STARTSEND is tested first, so a file that is still uploading shows the spinner
                // whatever its message status is.
                if (voiceMsgBean.getFileStatus() != null && voiceMsgBean.getFileStatus() == FileStatus.STARTSEND) { // 如果文件上传时，加载进度条
                    tvRecordSecond.setVisibility(GONE);
                    showLoadingAnimation();
                } else if (voiceMsgBean.getStatus() != null && (BaseMsgBean.Status.RECEIVEING == voiceMsgBean.getStatus() && voiceMsgBean.getFileStatus() != null && voiceMsgBean.getFileStatus() == FileStatus.UPLOADSUCCESS) || (voiceMsgBean.getFileStatus() != null && voiceMsgBean.getFileStatus() == FileStatus.ISDOWNLOAD)) { // 如果文件发送成功，停止加载动画
                    tvRecordSecond.setVisibility(VISIBLE);
                    tvRecordSecond.setText(voiceMsgBean.getLength() + "″");
                    stopLoadingAnimation(true);
                } else if (voiceMsgBean.getStatus() != null && BaseMsgBean.Status.FAILED == voiceMsgBean.getStatus() || (voiceMsgBean.getFileStatus() != null
                        && voiceMsgBean.getFileStatus() == FileStatus.UPLOADFAILED)) { // 如果文件发送失败，停止加载动画
                    tvRecordSecond.setVisibility(GONE);
                    stopLoadingAnimation(false);
                    ivChatLoading.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Progress values are only logged; the row is redrawn through
                            // refreshView at start, on success and on error, so the state chain
                            // above shows the new status.
                            IMClient.chatManager().sendVoiceMessage(voiceMsgBean, new ProgressCallback<IMsgBean>() {
                                @Override
                                public void onProgress(long totalSize, long currentSize, float progress) {
                                    LogUtil.e("发送语音消息进度：" + progress);
                                }

                                @Override
                                public void onStart() {
                                    LogUtil.e("发送语音消息进度：" + "开始");
                                    refreshView();

                                }

                                @Override
                                public void onSuccess(IMsgBean imsgBean) {
                                    LogUtil.e("发送语音消息进度：" + "完成");
                                    refreshView();

                                }

                                @Override
                                public void onError(Exception e) {
                                    LogUtil.e("发送语音消息进度：" + "出错");
                                    refreshView();
                                }
                            });
                        }
                    });
                }
            } else if (viewDirection == IMsgView.MSGDIRECTION.LEFT) {
                llChatMessageRecord.setVisibility(VISIBLE);
                tvRecordSecond.setVisibility(VISIBLE);
                tvRecordSecond.setText(voiceMsgBean.getLength() + "″");

                llChatRecordLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Incoming clips are played only through the download path, even when a
                        // copy already exists locally.
                        recordDownLoad(voiceMsgBean, true);
                    }
                });
            }
        }
    }

    /**
     * Looks up the child views once per inflated row; icRecordRead may be absent from a layout,
     * which is why loadInfo and playSound check it for null.
     */
    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        llChatMessageRecord = (RelativeLayout) findViewById(R.id.ll_chat_message_record);
        ivChatMsgRecord = (ImageView) findViewById(R.id.iv_chat_msg_record);
        tvRecordSecond = (TextView) findViewById(R.id.tv_record_second);
        llChatRecordLayout = (LinearLayout) findViewById(R.id.ll_chat_record_layout);
        icRecordRead = (ImageView) findViewById(R.id.iv_chat_record_read);

    }

    /**
     * 根据录音时长计算语音气泡宽度
     *
     * @param length 录音秒数
     * @return 气泡最小宽度
     */
    private int recordLength(int length) {
        int len = 0;
        int minSecond = 30;
        int maxSecond = 60;
        if (length >= 30 && length <= 0) {
            if (length >= 30 || length < 60) {
                len = (((width * 14 / 23 * 1 / 3 - width * 1 / 5) * (length - 1))
                        + width * 14 / 23 * 2 / 3 + width * 1 / 5);
            }
        } else {
            // Linear in seconds from a fifth of the screen width. For example, with width 1080:
            // 1080*14/23 = 657, 657*2/3 = 438, 1080/5 = 216, and 15 seconds gives
            // (438-216)*15/30+216 = 327; 30 seconds gives 438, and 60 seconds gives 660.
            len = ((width * 14 / 23 * 2 / 3 - width * 1 / 5)
                    * length / 30
                    + width * 1 / 5);
        }
        return len;
    }


    /**
     * 播放录音
     *
     * @param FilePath        录音路径
     * @param onCompletionListener 播放完成监听
     */

    private void playSound(String FilePath, VoiceMsgBean messageBean, MediaPlayer.OnCompletionListener onCompletionListener) {
        //当是同一条语音信息时，再次点击则停止
        if (mediaPlayer != null && mediaPlayer.isPlaying() && messageId.equals(messageBean.getMsgID())) {
            // Tapping the clip that is playing stops it: reset() returns the player to idle
            // without releasing it, and the icon is set back to the static image for this side.
            mediaPlayer.reset();
            PublicTool.muteAudioFocus(context, false);
            messageId = "";
            if (MSGDIRECTION.RIGHT == viewDirection) {
                ivChatMsgRecord.setBackgroundResource(R.mipmap.mp_im_right_voice03);
            } else {
                ivChatMsgRecord.setBackgroundResource(R.mipmap.mp_im_left_voice03);
            }
            return;
        }

        // Created lazily; its error listener is attached only here, so that listener's context and
        // stopPlayAnimation belong to the view that first created the player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    PublicTool.muteAudioFocus(context, false);
                    messageId = "";
                    // 停止录音动画
                    stopPlayAnimation();
                    mediaPlayer.reset();
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // runs the caller's cleanup as well.
                    return false;
                }
            });
        } else {
            // setDataSource is valid only in the idle state, so a reused player must be reset
            // first.
            mediaPlayer.reset();
        }

        try {
            PublicTool.muteAudioFocus(context, true);
            // Recorded before setDataSource so a matching tap during playback is recognised as a
            // stop request.
            messageId = messageBean.getMsgID();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(FilePath);
            // prepare() is synchronous and runs on the UI thread here; the source is always a
            // local file path.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            // On failure, audio focus and the animation are released and the message stays unread,
            // because the read-marking steps below are skipped.
            e.printStackTrace();
            PublicTool.muteAudioFocus(context, false);
            stopPlayAnimation();
            return;
        }
        if (null != icRecordRead) {
            icRecordRead.setVisibility(GONE);
        }
        // Marked as played only once, in both the bean and the chat database, so the unread dot
        // stays hidden after the list is reloaded.
        if (!messageBean.isPlay()) {
            messageBean.setPlay(true);
            DBChatLogs.changePlay(context, true, messageBean.getMsgID());
        }
    }

    /**停止播放动画
     *
     */
    private void stopPlayAnimation() {
        // 停止录音动画
        if (recordAnimation != null) {
            recordAnimation.stop();
            // 回到第一帧
            recordAnimation.selectDrawable(0);
            recordAnimation = null;
        }
        // The icon is chosen by this view's side; a direction other than LEFT or RIGHT leaves the
        // background as it is.
        if (MSGDIRECTION.RIGHT == viewDirection){
            ivChatMsgRecord.setBackgroundResource(R.mipmap.mp_im_right_voice03);
        }else if (MSGDIRECTION.LEFT == viewDirection){
            ivChatMsgRecord.setBackgroundResource(R.mipmap.mp_im_left_voice03);
        }
    }

    /**
     * 录音下载
     *
     * @param messageBean 语音消息
     * @param isPlay      true 下载完声音播放 false 只下载
     */
    private void recordDownLoad(final VoiceMsgBean messageBean, final boolean isPlay) {
        // Storage permission is requested on every attempt; the download itself runs only from the
        // grant callback.
        if (mpBaseActivity != null) {

            mpBaseActivity.requestRuntimePermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new AfterPermissiom() {
                        @Override
                        public void afterPermission() {
                            AudioMsgView.this.afterPermission(isPlay, messageBean);
                        }

                        @Override
                        public void denied(List<String> deniedList) {
                            ToastUtil.showShortToast(mpBaseActivity, "请开启存储权限后再试");
                        }

                    });
        }
    }

    /**
     * Downloads the clip named by file ID into the user's voice cache and, when isPlay is true,
     * plays it once the download succeeds. Every call in this class passes true.
     */
    public void afterPermission(final boolean isPlay, final VoiceMsgBean voiceMsgBean) {
        // A true result from getSDFreeSize is handled as low storage: the user gets a toast and no
        // download starts.
        if (PublicTool.getSDFreeSize()) {
            Toast.makeText(context, "您的设备存储空间不足，请清理后再试", Toast.LENGTH_LONG).show();
        } else {
            // A message already marked DOWNLOADING is ignored, so repeated taps do not start
            // parallel downloads of the same file.
            if (voiceMsgBean.getFileStatus() != FileStatus.DOWNLOADING) {
                // The same path the RIGHT click handler checks for a cached copy; it is played
                // directly and is not stored on the bean.
                final String filePath = FileUtil.getSDCardDCIM(context, SDKInit.getUser()) + "/" + "voice" + "/" + voiceMsgBean.getFileID() + ".amr";
                MPHttpClient.getInstance().downloadFile(voiceMsgBean.getFileID() + ".amr", voiceMsgBean.getFileID(), "voice", FileUtil.getSDCardDCIM(context, SDKInit.getUser()),
                        new HttpCallback<DownProgress>() {
                            @Override
                            public void onStart() {
                                // Persisted at start, so the DOWNLOADING guard above also holds
                                // for later taps and rebinds.
                                voiceMsgBean.setFileStatus(FileStatus.DOWNLOADING);
                                IMClient.chatManager().changeVoiceMsgFileStatus(voiceMsgBean);

                            }

                            @Override
                            public void onSuccess(DownProgress downProgress) {
                                voiceMsgBean.setFileStatus(FileStatus.ISDOWNLOAD);
                                IMClient.chatManager().changeVoiceMsgFileStatus(voiceMsgBean);

                                // The unread dot is hidden before playback, because playSound may
                                // return early without reaching its own hiding step.
                                if (isPlay) {
                                    stopPlayAnimation();
                                    if (null != icRecordRead) {
                                        icRecordRead.setVisibility(GONE);
                                    }
                                    // Picks the animation drawable for this bubble's side;
                                    // otherwise the two branches are the same.
                                    if (viewDirection == MSGDIRECTION.RIGHT) {
                                        ivChatMsgRecord.setBackgroundResource(R.drawable.mp_im_play_audio_right);
                                        recordAnimation = (AnimationDrawable) ivChatMsgRecord.getBackground();
                                        recordAnimation.start();
                                        playSound(filePath, voiceMsgBean, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                PublicTool.muteAudioFocus(context, false);
                                                stopPlayAnimation();
                                            }
                                        });
                                    } else {
                                        ivChatMsgRecord.setBackgroundResource(R.drawable.mp_im_play_audio_left);
                                        recordAnimation = (AnimationDrawable) ivChatMsgRecord.getBackground();
                                        recordAnimation.start();
                                        playSound(filePath, voiceMsgBean, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                PublicTool.muteAudioFocus(context, false);
                                                stopPlayAnimation();
                                            }
                                        });
                                    }
                                } else {
                                    refreshView();
                                }


                            }

                            @Override
                            public void onError(Exception e) {
                                // After a failure the status is no longer DOWNLOADING, so the next
                                // tap starts a new download.
                                voiceMsgBean.setFileStatus(FileStatus.DOWNLOADFAILED);
                                IMClient.chatManager().changeVoiceMsgFileStatus(voiceMsgBean);
                                ToastUtil.showShortToast(context, "下载失败请重试");
                                refreshView();
                            }
                        });
            }
        }
    }

    /**
     * Replaces the shared player for every bubble without stopping or releasing the previous one,
     * so the caller owns that cleanup. A player supplied here has no error listener from this
     * class, because playSound attaches one only to players it creates.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        AudioMsgView.mediaPlayer = mediaPlayer;
    }
}
