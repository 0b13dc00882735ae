/*
 * Shows the phone's contacts as vCard entries, lets the user filter them by name and returns the
 * confirmed one to the calling screen. On create, READ_CONTACTS is checked or requested under code
 * 225, and then getData fills the adapter and keeps a master copy in vCardMsgBeanList. The text
 * watcher either restores that copy or narrows it through searchData and searchFromPhone. A row
 * tap opens a confirm dialog that puts the chosen bean in the result intent and finishes. Keyboard
 * visibility is tracked so that Back hides the keyboard before it leaves the screen.
 */
package com.garnedor.mp.imkit.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnedor.mp.imkit.adapter.ChatSearchVCardAdapter;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.client.ChatManager;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.util.KeyboardStateObserver;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * VCard名片对应的界面-手机通讯录.
 */
public class ChatPhoneContactActivity extends ChatBaseActivity {

    private ImageView delete;
    private EditText search;
    private ListView resultList;
    private HttpNoticeView httpNoticeView;
    private BaseButtonDialog confirmDialog;
    private ChatSearchVCardAdapter chatSearchVCardAdapter;
    /**
     * Master list for the current load; every search filters this list and an empty query puts it
     * back in the adapter.
     */
    private List<VCardMsgBean> vCardMsgBeanList;
    /**
     * Built once, on the first call to showNumErrorDialog, and reused after that.
     */
    private BaseButtonDialog numErrorDialog;
    /**
     * Written by the keyboard observer set up in initDataView and read only in onBackPressed.
     */
    private boolean keboardShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("手机通讯录");
        // getData uses httpNoticeView and the adapter, so it must run only after initDataView has
        // assigned them; otherwise those fields are still null.
        getPermission();

    }

    private void getPermission() {
        // Below API 23 permissions are granted at install, so contacts load at once. From API 23
        // up, a missing grant starts a request, and loading continues in
        // onRequestPermissionsResult under code 225.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // 225: 读取通讯录权限请求码
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.READ_CONTACTS }, 225);
                return;
            } else {
                getData();
            }
        } else {
            getData();
        }
    }

    @Override
    protected int setupDataView() {
        return com.garnedor.mp.imkit.R.layout.mp_im_activity_phone_contact;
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
        httpNoticeView = findViewById(com.garnedor.mp.imkit.R.id.http_notice_view);
        search = findViewById(com.garnedor.mp.imkit.R.id.edit_searchByNameActivity);
        delete = findViewById(com.garnedor.mp.imkit.R.id.ima_delete_searchbyname);
        resultList = findViewById(com.garnedor.mp.imkit.R.id.list_searchbyNameActivity);
        chatSearchVCardAdapter = new ChatSearchVCardAdapter(getApplicationContext(), true);
        resultList.setAdapter(chatSearchVCardAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty: "  " trims to "", so the full list
                // returns and the clear icon hides. The other branch passes the untrimmed text, so
                // " Li" only matches names that contain the leading space.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    httpNoticeView.hide();
                    chatSearchVCardAdapter.setDatas(vCardMsgBeanList);
                    delete.setVisibility(View.GONE);
                    delete.setClickable(false);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    delete.setClickable(true);
                    searchData(s.toString());
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // this icon.
                search.setText("");
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The position refers to the list the adapter holds now, which may be a filtered
                // one.
                showConfirmDialog(position);
            }
        });
        KeyboardStateObserver.getKeyboardStateObserver(ChatPhoneContactActivity.this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                keboardShow = true;
            }

            @Override
            public void onKeyboardHide() {
                keboardShow = false;
            }
        });
    }

    /**
     * 按名称模糊搜索手机联系人的VCARD
     */
    private void searchData(String data) {
        httpNoticeView.hide();
        // searchFromPhone always returns a list, so beans is never null here; an empty result
        // shows the no-data notice and also empties the visible list.
        List<VCardMsgBean> beans = searchFromPhone(data);
        if (beans == null || beans.size() < 1) {
            httpNoticeView.showNoData();
            chatSearchVCardAdapter.setDatas(beans);
        } else {
            chatSearchVCardAdapter.setDatas(beans);
        }
    }

    /**
     * Case-sensitive substring match on the user name that keeps the loaded order. Entries with a
     * null name are skipped, and before any load it returns an empty list. Example: "an" matches
     * "Zhang" but not "AN".
     */
    private List<VCardMsgBean> searchFromPhone(String data) {
        List<VCardMsgBean> resultData = new ArrayList<VCardMsgBean>();
        if (vCardMsgBeanList != null) {
            for (int i = 0; i < vCardMsgBeanList.size(); i++) {
                VCardMsgBean vCardMsgBean = vCardMsgBeanList.get(i);
                if (vCardMsgBean.getUserName() != null
                        && vCardMsgBean.getUserName().contains(data)) {
                    resultData.add(vCardMsgBean);
                }
            }
        }
        return resultData;
    }

    private void getData() {
        httpNoticeView.hide();
        // An empty or null load shows the no-data notice and sets the adapter to null.
        List<VCardMsgBean> beans = ChatManager.getVCardMsgBeanFromPhone(SDKInit.getContext(), true);
        if (beans != null && beans.size() > 0) {
            chatSearchVCardAdapter.setDatas(beans);
        } else {
            httpNoticeView.showNoData();
            chatSearchVCardAdapter.setDatas(null);
        }
        // The master copy is read back from the adapter rather than from beans, so it holds
        // whatever the adapter kept.
        vCardMsgBeanList = chatSearchVCardAdapter.getDatas();
    }

    /**
     * 确定选择弹出框
     */
    private void showConfirmDialog(final int position) {
        // The dialog is created once, but the listener is replaced on every call so that the right
        // button uses this tap's position and not the one from the first opening.
        if (confirmDialog == null) {
            confirmDialog = new BaseButtonDialog(this);
            confirmDialog.setText("确定发送该名片到本聊天?");
        }
        confirmDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(BaseButtonDialog baseButtonDialog) {
                baseButtonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(BaseButtonDialog baseButtonDialog) {
                // The bean is looked up in the adapter's current list, so an index from a filtered
                // view maps to the row the user saw.
                VCardMsgBean vCardMsgBean = chatSearchVCardAdapter
                        .getDatas().get(position);
                if (vCardMsgBean != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("choosePeople", vCardMsgBean);
                    intent.putExtras(bundle);
                    // The caller gets result code 0 with the bean stored as a Serializable under
                    // "choosePeople".
                    setResult(0, intent);
                    finish();
                }
                baseButtonDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 提示选择的手机号码不是手机号码Dialog
     */
    private void showNumErrorDialog() {
        if (numErrorDialog == null) {
            numErrorDialog = new BaseButtonDialog(this);
            numErrorDialog.setText("选择的人的号码非手机号，不支持选择，点击继续将忽略");
            numErrorDialog.setRightButtonText("继续");
            numErrorDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
                @Override
                public void onLeftButtonClick(BaseButtonDialog baseButtonDialog) {
                    baseButtonDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(BaseButtonDialog baseButtonDialog) {
                    // The screen closes before the dialog is dismissed; the "继续" button leaves
                    // without returning a result.
                    finish();
                    baseButtonDialog.dismiss();
                }
            });
        }
        numErrorDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 225:
                // Empty grantResults count as a denial, so the screen closes with a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getData();
                }else{
                    finish();
                    ToastUtil.showLongToast(this, "未获得读取手机通讯录的权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the keyboard is shown, Back only calls hintKbTwo and the screen stays open; the
        // next Back after the keyboard hides goes to the default handling.
        if (keboardShow) {
            hintKbTwo();
        } else {
            super.onBackPressed();
        }
    }
}
