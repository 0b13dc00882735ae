/*
 * Collects the old password and the new one typed twice, checks them locally, and asks the common
 * client to change the password. inputFinish is the only method here that sends anything. After a
 * confirmed change it opens the login route and closes itself, so the user signs in again.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.ToastUtil;

/**
 * *用户密码修改界面
 */
public class ChangePwdActivity extends CommomBaseActivity {

    @BindView(R2.id.et_ensure_pwd)
    EditText etEnsurePwd;
    @BindView(R2.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R2.id.et_old_pwd)
    EditText etOldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.common_activity_change_pwd;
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

    @Override
    protected void initDataView() {
        setTitle("修改密码");
    }

    /**
     * Takes a View so it fits a click-handler signature. The checks run in a fixed order, and the
     * first one that fails shows its toast and returns: old password empty, new empty,
     * confirmation empty, new different from confirmation, new equal to old. For example, old
     * "abc" with new and confirmation both "abc" passes the match check but stops at the last
     * check.
     */
    public void inputFinish(View view) {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String ensurePwd = etEnsurePwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortToast(getApplicationContext(), "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShortToast(getApplicationContext(), "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(ensurePwd)) {
            ToastUtil.showShortToast(getApplicationContext(), "请再次输入新密码");
            return;
        }
        if (!newPwd.equals(ensurePwd)) {
            ToastUtil.showShortToast(getApplicationContext(), "两次输入的新密码不一样，请重新输入");
            return;
        }
        if (oldPwd.equals(newPwd)) {
            ToastUtil.showShortToast(getApplicationContext(), "新密码不能与旧密码一样，请重新输入");
            return;
        }
        CommonClient.getInstance().changePassword(oldPwd, newPwd, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A false result is reported as a wrong current password, while an exception shows
                // a generic retry message; in both cases the screen stays open.
                if (result) {
                    Toast.makeText(getApplicationContext(), "修改密码成功，请重新登陆", Toast.LENGTH_SHORT).show();
                    // Navigates to the login screen by route path through ARouter, then finishes
                    // this screen.
                    ARouter.getInstance().build("/login/loginactivity").navigation();
                    finish();
                } else {
                    ToastUtil.showShortToast(getApplicationContext(), "当前密码错误");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showShortToast(getApplicationContext(), "修改密码失败，请稍后重试");

            }

            @Override
            public void onStart() {

            }
        });
    }

    public void stopService() {
    }

}
