/*
 * Runs a colleague search screen in which the launching intent's keytype picks the mode, and only
 * mode 101 (SEARCH_TYPE_CONTACTS) sets up the SearchAdapter, hint texts and item clicks. The
 * confirm button or a released Enter key calls doSearch, which rejects empty input and then asks
 * ContactClient to search by the typed text and the intent's orgId. Results fill the adapter, and
 * each user's modify time is written to shared preferences on a background task. Errors show retry
 * views only while the list is still empty. Tapping a result opens ContactInfoActivity with that
 * user's name and ID.
 */
package com.garnedor.mp.contactkit.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.adapter.SearchAdapter;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.util.List;

public class ContactSearchActivity extends ContactBaseActivity implements View.OnClickListener
{

	/**
	 * The launching intent must put this value under "keytype" to enable contact search. Any other
	 * value leaves the list without an adapter and makes doSearch do nothing.
	 */
	public static final int SEARCH_TYPE_CONTACTS = 101;
	private ListView list;
	private EditText searchBar;
	private LinearLayout noMsg;
	private HttpNoticeView httpNoticeView;
	private TextView confirmBtn;
	private TextView tip_msg1;
	private TextView tip_msg2;

	private SearchAdapter searchPeopeleAdapter;
	/**
	 * Read once in getExras and defaults to 0 when absent, which matches no search mode.
	 */
	private int keytype;
	/**
	 * Never null: a missing extra becomes an empty string before it reaches searchContact.
	 */
	private String orgId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
		super.onCreate(savedInstanceState);
		// Starts hidden; onSuccess shows it again through showNoData when a search finds nobody.
		hideNoticeView();
	}

	@Override
	protected int setupDataView()
	{
		return R.layout.mp_contact_activity_search;
	}

	/**
	 * Hides the toolbar's right image only in contact mode. Other modes leave it as the base class
	 * set it.
	 */
	private void initRightImage()
	{
		switch (keytype)
		{
			case SEARCH_TYPE_CONTACTS:
			{
				getRightImage().setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void getExras()
	{
		Intent intent = getIntent();
		keytype = intent.getIntExtra("keytype", 0);
		// getStringExtra is called twice, and the second call supplies the value whenever the
		// first is non-null.
		orgId = intent.getStringExtra("orgId") == null ? "" : intent.getStringExtra("orgId");
	}

	@Override
	protected void initDataView()
	{
		confirmBtn = findViewById(R.id.confirm);
		httpNoticeView = findViewById(R.id.rl_http_notice);
		searchBar = findViewById(R.id.searchBarEdit);
		list = findViewById(R.id.searchChatList);
		noMsg = findViewById(R.id.ll_nomsg);
		tip_msg1 = findViewById(R.id.tip_msg1);
		tip_msg2 = findViewById(R.id.tip_msg2);
		list.setDivider(new ColorDrawable(getResources().getColor(R.color.color5)));
		list.setDividerHeight(1);

		confirmBtn.setOnClickListener(this);

		// The listener returns false in every case, so the EditText still handles the key itself
		// after the search starts.
		searchBar.setOnKeyListener((v, keyCode, event) ->
		{
			if (event.getAction() == KeyEvent.ACTION_UP)
			{// 只处理抬起事件，避免回车键触发两次搜索
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive())
					{
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					doSearch();
				}
			}
			return false;
		});

		// Without mode 101, searchPeopeleAdapter stays null and the list gets no click listener.
		switch (keytype)
		{
			case SEARCH_TYPE_CONTACTS:
			{
				tip_msg1.setText("联系人搜索");
				tip_msg2.setText("搜索公司通讯录中的同事");
				searchPeopeleAdapter = new SearchAdapter(this);
				list.setAdapter(searchPeopeleAdapter);
				list.setOnItemClickListener(new ContactsItemClickListener());
				break;
			}
			default:
				break;
		}
		setTitle("搜索");
		initRightImage();
	}

	@Override
	protected boolean onKeyBack()
	{
		return false;
	}

	@Override
	protected boolean onKeyMenu()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		if (i == R.id.confirm)
		{
			doSearch();

		}
	}

	/**
	 * Checks the raw text, so input made only of spaces counts as non-empty and is sent to the
	 * search.
	 */
	private void doSearch()
	{
		if (!TextUtils.isEmpty(searchBar.getText().toString()))
		{
			switch (keytype)
			{
				case SEARCH_TYPE_CONTACTS:
				{
					searchContact();
					break;
				}
				default:
					break;
			}
		}
		else
		{
			Toast.makeText(this, "没有输入任何内容", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Also serves as the retry action of the error views, which re-read whatever text is in the
	 * search bar at the time of the retry.
	 */
	private void searchContact()
	{
		ContactClient.getInstance().searchContact(searchBar.getText().toString(), orgId, false, new ResultCallback<List<RosterBean>>()
		{

			@Override
			public void onStart()
			{
				AppDialogUtil.getInstance(ContactSearchActivity.this).showProgressDialog("搜索中...");
			}

			@Override
			public void onSuccess(List<RosterBean> rosterBeans)
			{
				AppDialogUtil.getInstance(ContactSearchActivity.this).cancelProgressDialogImmediately();
				// Null and empty results are treated alike. The list is hidden rather than
				// cleared, so the adapter keeps the previous rows.
				if (rosterBeans == null || rosterBeans.size() < 1)
				{
					httpNoticeView.showNoData();
					noMsg.setVisibility(View.GONE);
					list.setVisibility(View.GONE);
				}
				else
				{
					httpNoticeView.hide();
					// Stores each user's modify time under their user ID in the preferences named
					// by UICoreConst.HANDERSPNAME, off the main thread. The list below updates at
					// once without waiting for this.
					new AsyncTask<Void, Void, Void>()
					{
						@Override
						protected Void doInBackground(Void... voids)
						{
							SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(ContactSearchActivity.this, "",
									UICoreConst.HANDERSPNAME);
							for (RosterBean rosterBean : rosterBeans)
							{
								sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());
							}
							return null;
						}
					}.execute(new Void[0]);
					list.setVisibility(View.VISIBLE);
					noMsg.setVisibility(View.GONE);
					searchPeopeleAdapter.updateListView(rosterBeans);
					// Jumps back to the first row so a new result set does not open at the old
					// scroll position.
					list.setSelection(0);
				}
			}

			@Override
			public void onError(Exception error)
			{
				// Error views appear only when no rows are on screen. If earlier results are still
				// listed, a failure only dismisses the progress dialog.
				if (searchPeopeleAdapter == null || searchPeopeleAdapter.getCount() < 1)
				{
					if (error instanceof ApiException)
					{
						ApiException serverException = (ApiException) error;
						// A no-connection code shows the data error view, any other API code shows
						// the net error view with the server's message, and a non-API exception
						// shows a generic message.
						if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode())
						{
							showDataErrorView(click -> searchContact());
						}
						else
						{
							showNetErrorView(click -> searchContact(), serverException.getMessage());
						}
					}
					else
					{
						showNetErrorView(click -> searchContact(), "出错啦!");
					}
				}
				// Runs on every error path, including when rows already exist.
				AppDialogUtil.getInstance(ContactSearchActivity.this).cancelProgressDialogImmediately();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null result intent returns early, so super.onActivityResult is skipped for results
		// that carry no data.
		if (data == null)
		{
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks the row up by position in the adapter's current list, so that list must match what the
	 * ListView displays.
	 */
	private class ContactsItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent = new Intent(ContactSearchActivity.this, ContactInfoActivity.class);
			Bundle data = new Bundle();
			data.putString("title", searchPeopeleAdapter.getList().get(position).getUserName());
			data.putString("userID", searchPeopeleAdapter.getList().get(position).getUserID());
			intent.putExtras(data);
			startActivity(intent);
		}
	}
}
