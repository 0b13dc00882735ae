/*
 * Shows the signed-in user's profile (phone, office phone, job number, name, position, email,
 * organisation and avatar) and lets the user edit some of it. getData fetches the profile for
 * SDKInit's current uid, caches it in MyInfoHolder and fills the views. changeInfo opens
 * ChangeInfoActivity for results with request codes 1 to 3, and onActivityResult writes each
 * returned value into both the cached bean and its view. To change the avatar, a dialog starts a
 * camera or album pick through TakePhoto, with a square crop into a per-user jpg. takeSuccess then
 * uploads that file, records the time in shared preferences and reloads the avatar. The TakePhoto
 * instance must be restored in onCreate and saved in onSaveInstanceState; request codes above 500
 * and permission results are routed back to it.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.net.model.ApiResponse;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.dialog.SelectDialog;
import com.garnedor.mp.uicore.customview.photo.FileUtils;
import com.garnedor.mp.uicore.customview.photo.TakePhoto;
import com.garnedor.mp.uicore.customview.photo.TakePhotoImpl;
import com.garnedor.mp.uicore.customview.photo.model.CropOptions;
import com.garnedor.mp.uicore.customview.photo.model.InvokeParam;
import com.garnedor.mp.uicore.customview.photo.model.TContextWrap;
import com.garnedor.mp.uicore.customview.photo.model.TResult;
import com.garnedor.mp.uicore.customview.photo.permission.InvokeListener;
import com.garnedor.mp.uicore.customview.photo.permission.PermissionManager;
import com.garnedor.mp.uicore.customview.photo.permission.TakePhotoInvocationHandler;
import com.garnedor.mp.uicore.holder.MyInfoHolder;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;

/**
 * Registers this screen under an ARouter path so other modules can navigate to it by that string.
 */
@Route(path = "/common/mineinfoactivity")
public class MineInfoActivity extends CommomBaseActivity implements InvokeListener, TakePhoto.TakeResultListener {

    /**
     * Avatar view, filled by changeData and reloaded after a successful upload; tapping it opens
     * PhotoActivity rather than the photo chooser.
     */
    @BindView(R2.id.headImg)
    AvatarImageView icon;

    /**
     * 从拍照  相册 图片剪切
     */
    public static final String ICONDIR = "icon";
    /**
     * Filled from getJobNum in changeData.
     */
    @BindView(R2.id.stateText)
    TextView jobNum;
    @BindView(R2.id.newVerson)
    TextView name;
    @BindView(R2.id.orgi_mainInfo)
    TextView org;
    @BindView(R2.id.job_mainInfo)
    TextView job;
    @BindView(R2.id.phone)
    TextView phone;
    @BindView(R2.id.work_num)
    TextView workPhone;
    @BindView(R2.id.email_info)
    TextView email;
    /**
     * Created lazily by getTakePhoto; always go through that method, because this field is null
     * until the first call.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the pending call only while a permission check returns WAIT, so
     * onRequestPermissionsResult can hand it back.
     */
    private InvokeParam invokeParam;
    /**
     * Aspect 200:200 gives a 1:1 square crop, scaled to a 500 x 500 pixel output. Both chooser
     * buttons reuse and mutate this one instance.
     */
    CropOptions cropOptions = new CropOptions.Builder().setAspectX(200).setAspectY(200).setOutputX(500).setOutputY(500).create();
    /**
     * Capture and crop target, assigned in initDataView; it stays null before that, which
     * takeSuccess checks.
     */
    private File file = null;
    private SelectDialog selectDialog;

    /**
     * Both calls come before super.onCreate, so TakePhoto state and the toolbar style are in place
     * before the base activity's own setup runs.
     */
    @Override
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        //当Activity旋转屏幕或者由于其他原因被系统注销时，TakePhoto的实例对象就丢失了，
        //包括调用takePhoto.onPickFromDocuments()相片选择、takePhoto.onPickFromCapture（）拍照或者takePhoto.onEnableCompress()等设置
        //如果发生这些不幸，那么可以调用getTakePhoto()获取上次丢失的实例对象，再继续没做完的事情。
        getTakePhoto().onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int setupDataView() {
        return R.layout.mine_activity_mine_info;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state so that getTakePhoto().onCreate can restore it after the
        // activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    /**
     * Reads no intent extras; the user shown is always SDKInit's current user.
     */
    @Override
    protected void getExras() {
    }

    @Override
    protected void initDataView() {
        // Ensures the "icon" folder exists under the user-specific DCIM path; the result of mkdirs
        // is not checked.
        File file = new File(FileUtil.getSDCardDCIM(getApplicationContext(), SDKInit.getUser()) + File.separator + ICONDIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Per-user output path, e.g. uid "42" gives <DCIM>/icon/42.jpg, so every avatar change
        // overwrites the same file.
        this.file = new File(FileUtil.getSDCardDCIM(getApplicationContext(), SDKInit.getUser()) + File.separator + ICONDIR + File.separator + SDKInit.getUser().getUid() + ".jpg");
        setTitle("个人信息");
        // Asynchronous; the views stay as inflated until the callback arrives.
        getData();
       // Passes the uid as "USERID" and the display name as "name".
       icon.setOnClickListener(view -> {
           Intent intent=new Intent(MineInfoActivity.this, PhotoActivity.class);
           intent.putExtra("USERID",SDKInit.getUser().getUid());
           intent.putExtra("name",SDKInit.getUser().getName());
           startActivity(intent);
       });

    }

    /**
     * 获取个人信息
     */
    private void getData() {
        // Errors and null results are ignored, so the views keep their previous text in those
        // cases.
        CommonClient.getInstance().getLinkManInfo(SDKInit.getUser().getUid(), new ResultCallback<RosterBean>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(RosterBean rosterBean) {
                if (rosterBean != null) {
                    // Cached before rendering; onActivityResult later edits this same cached bean.
                    MyInfoHolder.getInstance().setMyRosterBean(rosterBean);
                    changeData(rosterBean);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Each text view gets its value, or "" when the value is null or empty, so a reload never
     * leaves stale text. The avatar is loaded by getUserID, with uicore_peopicon as the fallback
     * image.
     */
    private void changeData(RosterBean rosterBean) {
        if (!TextUtils.isEmpty(rosterBean.getPhoneNum())) {
            phone.setText(rosterBean.getPhoneNum());
        } else {

            phone.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getOfficePhoneNum())) {
            workPhone.setText(rosterBean.getOfficePhoneNum());
        } else {


            workPhone.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getJobNum())) {
            jobNum.setText(rosterBean.getJobNum());
        } else {
            jobNum.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getUserName())) {
            name.setText(rosterBean.getUserName());
        } else {
            name.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getPosition())) {
            job.setText(rosterBean.getPosition());
        } else {
            job.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getEmail())) {
            email.setText(rosterBean.getEmail());
        } else {
            email.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getOrganiseName())) {
            org.setText( rosterBean.getOrganiseName());
        } else {
            org.setText("");
        }
        icon.loadImage(rosterBean.getUserID(), true, null, R.mipmap.uicore_peopicon, rosterBean.getUserName(), false);
    }

    /**
     * 我的信息
     *
     * @param v
     */
    public void changeInfo(View v) {
        // Dispatches on the clicked row's id. Any other id, including mine_name, does nothing.
        // Each edit sends a "title" label, the current text as "include" and a "state" equal to
        // its request code.
        int id = v.getId();
        // 姓名不可在此修改
        if (id != R.id.mine_name) {
            if (id == R.id.phone_ln) {
                Intent intent = new Intent(this, ChangeInfoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "手机号");
                bundle1.putString("include", phone.getText().toString());
                bundle1.putInt("state", 1);
                intent.putExtras(bundle1);
                // Request codes 1, 2 and 3 match the cases in onActivityResult that store the
                // returned value.
                startActivityForResult(intent, 1);
            } else if (id == R.id.work_phone_ln) {
                Intent intent = new Intent(this, ChangeInfoActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "工作电话");
                bundle2.putString("include", workPhone.getText().toString());
                bundle2.putInt("state", 2);
                intent.putExtras(bundle2);
                startActivityForResult(intent, 2);
            } else if (id == R.id.icon_forward) {
                toChooseIcon();
            } else if (id == R.id.email_ln) {
                Intent intent = new Intent(this, ChangeInfoActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", "邮箱");
                bundle3.putString("include", email.getText().toString());
                bundle3.putInt("state", 3);
                intent.putExtras(bundle3);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * 头像选择
     */
    private void toChooseIcon() {
        // Built once and reused. Button one starts a camera capture and button two an album pick;
        // both crop into file and then close the dialog.
        if (selectDialog == null) {
            selectDialog = new SelectDialog(this, true);
            selectDialog.setSelectText1("拍照");
            selectDialog.setSelectText2("相册");
            selectDialog.setButtonListener(new SelectDialog.OnButtonListener() {
                @Override
                public void onOneButtonClick(SelectDialog dialog) {
                    // The shared output file is reset before each pick; takeSuccess later uploads
                    // whatever the crop wrote to it.
                    FileUtils.createFileByDeleteOldFile(file);
                    cropOptions.setWithOwnCrop(true);
                    getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
                    selectDialog.cancel();
                }

                @Override
                public void onSecondButtonClick(SelectDialog dialog) {
                    FileUtils.createFileByDeleteOldFile(file);
                    cropOptions.setWithOwnCrop(true);
                    getTakePhoto().onPickFromDocumentsWithCrop(Uri.fromFile(file), cropOptions);
                    selectDialog.cancel();
                }
            });
        }
        selectDialog.onLyshow();
    }

    /**
     * Wraps TakePhotoImpl with TakePhotoInvocationHandler bound to this activity, which is passed
     * as the InvokeListener, with itself as the result listener.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 500以上的请求码交给TakePhoto处理
        if (requestCode > 500) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            // The edited value arrives in the "title" extra, and a missing value becomes "".
            if (data == null) {
                return;
            }
            String s = data.getStringExtra("title");
            if (s == null) {
                s = "";
            }

            // Example: request code 2 with title "12345" calls setOfficePhoneNum("12345") on the
            // cached bean, if one exists, and shows "12345" in workPhone.
            switch (requestCode) {
                case 0:
                    RosterBean rosterBean=MyInfoHolder.getInstance().getMyRosterBean();
                    if (rosterBean!=null)
                       rosterBean.setUserName(s);
                    name.setText(s);
                    break;
                case 1:
                    RosterBean rosterBean1=MyInfoHolder.getInstance().getMyRosterBean();
                    if (rosterBean1!=null)
                        rosterBean1.setPhoneNum(s);
                    phone.setText(s);
                    break;
                case 2:
                    RosterBean rosterBean2=MyInfoHolder.getInstance().getMyRosterBean();
                    if (rosterBean2!=null)
                        rosterBean2.setOfficePhoneNum(s);
                    workPhone.setText(s);
                    break;
                case 3:
                    RosterBean rosterBean3=MyInfoHolder.getInstance().getMyRosterBean();
                    if (rosterBean3!=null)
                        rosterBean3.setEmail(s);
                    email.setText(s);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the requested method. On WAIT the call is stored, and
        // the type is returned for the caller to act on.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant arrays into a permission type, then passes it with the stored
        // invokeParam to handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                MPHttpClient.getInstance().uploadFile(SDKInit.getUser().getUid(), file, "", "", new ProgressCallback<ApiResponse<String>>() {

                    @Override
                    public void onProgress(long bytesWritten, long totalBytes, float percent) {


                    }

                    @Override
                    public void onStart() {
                        // The progress dialog opened here is dismissed in both onSuccess and
                        // onError.
                        AppDialogUtil.getInstance(MineInfoActivity.this).showProgressDialog("头像上传中...");
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> stringApiResponse) {
                        AppDialogUtil.getInstance(MineInfoActivity.this).cancelProgressDialog();
                        if (stringApiResponse != null && stringApiResponse.isSuccess()) {
                            ToastUtil.showShortToast(MineInfoActivity.this, "上传图片成功");
                            // Stores the upload time in the HANDERSPNAME preferences, keyed by the
                            // uid.
                            String time = DateUtil.getCurrentTime();
                            PublicTool.getSharedPreferences(MineInfoActivity.this, "", UICoreConst.HANDERSPNAME).putStringValue(SDKInit.getUser().getUid(), time);
                            // Its result is only logged on error; the avatar is reloaded right
                            // after this call without waiting for it.
                            CommonClient.getInstance().updateAvatarSuccess(new ResultCallback<Boolean>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Boolean aBoolean) {

                                }

                                @Override
                                public void onError(Exception e) {
                                    LogUtil.e("上传图片出错了");
                                }
                            });
                            // Reloads by uid, using SDKInit's user name rather than the cached
                            // bean's.
                            icon.loadImage(SDKInit.getUser().getUid(), true, null, R.mipmap.uicore_peopicon, SDKInit.getUser().getName(), false);

                        } else {
                            ToastUtil.showShortToast(MineInfoActivity.this, "图片上上传失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        AppDialogUtil.getInstance(MineInfoActivity.this).cancelProgressDialog();
                        ToastUtil.showShortToast(MineInfoActivity.this, "图片上上传失败，请重试");
                    }

                });
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The same toast appears whatever msg says.
        ToastUtil.showShortToast(getApplicationContext(), "裁剪失败请重试");

    }

    /**
     * Cancelling a pick leaves the avatar and the file untouched.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * Same signature as changeInfo; it opens the photo chooser directly.
     */
    public void changIcon(View v) {
        toChooseIcon();
    }



}
