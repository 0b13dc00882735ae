/*
 * Lets the user edit one profile value and sends it to the server; the integer state passed in the
 * launching intent chooses which value. getExras reads the field label, the current value and the
 * state, and initDataView fills the text box and the title from them. A tap on the toolbar's right
 * text runs onClick, which validates the text by state and then calls changInfo. changInfo sends a
 * roster record holding the user id and that single value. On success it returns the new text to
 * the caller with result code 1 and closes the screen.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * *用户信息修改界面
 */
public class ChangeInfoActivity extends CommomBaseActivity implements View.OnClickListener{

    @BindView(R2.id.et_changed_info)
    EditText etChangedInfo;

    /**
     * Field label from the "title" extra, used in the title, the hint and every toast.
     */
    private String titleString ;//表进行编辑的内容

    /**
     * Value shown when the screen opens; onClick compares the edited text with it so an unchanged
     * value is never sent.
     */
    private String  editInfo;

    /**
     * Selects which field is saved: 0 name, 1 mobile, 2 office phone, 3 email; a missing extra
     * gives -1, which onClick ignores.
     */
    private int state ;// 编辑的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.mine_activity_change_info;
    }

    private void initData(){
        if(!TextUtils.isEmpty(editInfo)){
            etChangedInfo.setText(editInfo);
            // Places the cursor after the last character so typing appends to the existing value.
            etChangedInfo.setSelection(editInfo.length());

        }else{
            // A null or empty value becomes "", so in onClick an untouched empty box equals
            // editInfo and simply closes the screen instead of being compared with null.
            editInfo = "";
        }
        if(!TextUtils.isEmpty(titleString)){
            setTitle("修改"+titleString);
            etChangedInfo.setHint("请输入"+titleString);
        }
    }

    @Override
    protected void getExras() {
        Bundle bundle = getIntent().getExtras();
        titleString = bundle.getString("title");
        editInfo = bundle.getString("include");
        state = bundle.getInt("state", -1);
    }

    @Override
    protected void initDataView() {
        initData();
        showRightTitle(true);
        getRightText().setText("确定");
        getRightText().setTextColor(getResources().getColor(R.color.uicore_white));
        getRightText().setOnClickListener(this);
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
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_title) {
            // No change means nothing is sent: a screen opened with "Li" and left as "Li" just
            // finishes.
            if (etChangedInfo.getText().toString().equals(editInfo)) {
                finish();
                return;
            }
            switch (state) {
                case 0:
                    changInfo(0);
                    break;
                case 1:
                    // For mobile and email an empty box skips the format check, but changInfo then
                    // rejects it. Only the office phone (state 2) can actually be cleared.
                    if (TextUtils.isEmpty(etChangedInfo.getText().toString())) {
                        changInfo(1);
                    } else {
                        if (StringUtil.isMobileNO(etChangedInfo.getText().toString())) {
                            changInfo(1);
                        } else {
                            ToastUtil.showShortToast(this,"您输入的手机号码有误,请重新核对后再输入!");
                        }
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(etChangedInfo.getText().toString())) {
                        changInfo(2);
                    } else {
                        if (StringUtil.isTelNum(etChangedInfo.getText().toString())) {
                            changInfo(2);
                        } else {
                            ToastUtil.showShortToast(this, "您输入的号码有误,请重新核对后再输入!");
                        }
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(etChangedInfo.getText().toString())) {
                        changInfo(3);
                    } else {
                        if (checkEmail(etChangedInfo.getText().toString())) {
                            changInfo(3);
                        } else {
                            ToastUtil.showShortToast(this, "您输入的邮箱有误,请重新核对后再输入!");
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    }




    private void changInfo(int type) {
        // Empty text stops here for every type except 2, so an office phone may be saved as empty
        // while the other fields may not.
        if(TextUtils.isEmpty(etChangedInfo.getText().toString()) && type != 2){
            ToastUtil.showShortToast(getApplicationContext(), "请输入要修改的" + titleString);
            return;
        }
        RosterBean rosterBean = new RosterBean();
        // The record carries only the user id and the one edited value.
        rosterBean.setUserID(SDKInit.getUser().getUid());
        switch (type) {
            case 0:
                rosterBean.setUserName(etChangedInfo.getText().toString());
                break;
            case 1:
                rosterBean.setPhoneNum(etChangedInfo.getText().toString());
                break;
            case 2:
                rosterBean.setOfficePhoneNum(etChangedInfo.getText().toString());
                break;
            case 3:
                rosterBean.setEmail(etChangedInfo.getText().toString());
                break;
        }
        CommonClient.getInstance().updateUserInfo(rosterBean, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A true result returns the new text under the "title" key with result code 1. A
                // false result or an exception only shows a failure toast and leaves the screen
                // open.
                if (result) {
                    Intent intent = new Intent();
                    intent.putExtra("title", etChangedInfo.getText().toString());
                    setResult(1, intent);
                    ChangeInfoActivity.this.finish();
                }else{
                    ToastUtil.showShortToast(getApplicationContext(), "修改" + titleString + "失败");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showShortToast(getApplicationContext(), "修改" + titleString + "失败");
            }

            @Override
            public void onStart() {
            }
        });
    }

    public static boolean checkEmail( String email) {
        String REGEX_EMAIL = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";

        return Pattern.matches(REGEX_EMAIL, email);
    }

}
