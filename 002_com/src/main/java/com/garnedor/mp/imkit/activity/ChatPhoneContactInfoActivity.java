/*
 * Shows the details of one vCard contact card and offers three actions: open the head photo, dial
 * the number, or save the card to the phone's contacts. getExras reads the title and message id,
 * and initData then loads the card through IMClient by that id. It builds the avatar and a
 * RosterBean, and setInfo copies the bean into the text views. Saving first asks for confirmation,
 * then needs both READ_CONTACTS and WRITE_CONTACTS. It goes straight to getImageIcon when both are
 * held; otherwise it requests them under MY_PERMISSION_REQUEST_CODE and continues in
 * onRequestPermissionsResult.
 */
package com.garnedor.mp.imkit.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.util.ContackUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

/**
 * VCard名片对应的界面-手机通讯录联系人详情.
 */
public class ChatPhoneContactInfoActivity extends ChatBaseActivity implements View.OnClickListener {

    private TextView name;
    private TextView phone;
    private TextView e_mail;
    private TextView job;
    private TextView department;
    private TextView company;
    private AvatarImageView icon;
    private ImageView mTv_save_contact;

    // 昵称
    private String titleReceive;
    /**
     * Comes from the "bid" extra; it is the key for loading the card and is passed on to the photo
     * screen.
     */
    private String msgID;
    private String email;
    private String phoneNum;
    private String position;
    private String organiseName;
    private String companyName;
    /**
     * Head image as a string; ContackUtil.decodeHead turns it into bytes for both the avatar and
     * the saved contact.
     */
    private String imageData;

    private BaseButtonDialog addToContact;
    private RosterBean rosterBean;
    /**
     * Request code for the contact-write permission pair; onRequestPermissionsResult acts only on
     * this code.
     */
    private final int MY_PERMISSION_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);

        // titleReceive is filled by getExras, so getExras must have run by this point; with no
        // title, the default title stays.
        if(!TextUtils.isEmpty(titleReceive)){
            setTitle(titleReceive);
        }
        initData();

    }

    private void initData() {
        // With no bid, every card field stays null, and the screen shows only the name and a
        // generated avatar.
        if (msgID != null) {
            VCardMsgBean vCardMsgBean = IMClient.chatManager().getVCardMsgBean(msgID);
            companyName = vCardMsgBean.getCompanyName();
            position = vCardMsgBean.getPositon();
            phoneNum = vCardMsgBean.getPhoneNum();
            email = vCardMsgBean.getEmail();
            organiseName = vCardMsgBean.getOrganiseName();
            imageData = vCardMsgBean.getImageData();
        }
        // The generated avatar is used both when there is no image string and when decoding yields
        // null. It is drawn from titleReceive on a 46dp square with 16dp white text.
        if (TextUtils.isEmpty(imageData)) {
            icon.setImageDrawable(MakeRandomPhoto.getInstance().setWidth(DensityUtil.dip2px(this, 46))
                    .setHeight(DensityUtil.dip2px(this, 46))
                    .setTxtSize(DensityUtil.dip2px(this, 16))
                    .setTxtColor(Color.parseColor("#ffffff"))
                    .setTxtColor(Color.parseColor("#ffffff"))
                    .setShowNum(2)
                    .setFront(false)
                    .makeRandomPhotoDrawable(titleReceive));
        } else {
            byte[] bitmapArray = ContackUtil.decodeHead(imageData);
            if (bitmapArray != null) {
                icon.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0,
                        bitmapArray.length));
            } else {
                icon.setImageDrawable(MakeRandomPhoto.getInstance().setWidth(DensityUtil.dip2px(this, 46))
                        .setHeight(DensityUtil.dip2px(this, 46))
                        .setTxtSize(DensityUtil.dip2px(this, 16))
                        .setTxtColor(Color.parseColor("#ffffff"))
                        .setTxtColor(Color.parseColor("#ffffff"))
                        .setShowNum(2)
                        .setFront(false)
                        .makeRandomPhotoDrawable(titleReceive));
            }
        }
        // companyName is not stored in rosterBean; setInfo reads the field directly for the
        // company row.
        rosterBean = new RosterBean();
        rosterBean.setUserName(titleReceive);
        rosterBean.setEmail(email);
        rosterBean.setPhoneNum(phoneNum);
        rosterBean.setPosition(position);
        rosterBean.setOrganiseName(organiseName);
        setInfo(rosterBean);
    }

    @Override
    protected void getExras() {
        Bundle receiver = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the starting intent has to carry extras.
        titleReceive = receiver.getString("title");
        msgID = receiver.getString("bid");
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_phone_contact_info;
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
    protected void initDataView() {
        icon = findViewById(R.id.aiv_headImg);
        company = findViewById(R.id.tv_company);
        department = findViewById(R.id.tv_department_info);
        job = findViewById(R.id.tv_position_info);
        phone = findViewById(R.id.tv_phone_info);
        e_mail = findViewById(R.id.tv_email_info);
        name = findViewById(R.id.tv_name_info);
        mTv_save_contact = findViewById(R.id.iv_save_contact_info);
        icon.setOnClickListener(this);
        phone.setOnClickListener(this);
        mTv_save_contact.setOnClickListener(this);
    }

    private void setInfo(RosterBean rosterBean) {
        // Each empty field shows "" so that no layout default remains; only the position row is
        // also hidden.
        if (!TextUtils.isEmpty(rosterBean.getPhoneNum())) {
            phone.setText(rosterBean.getPhoneNum());
        } else {
            phone.setText("");
        }
        // 公司名称
        if (!TextUtils.isEmpty(companyName)) {
            company.setText(companyName);
        } else {
            company.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getUserName())) {
            name.setText(rosterBean.getUserName());
        } else {
            name.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getPosition())) {
            job.setText(rosterBean.getPosition());
            job.setVisibility(View.VISIBLE);
        } else {
            job.setVisibility(View.GONE);
            job.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getEmail())) {
            e_mail.setText(rosterBean.getEmail());
        } else {
            e_mail.setText("");
        }
        if (!TextUtils.isEmpty(rosterBean.getOrganiseName())) {
            department.setText(rosterBean.getOrganiseName());
        } else {
            department.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aiv_headImg) {
            if (null != rosterBean) {
                // userID is sent as an empty string, and bid lets the photo screen find this card.
                ARouter.getInstance().build("/im/PhotoActivity").withString("name", rosterBean.getUserName()).withString("userID", "").
                        withString("bid", msgID).navigation();
            }
        } else if (id == R.id.tv_phone_info) {
            // Dials the text as shown, which is the card's number or ""; callNum returns at once
            // on "".
            callNum(phone.getText().toString());
        } else if (id == R.id.iv_save_contact_info) {
            // The dialog and its listener are built once; the listener reads fields when clicked,
            // so reusing it is enough.
            if(addToContact==null){
                addToContact = new BaseButtonDialog(ChatPhoneContactInfoActivity.this);
                addToContact.setText("将该用户添加至常用联系人?");
                addToContact.setButtonListener(new BaseButtonDialog.OnButtonListener() {
                    @Override
                    public void onLeftButtonClick(BaseButtonDialog baseButtonDialog) {
                        baseButtonDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(BaseButtonDialog baseButtonDialog) {
                        baseButtonDialog.dismiss();
                        // Both permissions are needed. If either is missing, both are requested,
                        // and the save continues in onRequestPermissionsResult.
                        boolean isAllGranted = checkPermissionAllGranted(
                                new String[] {
                                        Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS
                                }
                        );
                        if (isAllGranted) {
                            getImageIcon();
                        } else {
                            ActivityCompat.requestPermissions(
                                    ChatPhoneContactInfoActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.WRITE_CONTACTS
                                    },
                                    MY_PERMISSION_REQUEST_CODE
                            );
                        }
                    }
                });
            }
            addToContact.show();
        }
    }

    public void callNum(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return;

        try {
            // Any exception while starting the dial intent, such as having no app that handles it,
            // is caught and answered with a toast.
            startActivity(IntentUtil.getTelPanelIntent(phoneNumber));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this, "电话号码异常");
        }

    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // Starts as false when grantResults is empty, so an interrupted request counts as a
            // denial.
            boolean isAllGranted = grantResults.length > 0;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了, 则添加到手机通讯录
                getImageIcon();
            } else {
                // 提示用户缺少所需权限
                ToastUtil.showShortToast(this,"缺少所需权限，请开启!");
            }
        }
    }

    /**
     * Despite the name, this saves the contact from rosterBean, passing the decoded head bytes, or
     * null when there is no image string.
     */
    private void getImageIcon(){
        if (!TextUtils.isEmpty(imageData)) {
            byte[] headArray = ContackUtil.decodeHead(imageData);
            ContackUtil.addContacts(rosterBean, getApplicationContext(), headArray);
        } else {
            ContackUtil.addContacts(rosterBean, getApplicationContext(), null);
        }
    }


}
