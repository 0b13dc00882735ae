/*
 * Lets the user turn new-message alerts, and their sound and vibration parts, on or off.
 * initDataView opens per-user preferences and calls initData. initData asks IMClient for the
 * server config, caches it locally and sets the three switches, falling back to cached values if
 * the request fails, and then attaches the switch listeners. Each switch change is sent through
 * setMsgNoticeConfig and is written to the preferences only when the server accepts it; otherwise
 * the switch is flipped back. The master switch also shows or hides the panel holding the two
 * sub-switches.
 */
package com.garnedor.mp.imkit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.R2;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.im.bean.NewMessageNoticeConfig;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.switchbutton.SwitchButton;
import com.garnedor.mp.uicore.util.ToastUtil;

@Route(path = "/im/newsnoticeactivity")
public class ChatNewsNoticeActivity extends ChatBaseActivity {

    /**
     * These fields are package-private because ChatNewsNoticeActivity_ViewBinding assigns them
     * directly; the R2 ids are the constant copies that ButterKnife annotations need.
     */
    @BindView(R2.id.switchbutton_receiveNew_NewNoticeActivity)
    SwitchButton ifNewsNotice;

    @BindView(R2.id.switchbutton_voice_NewNoticeActivity)
    SwitchButton voiceNotice;

    @BindView(R2.id.switchbutton_shake_NewNoticeActivity)
    SwitchButton shakeNotice;

    @BindView(R2.id.linea_ifshow_newsNoticeActivity)
    LinearLayout ifShow;
    /**
     * Per-user preferences holding the cached "remind", "voice" and "shake" flags. initDataView
     * creates them before calling initData, whose callbacks use them.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_news_notice;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }


    private void initData() {
        // 初始化新消息提醒的全局配置
        Boolean ifRemindUser = false;
        Boolean ifVoiceRemind = false;
        Boolean ifShakeRemind = false;

        IMClient.chatManager().getMsgNoticeConfig(new ResultCallback<NewMessageNoticeConfig>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NewMessageNoticeConfig newMessageNoticeConfig) {
                // 在这里存储一份到本地
                sharedPreferencesHelper.putBooleanValue("remind", newMessageNoticeConfig.isVoiceRemind() || newMessageNoticeConfig.isShakeRemind());
                sharedPreferencesHelper.putBooleanValue("voice", newMessageNoticeConfig.isVoiceRemind());
                sharedPreferencesHelper.putBooleanValue("shake", newMessageNoticeConfig.isShakeRemind());
                // The master flag is not read from the config but derived: alerts count as on when
                // either sound or vibration is on. Example: voice false and shake true give remind
                // true.
                noticeType(newMessageNoticeConfig.isVoiceRemind() || newMessageNoticeConfig.isShakeRemind(), newMessageNoticeConfig.isVoiceRemind(), newMessageNoticeConfig.isShakeRemind());
            }

            @Override
            public void onError(Exception e) {
                // On failure the last cached flags are used, each defaulting to true when never
                // stored, so a first run without a response shows everything on.
                noticeType(sharedPreferencesHelper.getBooleanValue("remind", true), sharedPreferencesHelper.getBooleanValue("voice", true), sharedPreferencesHelper.getBooleanValue("shake", true));
            }
        });
        // Listeners are attached right after the request is sent, without waiting for its answer.
        initListner();

    }


    /**
     * 新消息提醒设置
     *
     * @param newsNotice    是否接收新消息提醒
     * @param ifVoiceNotice 是否声音提示
     * @param ifShakeNotice 是否震动提示
     */
    private void noticeType(boolean newsNotice, boolean ifVoiceNotice, boolean ifShakeNotice) {
        ifNewsNotice.setChecked(newsNotice); //接收新消息提醒
        voiceNotice.setChecked(ifVoiceNotice); //声音提示
        shakeNotice.setChecked(ifShakeNotice); //震动提示
        // This only hides the panel and never shows it, so when alerts are on the panel keeps the
        // visibility set by the layout.
        if (newsNotice == false) {
            ifShow.setVisibility(View.GONE);
        }
    }


    private void initListner() {
        ifNewsNotice.setOnCheckedChangeListener((view, isChecked) -> {
            // The master switch sends the same value for both flags, so sound and vibration follow
            // it. The arguments are (shake, voice), as the two listeners below show.
            IMClient.chatManager().setMsgNoticeConfig(isChecked, isChecked, new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    // data false means the server refused: the switch goes back to its old state,
                    // the user sees a toast, and nothing is cached.
                    if (data) {
                        sharedPreferencesHelper.putBooleanValue("remind", isChecked);
                        sharedPreferencesHelper.putBooleanValue("voice", isChecked);
                        sharedPreferencesHelper.putBooleanValue("shake", isChecked);
                        if (isChecked) {
                            ifShow.setVisibility(View.VISIBLE);
                        } else {
                            ifShow.setVisibility(View.GONE);
                        }
                        voiceNotice.setChecked(isChecked);
                        shakeNotice.setChecked(isChecked);
                    } else {
                        ifNewsNotice.setChecked(!isChecked);
                        ToastUtil.showShortToast(ChatNewsNoticeActivity.this, "更改状态失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed request also reverts the switch, but without a toast.
                    ifNewsNotice.setChecked(!isChecked);
                }
            });
        });
        voiceNotice.setOnCheckedChangeListener((view, isChecked) -> {
            // Sends the new sound flag together with the current vibration state so the other
            // setting is kept; on success only the "voice" key is cached.
            IMClient.chatManager().setMsgNoticeConfig(shakeNotice.isChecked(), isChecked, new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        sharedPreferencesHelper.putBooleanValue("voice", isChecked);
                    } else {
                        voiceNotice.setChecked(!isChecked);
                        ToastUtil.showShortToast(ChatNewsNoticeActivity.this, "更改状态失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    voiceNotice.setChecked(!isChecked);
                }
            });
        });
        shakeNotice.setOnCheckedChangeListener((view, isChecked) -> {
            // Mirrors the sound listener: it sends the new vibration flag with the current sound
            // state and caches only "shake".
            IMClient.chatManager().setMsgNoticeConfig(isChecked, voiceNotice.isChecked(), new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        sharedPreferencesHelper.putBooleanValue("shake", isChecked);
                    } else {
                        shakeNotice.setChecked(!isChecked);
                        ToastUtil.showShortToast(ChatNewsNoticeActivity.this, "更改状态失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    shakeNotice.setChecked(!isChecked);
                }
            });
        });
    }


    @Override
    protected void getExras() {

    }

    @Override
    protected void initDataView() {
        setTitle("新消息提醒");
        // Preferences are scoped by company id and user id, so each signed-in user keeps a
        // separate set of cached flags.
        sharedPreferencesHelper = PublicTool.getSharedPreferences(this, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid());
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void noDistrubSetting(View view) {
    }
}
