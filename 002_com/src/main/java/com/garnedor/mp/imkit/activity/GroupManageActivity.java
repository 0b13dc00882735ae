/*
 * Shows the management screen for one group chat and returns the outcome to whoever opened it.
 * getExras reads the room id, name and flags from the launching intent, and initDataView finds the
 * name label; onCreate then shows the name. Two request codes link each launched screen to its
 * result: 1 for the member search, which can replace adminId with a returned "bid", and 6 for
 * GroupNameActivity, which returns a new "title". Dismissing the group runs through a confirm
 * dialog, then an asynchronous delete. Both the successful delete and a back press finish with
 * result code 3.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

/**
 * 群管理界面
 *
 */
public class GroupManageActivity extends ChatBaseActivity {
    private boolean save;
    private String roomName;
    private String roomId;
    private String adminId;
    private boolean top;
    private boolean remind;
    private TextView groupName;//群昵称

    private BaseButtonDialog baseButtonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);

        setTitle("群管理");

        // When the extra was absent or empty, the label keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(roomName)) {
            groupName.setText(roomName);
        }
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
     * Dispatches on the clicked view's id; any other id is ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_assignment_admin) {
            Intent intent = new Intent(this, GroupPeopleSearchActivity.class);
            intent.putExtra("roomID", roomId);
            intent.putExtra("assignment", true);
            // Request code 1 is matched by case 1 in onActivityResult, which reads the chosen
            // member's "bid".
            startActivityForResult(intent, 1);
        } else if (id == R.id.text_dismiss_group) {
            showDismissDialog();
        } else if (id == R.id.linea_groupname_chatinfo) {
            Intent intent = new Intent(this, GroupNameActivity.class);
            Bundle bundle = new Bundle();
            String name = groupName.getText().toString();
            // "未命名" is the placeholder that onActivityResult shows for an empty title, so it is
            // turned back into "" rather than sent as a real name.
            if ("未命名".equals(name)) {
                name = "";
            }
            bundle.putString("name", name);
            bundle.putString("bid", roomId);
            bundle.putBoolean("save", save);
            bundle.putBoolean("top", top);
            bundle.putBoolean("remind", remind);
            intent.putExtras(bundle);
            // Request code 6 is matched by case 6 in onActivityResult, which reads the returned
            // "title".
            startActivityForResult(intent, 6);
        }
    }

    private void showDismissDialog() {
        // The dialog and its listener are built on the first tap only and reused afterwards.
        if (baseButtonDialog == null) {
            baseButtonDialog = new BaseButtonDialog(this);
            baseButtonDialog.setText("确定解散该群聊,并删除历史记录吗?");
            baseButtonDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
                @Override
                public void onLeftButtonClick(BaseButtonDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightButtonClick(BaseButtonDialog dialog) {
                    // The delete runs asynchronously, so the dialog closes at once while the
                    // progress dialog from onStart covers the wait.
                    dismissGroup();
                    dialog.dismiss();
                }
            });
        }

        baseButtonDialog.show();

    }

    private void dismissGroup() {
        IMClient.groupManager().deleteGroup(roomId, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupManageActivity.this).showProgressDialog("加载中");
            }

            public void onSuccess(Boolean bean) {
                AppDialogUtil.getInstance(GroupManageActivity.this).cancelProgressDialogImmediately();
                // A false result from the server means the group still exists, so the screen stays
                // open for a retry.
                if (!bean) {
                    ToastUtil.showShortToast(GroupManageActivity.this, "解散群聊失败,请重试");
                } else {
                    // On success, event 10010 is broadcast, the room's local chat log is removed,
                    // and the screen finishes with result 3 and "assignment" set to true.
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10010, true));
                    DBGroupChatLogs.delete(getApplicationContext(), roomId);
                    Intent intent = new Intent();
                    intent.putExtra("assignment", true);
                    setResult(3, intent);
                    finish();
                }
            }


            @Override
            public void onError(final Exception exception) {
                AppDialogUtil.getInstance(GroupManageActivity.this).cancelProgressDialogImmediately();
                // Shows the server's message only when the error is an ApiException with non-empty
                // text; every other case gets the generic failure toast.
                if (exception != null) {
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        ToastUtil.showShortToast(GroupManageActivity.this, TextUtils.isEmpty(apiException.getMessage()) ? "解散群聊失败,请重试" : apiException.getMessage());
                    } else {
                        ToastUtil.showShortToast(GroupManageActivity.this, "解散群聊失败,请重试");
                    }
                } else {
                    ToastUtil.showShortToast(GroupManageActivity.this, "解散群聊失败,请重试");
                }
            }


        });
    }

    @Override
    protected void getExras() {
        // Both fields read the same "bid" extra, so adminId starts out equal to the room id until
        // the member search returns a different one.
        adminId = getIntent().getStringExtra("bid");
        roomId = getIntent().getStringExtra("bid");
        // save defaults to true when the extra is missing, while top and remind default to false.
        save = getIntent().getBooleanExtra("save", true);
        top = getIntent().getBooleanExtra("top", false);
        remind = getIntent().getBooleanExtra("remind", false);
        roomName = getIntent().getStringExtra("name");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning early on null data also skips the super call, so the base class never sees
        // such results.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                String bid = data.getStringExtra("bid");
                if (!TextUtils.isEmpty(bid)) {
                    adminId = bid;
                }
                break;
            case 6:
                String title = data.getStringExtra("title");
                roomName = title;
                // roomName keeps the raw value, which may be null or empty, while the label shows
                // "未命名" in that case.
                groupName.setText(TextUtils.isEmpty(title) ? "未命名" : title);
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        Intent intent = new Intent();
        intent.putExtra("bid", adminId);
        intent.putExtra("title", roomName);
        setResult(3, intent);
        super.onBackPressed();
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_manage_group;
    }

    @Override
    protected void initDataView() {
        groupName = (TextView) findViewById(R.id.text_groupname_chatinfo);
    }
}
