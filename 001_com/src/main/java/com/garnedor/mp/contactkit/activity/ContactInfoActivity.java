/*
 * Shows one contact's profile, loaded by a user id taken from the launching intent, and lets the
 * user message them, add or remove them as a contact, open their photo, dial their numbers or copy
 * them into the phone's address book. initDataView reads the extras and starts getFriendData,
 * whose success stores the result in rosterBean and fills the text views through setInfo. The
 * message, contact and avatar clicks do nothing until rosterBean is set. The same success path
 * records the user's modify time in a shared preferences file, and getImageIcon later reads it to
 * key the avatar download when saving to the address book. addContact and delContact follow the
 * same progress-dialog and callback pattern and post an event on success.
 */
package com.garnedor.mp.contactkit.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ContackUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.util.List;

@Route(path = "/contact/contactInfoactivity")
public class ContactInfoActivity extends ContactBaseActivity implements View.OnClickListener {
    /**
     * These view fields are assigned by ContactInfoActivity_ViewBinding from the layout ids named
     * here and hold null before that binding runs or after it is unbound.
     */
    @BindView(R.id.aiv_headImg)
    AvatarImageView icon;
    @BindView(R.id.tv_jobnum_info)
    TextView jobNum;
    @BindView(R.id.tv_name_info)
    TextView name;
    @BindView(R.id.tv_department_info)
    TextView department;
    @BindView(R.id.tv_position_info)
    TextView job;
    @BindView(R.id.tv_phone_info)
    TextView phone;
    @BindView(R.id.tv_worknum_info)
    TextView workNum;
    @BindView(R.id.tv_email_info)
    TextView e_mail;
    @BindView(R.id.iv_chat_contact_info)
    ImageView send_msg;
    @BindView(R.id.tv_save_contact_info)
    TextView mTv_save_contact;
    @BindView(R.id.tv_add_contact)
    TextView contact;
    /**
     * Profile returned by getFriendData; it is null until that call succeeds and is the guard
     * checked by the message, contact and avatar clicks.
     */
    RosterBean rosterBean;
    /**
     * Both dialogs are created on first use and then reused, so each button listener is attached
     * only once per activity.
     */
    BaseButtonDialog deleteDialog;
    BaseButtonDialog addToContact;
    /**
     * Taken from the "userID" extra; it stays null when no extras were passed, and it is the key
     * for every contact request, the photo route and the stored modify time.
     */
    String userId;
    String titleReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_contact_activity_info;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {

    }

    /**
     * Copies each text attribute of roster into its view, writing an empty string for any null or
     * empty value so no view keeps text from an earlier call; every getter is read on roster, so
     * it has to be non-null.
     */
    private void setInfo(RosterBean roster) {


        // TextUtils.isEmpty treats null and "" alike, so both end up as an empty string in the
        // view.
        if (!TextUtils.isEmpty(roster.getPhoneNum())) {
            phone.setText(roster.getPhoneNum());
        } else {
            phone.setText("");
        }

        if (!TextUtils.isEmpty(roster.getOfficePhoneNum())) {
            workNum.setText(roster.getOfficePhoneNum());
        } else {
            workNum.setText("");
        }

        if (!TextUtils.isEmpty(roster.getJobNum())) {
            jobNum.setText(roster.getJobNum());
        } else {
            jobNum.setText("");
        }

        if (!TextUtils.isEmpty(roster.getUserName())) {
            name.setText(roster.getUserName());
        } else {
            name.setText("");
        }
        if (!TextUtils.isEmpty(roster.getPosition())) {
            job.setText(roster.getPosition());
        } else {
            job.setText("");
        }

        if (!TextUtils.isEmpty(roster.getEmail())) {
            e_mail.setText(roster.getEmail());
        } else {
            e_mail.setText("");
        }

        if (!TextUtils.isEmpty(roster.getOrganiseName())) {
            department.setText(roster.getOrganiseName());
        } else {
            department.setText("");
        }

    }

    @Override
    protected void initDataView() {
        // getExtras returns null when the intent carried no extras; then userId stays null and the
        // title is left unchanged, but the profile request below still runs.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("userID");
            titleReceive = extras.getString("title");
            setTitle(titleReceive);
        }
        getFriendData();

        // All six clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        send_msg.setOnClickListener(this);
        contact.setOnClickListener(this);
        icon.setOnClickListener(this);
        phone.setOnClickListener(this);
        workNum.setOnClickListener(this);
        mTv_save_contact.setOnClickListener(this);

    }

    /**
     * Fetches the profile for userId; onStart shows a loading dialog that both onSuccess and
     * onError dismiss, and onError adds a retry toast.
     */
    private void getFriendData() {
        ContactClient.getInstance().getLinkManInfo(userId, new ResultCallback<RosterBean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(ContactInfoActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(RosterBean e) {
                AppDialogUtil.getInstance(ContactInfoActivity.this).cancelProgressDialogImmediately();
                // The message and contact controls become visible on any success, even with a null
                // result, but their click handlers act only once rosterBean is set.
                contact.setVisibility(View.VISIBLE);
                send_msg.setVisibility(View.VISIBLE);
                if (e != null) {
                    // The modify time is stored under the user id in the UICoreConst.HANDERSPNAME
                    // preferences; getImageIcon reads it back as the download signature, so a
                    // changed time makes Glide fetch the avatar again instead of reusing a cached
                    // copy.
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(ContactInfoActivity.this, "", UICoreConst.HANDERSPNAME);
                    sharedPreferencesHelper.putStringValue(e.getUserID(), e.getModifyTime());
                    icon.loadImage(e.getUserID(), true, null, R.mipmap.uicore_peopicon, e.getUserName(), false);
                }
                if (e != null) {
                    rosterBean = e;
                    send_msg.setClickable(true);
                    contact.setClickable(true);
                    // Friends get the delete label in color10; everyone else gets the add label in
                    // the color referenced by the current theme's mp_ui_theme attribute, so it
                    // follows the style chosen in ContactBaseActivity.
                    if (e.isFriends()) {
                        contact.setTextColor(getResources().getColor(R.color.color10));
                        contact.setText(R.string.mp_contact_delete_contact);
                    } else {
                        TypedValue typedValue = new TypedValue();
                        // With resolveRefs true, resolveAttribute leaves the referenced resource
                        // id in typedValue.resourceId, which getColor then looks up.
                        getTheme().resolveAttribute(R.attr.mp_ui_theme, typedValue, true);
                        contact.setTextColor(getApplicationContext().getResources().getColor(typedValue.resourceId));
                        contact.setText(R.string.mp_contact_add_contact);
                    }
                    setInfo(e);
                }
            }

            @Override
            public void onError(Exception r) {
                AppDialogUtil.getInstance(ContactInfoActivity.this).cancelProgressDialogImmediately();
                ToastUtil.showShortToast(getApplicationContext(), "获取联系人信息失败,请重试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the message, contact and avatar branches return
        // early while rosterBean is null.
        int i = view.getId();
        if (i == R.id.iv_chat_contact_info) {
            if (rosterBean == null) {
                return;
            }
            // 发消息
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            // Builds a one-to-one chat frame from the signed-in SDK user to this contact, opens
            // the chat route with it, then finishes so pressing back from the chat does not return
            // to this screen.
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(rosterBean.getUserName());
            modeFrameBean.setReceiverCode(rosterBean.getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);
            ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
            finish();

        } else if (i == R.id.tv_add_contact) {
            // Whether the label deletes or adds follows rosterBean.isFriends, which addContact
            // sets to true after a successful add.
            if (rosterBean != null) {
                if (rosterBean.isFriends()) {
                    // The right button runs delContact, which dismisses this dialog only after a
                    // successful delete; the left button just dismisses it.
                    if (deleteDialog == null) {
                        deleteDialog = new BaseButtonDialog(ContactInfoActivity.this);
                        deleteDialog.setText("是否从通讯录中删除此人？");
                        deleteDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
                            @Override
                            public void onLeftButtonClick(BaseButtonDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButtonClick(BaseButtonDialog dialog) {
                                delContact();
                            }
                        });
                    }
                    deleteDialog.show();
                } else {
                    addContact();
                }
            }

        } else if (i == R.id.aiv_headImg) {
            if (null != rosterBean) {

                // Opens the photo screen with the contact's name and the id from the intent
                // extras.
                ARouter.getInstance().build("/im/PhotoActivity").
                        withString("name", rosterBean.getUserName()).
                        withString("userID", userId)
                        .navigation();
            }
        } else if (i == R.id.tv_phone_info) {
            // Both number views pass their shown text, so a field that setInfo left blank makes
            // callNum return without starting anything.
            callNum(phone.getText().toString());
        } else if (i == R.id.tv_worknum_info) {
            callNum(workNum.getText().toString());
        } else if (i == R.id.tv_save_contact_info) {

            // Contacts permissions are requested only after the user confirms; when granted,
            // getImageIcon writes the entry, and when denied, a toast asks for them.
            if (addToContact == null) {
                addToContact = new BaseButtonDialog(ContactInfoActivity.this);
                addToContact.setText("将该用户添加至手机通讯录?");
                addToContact.setButtonListener(new BaseButtonDialog.OnButtonListener() {

                    @Override
                    public void onLeftButtonClick(BaseButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(BaseButtonDialog dialog) {
                        dialog.dismiss();
                        requestRuntimePermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, new AfterPermissiom() {
                            @Override
                            public void afterPermission() {
                                getImageIcon();
                            }

                            @Override
                            public void denied(List<String> permissions) {
                                ToastUtil.showShortToast(getApplicationContext(), "缺少所需权限，请开启!");
                            }
                        });

                    }
                });
            }
            addToContact.show();
        }
    }

    /**
     * Adds userId as a contact; a true result marks rosterBean as a friend, switches the label to
     * delete, refreshes the fields and posts MessageEvent 10011 through EventBusUtil, while a
     * false result shows a retry toast and onError only closes the progress dialog.
     */
    private void addContact() {
        ContactClient.getInstance().addLinkMan(userId, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(ContactInfoActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(Boolean e) {
                AppDialogUtil.getInstance(ContactInfoActivity.this).cancelProgressDialogImmediately();
                if (e) {
                    if (rosterBean != null) {
                        rosterBean.setFriends(true);
                        contact.setTextColor(getResources().getColor(R.color.color10));
                        contact.setText(R.string.mp_contact_delete_contact);
                    }
                    setInfo(rosterBean);
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10011, true));
                } else {
                    ToastUtil.showShortToast(getApplicationContext(), "添加联系人失败,请重试");
                }
            }

            @Override
            public void onError(Exception r) {
                AppDialogUtil.getInstance(ContactInfoActivity.this).cancelProgressDialogImmediately();
            }
        });
    }

    private void delContact() {

        // Deletes userId as a contact; a true result posts MessageEvent 10016, dismisses the
        // confirmation dialog and finishes the screen, a false result keeps the dialog open and
        // shows a toast, and onError only closes the progress dialog.
        ContactClient.getInstance().deleteLinkMan(userId, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(ContactInfoActivity.this).showProgressDialog("删除中");

            }

            @Override
            public void onSuccess(Boolean e) {
                AppDialogUtil.getInstance(ContactInfoActivity.this).cancelProgressDialogImmediately();
                if (e) {
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10016, true));

                    deleteDialog.dismiss();
                    finish();
                } else {
                    ToastUtil.showShortToast(getApplicationContext(), "删除联系人失败,请重试");
                }
            }

            @Override
            public void onError(Exception r) {
                AppDialogUtil.getInstance(ContactInfoActivity.this).cancelProgressDialogImmediately();

            }
        });

    }

    /**
     * 打开拨打电话界面
     */
    public void callNum(String num) {
        // Empty text means no number was shown, so nothing is started; the catch turns a failed
        // startActivity, such as one with no app to handle the dial intent, into a toast.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        try {
            startActivity(IntentUtil.getTelPanelIntent(num));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(getApplicationContext(), "电话号码异常");
        }

    }

    /**
     * Downloads the contact's avatar as bytes and passes it with rosterBean to
     * ContackUtil.addContacts to write an address-book entry; if the download fails, the entry is
     * written with a null photo instead.
     */
    private void getImageIcon() {
        SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(getApplicationContext(), "", UICoreConst.HANDERSPNAME);
        // The modify time stored by getFriendData becomes the Glide signature; a missing value is
        // replaced so the signature always receives a string.
        String modifyTime = sharedPreferencesHelper.getStringValue(userId);
        if (modifyTime == null) {
            modifyTime = "";
        }
        // asBitmap().toBytes() decodes the image and re-encodes it as a byte array, the form
        // addContacts takes for the photo.
        Glide.with(this)
                .load(MPImageLoader.userIconUrl(userId, "1"))
                .asBitmap().toBytes()
                .signature(new StringSignature(modifyTime))
                .listener(new RequestListener<String, byte[]>() {
                    // Returning false lets Glide go on with its normal failure handling after the
                    // entry without a photo has been added.
                    @Override
                    public boolean onException(Exception e, String model, Target<byte[]> target, boolean isFirstResource) {
                        ContackUtil.addContacts(rosterBean, getApplicationContext(),null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(byte[] resource, String model, Target<byte[]> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Returning false lets the bytes reach the SimpleTarget below, where the
                        // entry is written.
                        return false;
                    }
                })
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                        // Exceptions from writing the entry are only printed, so a failed save
                        // shows the user no message.
                        try {
                            ContackUtil.addContacts(rosterBean, getApplicationContext(), bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
