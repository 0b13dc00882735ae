/*
 * Shows the user's profile page, with avatar, name, position, department and three counters, plus
 * rows that open the settings, contacts, files, account binding, theme and password screens.
 * initDataView styles the counters and asks the contact service for the contact list. onResume
 * re-reads the profile on each return, fetches the position once and caches it in rosterBean, then
 * recounts the downloaded files. The friend counter is written both by the list callback and by
 * event 10005. MineFragment_ViewBinding nulls the view fields on unbind, so the callbacks and most
 * of onResume check them first.
 */
package com.garnedor.mp.commonkit.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.commonkit.ui.activity.BindAccountActivity;
import com.garnedor.mp.commonkit.ui.activity.ChangePwdActivity;
import com.garnedor.mp.commonkit.ui.activity.IconShapeActivity;
import com.garnedor.mp.commonkit.ui.activity.MyFileActivity;
import com.garnedor.mp.commonkit.ui.activity.SettingsActivity;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.uicore.base.DefaultFragmentContainerActivity;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.crossmodule.IContactService;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.util.List;

public class MineFragment extends MPBaseFragment {

    @BindView(R2.id.iv_avatar)
    AvatarImageView ivAvatar;//用户头像

    @BindView(R2.id.tv_friend_count)
    TextView tvFriendCount;//人脉数量

    @BindView(R2.id.tv_myfile_count)
    TextView tvMyfileCount;//文件数量

    @BindView(R2.id.tv_like_count)
    TextView tvLikeCount;//收藏的数量

    @BindView(R2.id.rl_myfile)
    RelativeLayout rlMyfile;//我的文件

    @BindView(R2.id.rl_bind_account)
    RelativeLayout rlBindAccount;//账号绑定

    @BindView(R2.id.rl_theme)
    RelativeLayout rlTheme;//皮肤样式

    @BindView(R2.id.rl_change_pwd)
    RelativeLayout rlChangepwd;//修改密码

    @BindView(R2.id.rl_settings)
    RelativeLayout rlSettings;//设置

    @BindView(R2.id.tv_name_mine)
    TextView name;

    @BindView(R2.id.tv_position_mine)
    TextView position;

    @BindView(R2.id.tv_department_mine)
    TextView department;


    /**
     * Running total shared by getFileByType and initFileCount. It must be 0 when a count starts,
     * which initFileCount ensures by resetting it after display.
     */
    private int fileCount = 0;

    /**
     * Contact record for the current user, cached by getLinkManInfo. While it stays null, each
     * onResume hides the position and requests it again.
     */
    private RosterBean rosterBean;

    protected int setupDataView() {
        return R.layout.mine_fragment_main;
    }

    protected void initDataView() {
        // Loads the bundled font from assets and applies it to the three numeric counters. A
        // missing asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/DIN-Condensed-Bold-2.ttf");
        tvFriendCount.setTypeface(typeface);
        tvLikeCount.setTypeface(typeface);
        tvMyfileCount.setTypeface(typeface);
        // Starts the asynchronous contact fetch whose callback fills tvFriendCount.
        getLinkManList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Counts the files under the download "file" folder into fileCount by recursion and shows the
     * total. It then resets fileCount to 0 so the next onResume does not add to the old total. For
     * example, 2 files at the top plus 3 in a subfolder displays 5.
     */
    private void initFileCount() {
        String rootPath = SDKInit.getDiskDownloadPath(getActivity(), "file");
        getFileByType(rootPath);
        tvMyfileCount.setText(fileCount + "");
        fileCount = 0;
    }

    /**
     * 　　 * 递归统计某个文件夹下所有文件的数量
     * 　　 * @param filePath 文件路径
     *
     */
    public void getFileByType(String filePath) {
        try {
            File root = new File(filePath);
            // listFiles returns null when the path is missing, is not a directory or cannot be
            // read; that level then adds nothing.
            File[] files = root.listFiles();

            if (files == null) {
                return;
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are walked depth first and are not counted themselves; only
                    // non-directory entries raise fileCount.
                    getFileByType(file.getAbsolutePath());
                } else {
                    fileCount++;
                }
            }
        } catch (Exception ex) {
            // A failure stops the walk at this level but keeps whatever was already added to
            // fileCount.
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each view write is guarded because unbind nulls these fields. Avatar, name and
        // department are re-read from SDKInit.getUser() on every resume.
        if (null != ivAvatar) {
            ivAvatar.loadImage(SDKInit.getUser().getUid(), true, null, R.mipmap.uicore_peopicon, SDKInit.getUser().getName(), false);
        }
        if (null != name) {
            name.setText(SDKInit.getUser().getName());
        }
        if (null != position) {
            // A cached position is shown directly. Otherwise the row is hidden until
            // getLinkManInfo's callback fills it.
            if (rosterBean != null) {
                position.setVisibility(View.VISIBLE);
                position.setText(rosterBean.getPosition());
            } else {
                position.setVisibility(View.GONE);
                getLinkManInfo();
            }
        }
        if (null != department) {
            // The department row is hidden when there is no user or the department name is null or
            // empty.
            if (SDKInit.getUser() == null || TextUtils.isEmpty(SDKInit.getUser().getDeptName())) {
                department.setVisibility(View.GONE);
            } else {
                department.setVisibility(View.VISIBLE);
                department.setText(SDKInit.getUser().getDeptName());
            }
        }
        // Recounted on every resume, so files added in between are reflected.
        initFileCount();
    }

    private void getLinkManInfo() {
        // The contact service is looked up by router path. If nothing is registered there, no
        // request is made and the position stays hidden.
        IContactService iContactService = (IContactService) ARouter.getInstance()
                .build("/contact_service/get_linkman_list")
                .navigation();
        if (iContactService != null) {
            iContactService.getLinkManInfo(SDKInit.getUser().getUid(), new ResultCallback<RosterBean>() {
                public void onStart() {

                }

                @Override
                public void onSuccess(RosterBean rosterBean) {
                    // The result is cached even when null. A null result keeps the row hidden and
                    // lets the next onResume ask again. onError does nothing, so a failure has the
                    // same effect.
                    MineFragment.this.rosterBean = rosterBean;
                    if (null != position) {
                        if (rosterBean != null) {
                            position.setVisibility(View.VISIBLE);
                            position.setText(rosterBean.getPosition());
                        } else {
                            position.setVisibility(View.GONE);
                        }
                    }
                }

                public void onError(Exception e) {

                }
            });
        }
    }

    @Override
    protected void receiveEvent(MessageEventSDK event) {
        super.receiveEvent(event);
        // 10005: 联系人列表获取成功，data 为人脉数量
        if (event.eventType == 10005 && null != tvFriendCount) {
            // data is cast to String, so an event of this type carrying another type throws
            // ClassCastException.
            tvFriendCount.setText(((String) event.data));
        }
    }

    @OnClick(R2.id.rl_settings)
    void clickSetting() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R2.id.rl_linkman)
    void startLinkman() {
        Intent intent = new Intent(getActivity(), DefaultFragmentContainerActivity.class);
        // Opens a generic container activity, passing the page title and the contact fragment's
        // router path as extras.
        intent.putExtra("FRAGMENT_TITLE", "我的联系人");
        intent.putExtra("FRAGMENT_ROUTER_PATH", "/contact/contactfragment");
        getActivity().startActivity(intent);
    }

    @OnClick(R2.id.rl_mycollect)
    void startMyCollect() {
        ToastUtil.showLongToast(getActivity(), "正在开发中");
    }

    /**
     * Both the file row and the top file area open the file list.
     */
    @OnClick({R2.id.rl_myfile, R2.id.rl_myfile_top})
    public void onOpenMyFile() {
        // From API 23 on, read storage access is a runtime permission. When it is missing, this
        // tap only requests it and does not start MyFileActivity. Below API 23 the list opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        224);
            } else {
                Intent intent = new Intent(getActivity(), MyFileActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), MyFileActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R2.id.rl_bind_account)
    public void onBindAccount() {
        Intent intent = new Intent(getActivity(), BindAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.rl_theme)
    public void onTheme() {
        Intent intent = new Intent(getActivity(), IconShapeActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.rl_change_pwd)
    public void onChangePwd() {
        Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.iv_avatar)
    public void openMineInfo() {
        // Opens the screen registered at this router path, passing no extras.
        ARouter.getInstance().build("/common/mineinfoactivity").navigation();
    }

    public void getLinkManList() {
        IContactService iContactService = (IContactService) ARouter.getInstance()
                .build("/contact_service/get_linkman_list")
                .navigation();
        if (iContactService != null) {
            iContactService.getLinkManList(new ResultCallback<List<RosterBean>>() {
                public void onStart() {

                }

                @Override
                public void onSuccess(List<RosterBean> rosterBeans) {
                    if (null != tvFriendCount) {
                        // A null list shows "0"; otherwise the list size is shown. Event 10005 in
                        // receiveEvent can later overwrite this text.
                        tvFriendCount.setText(rosterBeans == null ? "0" : rosterBeans.size() + "");
                    }
                }

                public void onError(Exception e) {

                }
            });
        }
    }
}
