/*
 * Edits the name of one group chat and returns the new name to the screen that opened it. getExras
 * reads the current name, room id and three flags from the intent's Bundle. initDataView wires the
 * text field and a clear icon. onCreate prefills the field and turns the toolbar's right text into
 * a "确定" confirm button. Confirming validates the input, then sends a RoomBean through IMClient's
 * group manager. On success, the local chat log is renamed, event 10010 is broadcast, and the
 * screen finishes with result code 1 and a "title" extra.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 改变群聊名称的界面
 * 
 */
public class GroupNameActivity extends ChatBaseActivity implements View.OnClickListener {

	private EditText info;
	private String editInfo;
	private String roomid;
	private boolean save;
	private boolean top;
	private boolean remind;
	private ImageView delete;

	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
		super.onCreate(savedInstanceState);

		// 设置标题
		setTitle("群聊名称");
		getRightText().setVisibility(View.VISIBLE);
		getRightText().setTextColor(getResources().getColor(R.color.uicore_white));
		getRightText().setText("确定");
		// onClick acts only when the clicked view's id is right_title, so that is the id this
		// confirm text must carry.
		getRightText().setOnClickListener(this);
		if (!TextUtils.isEmpty(editInfo)) {
			info.setText(editInfo);
			// Putting the cursor after the prefilled name lets the user append or delete from the
			// end straight away.
			info.setSelection(editInfo.length());
		}

	}

	@Override
	protected int setupDataView() {
		return R.layout.mp_im_activity_group_name;
	}

	@Override
	protected void initDataView() {
		delete = (ImageView) findViewById(R.id.ima_delete_searchbyname);
		info = (EditText) findViewById(R.id.edit_changinfo);
		info.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is hidden and made unclickable whenever the field is empty,
				// including the moment after it is cleared.
				if (TextUtils.isEmpty(s.toString())) {
					delete.setVisibility(View.GONE);
					delete.setClickable(false);
				} else {
					delete.setVisibility(View.VISIBLE);
					delete.setClickable(true);
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged above, which hides the icon again.
				info.setText("");
			}
		});
	}

	@Override
	protected void getExras() {

		Bundle bundle = getIntent().getExtras();
		editInfo = bundle.getString("name");
		roomid = bundle.getString("bid");
		// Bundle.getBoolean gives false for a missing key, so save defaults to false here.
		save = bundle.getBoolean("save");
		top = bundle.getBoolean("top");
		remind = bundle.getBoolean("remind");
	}

	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.right_title) {
			changeGroupName();

		}
	}

	private void changeGroupName() {
		// Only the emptiness and unchanged checks use the trimmed text. The length check and the
		// name sent use the raw text, so "  ab  " passes as "ab" but is sent as six characters.
		String infotext = info.getText().toString().trim();
		if (TextUtils.isEmpty(infotext)) {
			ToastUtil.showShortToast(this, "群聊名称不能为空");
			return;
		}
		// An unchanged name closes the screen without a request and without setting a result.
		if (infotext.equals(editInfo)) {
			finish();
			return;
		}
		// length counts UTF-16 units, so a name of ten Chinese characters passes while eleven are
		// rejected.
		if (info.getText().toString().length() > 10) {
			ToastUtil.showShortToast(this, "群昵称长度不能超过10个字");
			return;
		}
		// save, top and remind are passed back as received, so the update changes only the name.
		RoomBean roomBean = new RoomBean();
		roomBean.setRoomID(roomid);
		roomBean.setSave(save);
		roomBean.setTop(top);
		roomBean.setRemind(remind);
		roomBean.setRoomName(info.getText().toString());
		IMClient.groupManager().updateGroupInfo(roomBean, new ResultCallback<Boolean>() {
			@Override
			public void onStart() {
				AppDialogUtil.getInstance(GroupNameActivity.this).showProgressDialog("修改中");
			}

			@Override
			public void onSuccess(Boolean bean) {
				AppDialogUtil.getInstance(GroupNameActivity.this).cancelProgressDialogImmediately();
				if (bean) {
					// editInfo is updated so that a later unchanged check compares against the
					// saved name.
					editInfo = info.getText().toString();
					DBGroupChatLogs.changeRoomName(GroupNameActivity.this.getApplicationContext(), roomid, info.getText().toString());
					EventBusUtil.sendEvent(MessageEvent.getInstance(10010, true));
					Intent intent = new Intent();
					intent.putExtra("title", info.getText().toString());
					// GroupManageActivity's case 6 reads "title" whenever data is non-null,
					// without checking this result code.
					setResult(1, intent);
					finish();
				}else {
					ToastUtil.showShortToast(GroupNameActivity.this, "修改群名失败，请重试");
				}
			}

			@Override
			public void onError(final Exception exception) {
				AppDialogUtil.getInstance(GroupNameActivity.this).cancelProgressDialogImmediately();
				// Uses the server's message only for an ApiException with non-empty text, and a
				// generic retry toast otherwise.
				if (exception != null) {
					if (exception instanceof ApiException) {
						ApiException apiException = (ApiException) exception;
						ToastUtil.showShortToast(GroupNameActivity.this, TextUtils.isEmpty(apiException.getMessage()) ? "修改群名失败，请重试" : apiException.getMessage());
                    } else {
                        ToastUtil.showShortToast(GroupNameActivity.this, "修改群名失败，请重试");
                    }
                } else {
                    ToastUtil.showShortToast(GroupNameActivity.this, "修改群名失败，请重试");
                }
            }
        });
	}

	/**
	 * Returns true if any character falls in U+4E00 to U+9FA5; "ab中" gives true, "abc" gives
	 * false.
	 */
	public static boolean isContainChinese(String str) {

		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	// 验证字符串是否包含字母
	public static boolean isContainLetters(String string) {
		// Only ASCII letters count; for example "é1" returns false.
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			if (string.contains(String.valueOf(letter))) {
				return true;
			}
		}
		for (char letter = 'a'; letter <= 'z'; letter++) {
			if (string.contains(String.valueOf(letter))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The whole string must match .*\d+.*, meaning at least one digit somewhere; for example "ab3"
	 * returns true.
	 */
	public boolean hasDigit(String content) {

		boolean flag = false;
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(content);
		if (m.matches()) {
			flag = true;
		}
		return flag;
	}

}
