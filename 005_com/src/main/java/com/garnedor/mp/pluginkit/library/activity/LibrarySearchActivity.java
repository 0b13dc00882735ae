/*
 * Runs a keyword search over either library entries or products, chosen by the keytype extra, and
 * shows the results page by page in a pull-to-refresh list. A search starts from the Enter key,
 * the cancel button or the sort button. Each of these hides the other panels and calls
 * searchLibrary or searchProduct with page 1, while pull-to-refresh reloads page 1 and load-more
 * asks for the next page using the stored key and sort order. Results come back through
 * HttpCallback, which commits the page number, sort flag and data list and then rebuilds or
 * notifies the adapter. A global layout listener measures the soft keyboard and, while the comment
 * bar is open, scrolls the list so the item being commented on stays above it.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.customview.circle.CircleContract;
import com.garnedor.mp.pluginkit.customview.circle.CirclePresenter;
import com.garnedor.mp.pluginkit.customview.circle.CommentConfig;
import com.garnedor.mp.pluginkit.customview.circle.CommonUtils;
import com.garnedor.mp.pluginkit.library.adapter.CompanyAdapter;
import com.garnedor.mp.pluginkit.library.adapter.ProductListAdapter;
import com.garnedor.mp.pluginkit.library.adapter.SchoolLibraryListAdapter;
import com.garnedor.mp.pluginkit.library.adapter.SearchAdapter;
import com.garnedor.mp.pluginkit.library.bean.CommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.pluginkit.library.bean.ProductBean;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.OnRefreshData;
import com.garnedor.mp.uicore.customview.NoScrollListView;
import com.garnedor.mp.uicore.customview.pasteedittext.PasteListenerEditText;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibrarySearchActivity extends PluginBaseActivity implements View.OnClickListener, CircleContract.View{

	/**
	 * Values of the keytype extra. Any other value, including the default 0, matches neither
	 * constant, so no sort button is set up and every search path does nothing.
	 */
	public static final int SEARCH_TYPE_LIBRARY = 0x67;
	public static final int SEARCH_TYPE_PRODUCT = 0x68;
	private TextView cancleBtn;
	private EditText searchBar;
	private ListView list;
	private ListView workCircleList;
	private PullToRefreshLayout mPtrWorkCircleList;
	private LinearLayout noMsg;
	private TextView tip_msg1,tip_msg2;
	private int keytype;
	private List<Map<String, Object>> chatList;
	private List<LibraryBean> LibraryDatas;
	private List<ProductBean> productDatas;
	private SearchAdapter searchPeopeleAdapter;
	private SchoolLibraryListAdapter schoolLibraryListAdapter;
	private ProductListAdapter productListAdapter;
	private ImageView noData;
	private String orgId;
	private String mSearchKey;
	/**
	 * Last page that loaded successfully. It is set only in onSuccess, from the requested page
	 * string, so a failed load-more asks for the same next page again.
	 */
	private Integer mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
		super.onCreate(savedInstanceState);
		presenter = new CirclePresenter(this);
		setTitle("搜索");
		// initRightImage reads keytype and searchBar, and setViewTreeObserver reads bodyLayout, so
		// both need getExras and initDataView to have run first.
		initRightImage();
		setViewTreeObserver();
	}

	@Override
	protected int setupDataView() {
		return R.layout.plugin_activity_search;
	}

	/**
	 * Shows the sort button for the two search types and wires it to rerun page 1 in the order
	 * opposite to desc. Both branches are the same apart from which search they call.
	 */
	private void initRightImage(){
		switch (keytype){
			case SEARCH_TYPE_LIBRARY:
				getRightImage().setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams1 = getRightImage().getLayoutParams();
				layoutParams1.height = DensityUtil.dip2px(this,30);
				layoutParams1.width = DensityUtil.dip2px(this,67);
				getRightImage().setLayoutParams(layoutParams1);
				getRightImage().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String searchLibraryContent = searchBar.getText().toString().trim();
						if(TextUtils.isEmpty(searchLibraryContent)){
							Toast.makeText(LibrarySearchActivity.this,"没有输入任何内容",Toast.LENGTH_SHORT).show();
							return;
						}
						noMsg.setVisibility(View.GONE);
						list.setVisibility(View.GONE);
						noData.setVisibility(View.GONE);
						mPtrWorkCircleList.setVisibility(View.VISIBLE);
						// Passing !desc asks for the flipped order, but the field only flips when
						// searchLibrary's onSuccess stores it back, so after a failed request the
						// icon and the order stay as they were.
						searchLibrary(searchLibraryContent, "1",!desc);
					}
				});
				initRightImageResource();
				break;
			case SEARCH_TYPE_PRODUCT:
				getRightImage().setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = getRightImage().getLayoutParams();
				layoutParams.height = DensityUtil.dip2px(this,30);
				layoutParams.width = DensityUtil.dip2px(this,67);
				getRightImage().setLayoutParams(layoutParams);
				getRightImage().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String searchProductContent = searchBar.getText().toString().trim();
						if(TextUtils.isEmpty(searchProductContent)){
							Toast.makeText(LibrarySearchActivity.this,"没有输入任何内容",Toast.LENGTH_SHORT).show();
							return;
						}
						noMsg.setVisibility(View.GONE);
						list.setVisibility(View.GONE);
						noData.setVisibility(View.GONE);
						mPtrWorkCircleList.setVisibility(View.VISIBLE);
						searchProduct(searchProductContent, "1",!desc);
					}
				});
				initRightImageResource();
				break;
		}
	}
	/**
	 * Root of the search area, watched by setViewTreeObserver to measure the keyboard.
	 */
	private RelativeLayout bodyLayout;
	/**
	 * 监听布局变化，根据软键盘高度滚动列表
	 */
	private void setViewTreeObserver() {
		final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
		swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Rect r = new Rect();
				bodyLayout.getWindowVisibleDisplayFrame(r);
				int statusBarH =  getStatusBarHeight();
				int screenH = bodyLayout.getRootView().getHeight();
				// Forces the visible frame to start below the status bar, so the difference
				// computed next counts only what covers the bottom of the screen.
				if(r.top != statusBarH ){
					r.top = statusBarH;
				}
				// Example: a 1920 px root with a 72 px status bar and r.bottom 1920 gives 1920 -
				// 1848 = 72, which is below 150 and so treated as no keyboard; with r.bottom 1100
				// it gives 1920 - 1028 = 892, which counts as a keyboard.
				int keyboardH = screenH - (r.bottom - r.top);

				// Layout passes that don't change the measured height return here, so the scroll
				// below runs once per keyboard change.
				if(keyboardH == currentKeyboardH){
					return;
				}

				currentKeyboardH = keyboardH;
				// These values feed getListviewOffset in the scroll call below.
				screenHeight = screenH;
				editTextBodyHeight = commentEdit.getHeight();
				// Under 150 px the keyboard is taken as closed, so the comment bar is hidden with
				// a null config, which leaves its text and hint alone.
				if(keyboardH < 150){
					updateEditTextBodyVisible(View.GONE, null);
					return;
				}
				if(workCircleList != null){
					if(commentConfig != null){
						// Scrolls the item at circlePosition to the offset from getListviewOffset.
						// commentConfig is non-null only after updateEditTextBodyVisible has been
						// given one.
						workCircleList.smoothScrollToPositionFromTop(commentConfig.circlePosition, getListviewOffset(commentConfig));
					}
				}
			}
		});

	}
	/**
	 * 排序方式，true 为降序
	 */
	private boolean desc = true;
	private CompanyAdapter mCompanyAdapter;
	/**
	 * Picks the sort icon from the theme and desc: the blue pair only for blueTheme, and the
	 * orange pair for an empty theme name or any other name.
	 */
	private void initRightImageResource(){
		if(TextUtils.isEmpty(getThemType())){
			getRightImage().setImageResource(desc?R.mipmap.plugin_library_desc_orange:R.mipmap.plugin_library_asc_orange);
		}else{
			switch (getThemType()){
				case "blueTheme":
					getRightImage().setImageResource(desc?R.mipmap.plugin_library_desc_blue:R.mipmap.plugin_library_asc_blue);
					break;
				case "orangeTheme":
					getRightImage().setImageResource(desc?R.mipmap.plugin_library_desc_orange:R.mipmap.plugin_library_asc_orange);
					break;
				default:
					getRightImage().setImageResource(desc?R.mipmap.plugin_library_desc_orange:R.mipmap.plugin_library_asc_orange);
					break;
			}
		}
	}

	@Override
	protected void getExras() {
		Intent intent = getIntent();
		// A missing keytype becomes 0, which neither search type matches. Missing orgId and bid
		// become empty strings, and bid is the typeId sent as the third request parameter.
		keytype = intent.getIntExtra("keytype", 0);
		orgId = intent.getStringExtra("orgId") == null ? "" : intent.getStringExtra("orgId");
		typeId = intent.getStringExtra("bid") == null ? "" : intent.getStringExtra("bid");
	}

	@Override
	protected void initDataView() {
		cancleBtn = (TextView) findViewById(R.id.cancleButton);
		searchBar = (EditText) findViewById(R.id.searchBarEdit);
		list = (ListView) findViewById(R.id.searchChatList);
		mPtrWorkCircleList = (PullToRefreshLayout) findViewById(R.id.ptr_workcircle);
		workCircleList = (ListView) findViewById(R.id.workcircle_list);
		noMsg = (LinearLayout) findViewById(R.id.ll_nomsg);
		tip_msg1 = (TextView) findViewById(R.id.tip_msg1);
		tip_msg2 = (TextView) findViewById(R.id.tip_msg2);
		noData = (ImageView) findViewById(R.id.nodata_search);
		bodyLayout = (RelativeLayout) findViewById(R.id.rela_search_zone);
		editText = (PasteListenerEditText) findViewById(R.id.et_chat_message);
		sendComment = (TextView) findViewById(R.id.tv_send_msg);
		commentEdit = (LinearLayout) findViewById(R.id.ll_operate);
		searchRelative = (RelativeLayout) findViewById(R.id.rela_search);
		list.setDivider(new ColorDrawable(getResources().getColor(R.color.color4)));
		// Half of one dip in pixels, rounded down by integer division.
		list.setDividerHeight(DensityUtil.dip2px(this, 1) / 2);
		// Both search types give the result list the same 7 dip divider.
		switch (keytype) {
		case SEARCH_TYPE_LIBRARY:
			workCircleList.setDivider(getResources().getDrawable(R.color.library_list_space));
			workCircleList.setDividerHeight(DensityUtil.dip2px(this, 7.0f));
			break;
		case SEARCH_TYPE_PRODUCT:
			workCircleList.setDivider(getResources().getDrawable(R.color.library_list_space));
			workCircleList.setDividerHeight(DensityUtil.dip2px(this, 7.0f));
			break;
		}
		setListener();
	}

	@Override
	protected void setListener() {
				cancleBtn.setOnClickListener(this);
		searchBar.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Handles only the key release, so one Enter press starts one search. False is
				// returned in every case, which leaves the event unconsumed for other handlers.
				if (event.getAction() == KeyEvent.ACTION_UP) { // 抬起
					if (keyCode == KeyEvent.KEYCODE_ENTER) { // 回车键
						// 先隐藏键盘
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						LibrarySearchActivity.this.doSearch();
						return false;
					}
					return false;
				}
				return false;
			}
		});
		mPtrWorkCircleList.setOnStartListener(new BasePullToRefresh.OnStartListener() {
			@Override
			public void onStartRefresh(BasePullToRefresh view) {
				// Pull-to-refresh resets to page 1 before the request and reuses the last key and
				// the committed desc, not whatever is now typed in the search bar.
				mPage = 1;
				if(keytype == SEARCH_TYPE_LIBRARY){
					searchLibrary(mSearchKey, mPage.toString(),desc);
				}else if(keytype == SEARCH_TYPE_PRODUCT){
					searchProduct(mSearchKey, mPage.toString(),desc);
				}
			}

			@Override
			public void onStartLoadmore(BasePullToRefresh view) {
				// Load-more asks for mPage + 1 without changing mPage, and onSuccess advances it;
				// for example, after page 3 has loaded, the next request is for page 4.
				String nextPage = String.valueOf(mPage + 1);
				if(keytype == SEARCH_TYPE_LIBRARY){
					searchLibrary(mSearchKey, nextPage,desc);
				}else if(keytype == SEARCH_TYPE_PRODUCT){
					searchProduct(mSearchKey, nextPage,desc);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher(){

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
				// Send is enabled only while the input holds text. Whitespace still counts here;
				// the click handler trims it away.
				if(TextUtils.isEmpty(s.toString())){
					sendComment.setEnabled(false);
					sendComment.setBackgroundResource(R.drawable.plugin_button_gray);
				}else{
					sendComment.setEnabled(true);
					sendComment.setBackgroundResource(R.drawable.plugin_button_blue_selector);
				}
			}
			
		});
		sendComment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The trimmed text must be 1 to 200 characters. An empty or longer entry shows a
				// toast and keeps the bar open, while valid text, or a missing presenter, closes
				// the bar and hides the keyboard.
				if (null != presenter) {
					String content = editText.getText().toString().trim();
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(LibrarySearchActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
						return;
					} else if (content.length() > 200) {
						ToastUtil.showShortToast(LibrarySearchActivity.this, "字数超过限制，最大200字符");
						return;
					}
				}
				updateEditTextBodyVisible(View.GONE, null);
			}
			
		});
		
	}

	/**
	 * Sends a library search for one page and commits its results in the callback. The key is
	 * stored at once so later refresh and load-more reuse it, while page and desc are captured as
	 * finals for the callback and become mPage and this.desc only on success.
	 */
	private void searchLibrary(String searchLibraryContent, final String page, final boolean desc) {
		mSearchKey = searchLibraryContent;
		Request request = new Request(this);
		request.setBusinessID("J_W_0008");
		// Sort rules go as a JSON list of two maps in a fixed order: SHOWORDER first, then
		// CREATETIME, both with the same SC value of DESC or ASC.
		List<HashMap<String, String>> sort = new ArrayList<>();
		HashMap<String, String> conditionMap = new HashMap<>();
		conditionMap.put("field", "SHOWORDER");
		conditionMap.put("SC", desc?"DESC":"ASC");
		sort.add(conditionMap);
		conditionMap = new HashMap<>();
		conditionMap.put("field","CREATETIME");
		conditionMap.put("SC", desc?"DESC":"ASC");
		sort.add(conditionMap);
		// The parameters go by position: key, sort JSON, typeId, page size 15, page number,
		// current user id. The size must match the 15 used below to tell whether more pages exist.
		List<String> params = new ArrayList<>();
		params.add(searchLibraryContent);
		params.add(GsonUtil.getInstance().toJson(sort));
		params.add(typeId);
		params.add("15");
		params.add(page);
		params.add(SDKInit.getUser().getUid());
		request.setParams(params);
		MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<LibraryBean>>() {

			@Override
			public void onStart() {
				AppDialogUtil.getInstance(LibrarySearchActivity.this).showProgressDialog("加载中");
			}

			@Override
			public void onSuccess(PageDTO<LibraryBean> e) {
				LibrarySearchActivity.this.desc= desc;
				initRightImageResource();
				mPage = Integer.parseInt(page);
				List<LibraryBean> zoneList = e.getList();
				// Page 1 replaces the list and chooses between showing the empty image and the
				// list. Later pages append to the same list the adapter already holds.
				if(mPage == 1){
					if(zoneList == null || zoneList.size() < 1){
						noData.setVisibility(View.VISIBLE);
						noMsg.setVisibility(View.GONE);
						workCircleList.setVisibility(View.GONE);
					}else{
						noData.setVisibility(View.GONE);
						workCircleList.setVisibility(View.VISIBLE);
						noMsg.setVisibility(View.GONE);
					}
					LibrarySearchActivity.this.LibraryDatas = zoneList;
					mPtrWorkCircleList.refreshSuccess();
				}else{
					if(zoneList != null){
						LibrarySearchActivity.this.LibraryDatas.addAll(zoneList);
					}
					mPtrWorkCircleList.loadmoreSuccess();
				}
				// A short page ends paging. With 15 rows per page, a page of 9 rows turns
				// load-more off, while a full 15 keeps it on even if nothing follows.
				if(zoneList == null || zoneList.size() < 15){
					mPtrWorkCircleList.setLoadmoreable(false);
				}else{
					mPtrWorkCircleList.setLoadmoreable(true);
				}
				// A new adapter is built for page 1 because LibraryDatas now points at a new list.
				// For later pages the appended list is shared, so a notify is enough.
				if (schoolLibraryListAdapter == null || mPage == 1) {
					schoolLibraryListAdapter = new SchoolLibraryListAdapter(LibrarySearchActivity.this,
							LibrarySearchActivity.this.LibraryDatas,"");
					// The adapter's refresh hook reruns page 1 with the key current at that time
					// and the desc captured for this request.
					schoolLibraryListAdapter.setOnRefreshData(new OnRefreshData(){
						public void onRefreshData() {
							searchLibrary(mSearchKey, "1", desc);
						}
					});
					workCircleList.setAdapter(schoolLibraryListAdapter);
				}else{
					schoolLibraryListAdapter.notifyDataSetChanged();
				}
				AppDialogUtil.getInstance(LibrarySearchActivity.this).cancelProgressDialogImmediately();
			}
			@Override
			public void onError(Exception e) {
				AppDialogUtil.getInstance(LibrarySearchActivity.this).cancelProgressDialogImmediately();
				noMsg.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				// The failing page decides which indicator reports the error. mPage, desc and the
				// shown data stay unchanged.
				if ("1".equals(page)) { // 第一页,刷新错误
					mPtrWorkCircleList.refreshFailed();
				} else { // 加载其他页,显示加载页失败
					mPtrWorkCircleList.loadmoreFailed();
				}
			}
		});
	}

	/**
	 * Mirrors searchLibrary for products, with a different business ID, storing rows in
	 * productDatas and using ProductListAdapter. The progress dialog is closed at the start of
	 * onSuccess rather than at its end.
	 */
	private void searchProduct(String searchProductContent, final String page, final boolean desc) {
		mSearchKey = searchProductContent;
		Request request = new Request(this);
		request.setBusinessID("J_C_0001");
		List<HashMap<String, String>> sort = new ArrayList<>();
		HashMap<String, String> conditionMap = new HashMap<>();
		conditionMap.put("field","SHOWORDER");
		conditionMap.put("SC", desc?"DESC":"ASC");
		sort.add(conditionMap);
		conditionMap = new HashMap<>();
		conditionMap.put("field","CREATETIME");
		conditionMap.put("SC", desc?"DESC":"ASC");
		sort.add(conditionMap);
		List<String> params = new ArrayList<>();
		params.add(searchProductContent);
		params.add(GsonUtil.getInstance().toJson(sort));
		params.add(typeId);
		params.add("15");
		params.add(page);
		params.add(SDKInit.getUser().getUid());
		request.setParams(params);
		MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<ProductBean>>() {

			@Override
			public void onStart() {
				AppDialogUtil.getInstance(LibrarySearchActivity.this).showProgressDialog("加载中");
			}

			@Override
			public void onSuccess(PageDTO<ProductBean> e) {
				AppDialogUtil.getInstance(LibrarySearchActivity.this).cancelProgressDialogImmediately();
				LibrarySearchActivity.this.desc = desc;
				initRightImageResource();
				mPage = Integer.parseInt(page);
				List<ProductBean> zoneList = e.getList();
				if(mPage == 1){
					if(zoneList == null || zoneList.size() < 1){
						noData.setVisibility(View.VISIBLE);
						noMsg.setVisibility(View.GONE);
						workCircleList.setVisibility(View.GONE);
					}else{
						noData.setVisibility(View.GONE);
						workCircleList.setVisibility(View.VISIBLE);
						noMsg.setVisibility(View.GONE);
					}
					LibrarySearchActivity.this.productDatas = zoneList;
					mPtrWorkCircleList.refreshSuccess();
				}else{
					if(zoneList != null){
						LibrarySearchActivity.this.productDatas.addAll(zoneList);
					}
					mPtrWorkCircleList.loadmoreSuccess();
				}
				if(zoneList == null || zoneList.size() < 15){
					mPtrWorkCircleList.setLoadmoreable(false);
				}else{
					mPtrWorkCircleList.setLoadmoreable(true);
				}
				if (productListAdapter == null || mPage == 1) {
					productListAdapter = new ProductListAdapter(LibrarySearchActivity.this,
							LibrarySearchActivity.this.productDatas);
					productListAdapter.setOnRefreshData(new OnRefreshData(){
						public void onRefreshData() {
							searchProduct(mSearchKey, "1", desc);
						}
					});
					workCircleList.setAdapter(productListAdapter);
				}else{
					productListAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onError(Exception e) {
				AppDialogUtil.getInstance(LibrarySearchActivity.this).cancelProgressDialogImmediately();
				noMsg.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				if ("1".equals(page)) { // 第一页,刷新错误
					mPtrWorkCircleList.refreshFailed();
				} else { // 加载其他页,显示加载页失败
					mPtrWorkCircleList.loadmoreFailed();
				}
			}
		});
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
	public void onClick(View v) {
		// The button with the cancleButton id runs the search rather than leaving the screen.
		if (v.getId() == R.id.cancleButton) {
			doSearch();
		}
	}

	/**
	 * Runs page 1 of the search for the current keytype with the committed sort order. It first
	 * hides the plain list, empty image and message panel and shows the pull-to-refresh area.
	 * Empty input only shows a toast.
	 */
	private void doSearch() {
		if (!TextUtils.isEmpty(searchBar.getText().toString())) {
			switch (keytype) {
			case SEARCH_TYPE_LIBRARY:
				String searchLibraryContent = searchBar.getText().toString().trim();
				noMsg.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				mPtrWorkCircleList.setVisibility(View.VISIBLE);
				searchLibrary(searchLibraryContent, "1",desc);
				break;
			case SEARCH_TYPE_PRODUCT:
				String searchProductContent = searchBar.getText().toString().trim();
				noMsg.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				mPtrWorkCircleList.setVisibility(View.VISIBLE);
				searchProduct(searchProductContent,"1", desc);
				break;
			}
		} else {
			Toast.makeText(this, "没有输入任何内容", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void update2AddComment(int circlePosition, CommentBean addItem) {
		// Clears the input once the presenter reports an added comment.
		editText.setText("");
	}

	@Override
	public void update2AddLibraryComment(int circlePosition, LibraryCommentBean addItem) {

	}

	@Override
	public void update2AddProdiuctComment(int circlePosition, ProductCommentBean addItem) {

	}

	/**
	 * Stores the config for the layout listener, measures the target item before the keyboard is
	 * shown, and then opens or closes the keyboard to match the bar.
	 */
	@Override
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig1) {
		commentConfig = commentConfig1;
		commentEdit.setVisibility(visibility);
		measureCircleItemHighAndCommentItemOffset(commentConfig);
		if(View.VISIBLE==visibility){
			editText.requestFocus();
			//弹出键盘
			CommonUtils.showSoftInput(editText.getContext(), editText);
			
		}else if(View.GONE==visibility){
			//隐藏键盘
			CommonUtils.hideSoftInput(editText.getContext(), editText);
		}
		// A reply puts the reply target's user name into the hint, and any other type clears both
		// hint and text. A null config leaves both as they are.
		if(commentConfig != null){
			if(commentConfig.commentType == CommentConfig.Type.REPLY){
				editText.setText("");
				editText.setHint("回复" + commentConfig1.replyUser.getUserName()+ ":");
			}else{
				editText.setHint("");
				editText.setText("");
			}
		}
	}

	private CommentConfig commentConfig = null;
	private int currentKeyboardH; // 软件盘的高度
	private int screenHeight;
	private int editTextBodyHeight;
	private  PasteListenerEditText editText;
	private TextView sendComment;
	private LinearLayout commentEdit;
	/**
	 * Height of the commented item and, for replies, the space below the chosen comment row inside
	 * it. Both are measured in measureCircleItemHighAndCommentItemOffset and read by
	 * getListviewOffset.
	 */
	private int selectCircleItemH;
	private int selectCommentItemOffset;
	private RelativeLayout searchRelative;
	private CirclePresenter presenter;
	/**
	 * 获取状态栏的高度
	 */
	private int getStatusBarHeight() {
		// Looks up the system dimen status_bar_height and returns 0 if it is absent or the lookup
		// throws.
		int result= 0;
		try {
			int resourceId= this.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(resourceId>0)
			{
				result= this.getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
	private int getListviewOffset(CommentConfig commentConfig) {
		if (commentConfig == null) {
			return 0;
		}
		int offset = 0;
		// Space left above the item once the item, keyboard, comment bar, toolbar and search bar
		// are taken from the screen height, e.g. 1920 - 400 - 892 - 120 - 144 - 100 = 264 px. This
		// is the distance from the list top that is passed to the scroll call.
		offset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - this.getToolbar().getHeight() - searchRelative.getHeight();
		// For a reply, the gap below the chosen comment row is added. This moves the item down so
		// that row, rather than the item's bottom, sits above the comment bar.
		if (commentConfig.commentType == CommentConfig.Type.REPLY) {
			offset += selectCommentItemOffset;
		}
		return offset;
	}
	private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
		if (commentConfig == null) {
			return;
		}
		int firstPosition = workCircleList.getFirstVisiblePosition();
		// ListView children are indexed from the first visible row, so circlePosition 12 with row
		// 10 first visible is child 2. An item that is off screen gives null, and the previous
		// heights stay.
		View selectCircleItem = workCircleList.getChildAt(commentConfig.circlePosition - firstPosition);
		
		if (selectCircleItem != null) {
			selectCircleItemH = selectCircleItem.getHeight();
		}
		if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
			NoScrollListView commentLv = (NoScrollListView)selectCircleItem.findViewById(R.id.listView_commnet);
			if (commentLv != null) {
				View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
				if (selectCommentItem != null) {
					selectCommentItemOffset = 0;
					View parentView;
					// Walks up from the comment row to the item, adding at each level the parent's
					// height minus the child's bottom. For example, a row ending at 80 in a 200 px
					// list, with that list ending at 500 in a 600 px item, gives 120 + 100 = 220
					// px.
					do {
						int subItemBottom = selectCommentItem.getBottom();
						parentView = (View) selectCommentItem.getParent();
						if (parentView != null) {
							selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
						}
						selectCommentItem = parentView;
					} while (parentView != null && parentView != selectCircleItem);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent returns before super, so the base class never sees results that
		// carry no data.
		if (data == null) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 联系人列表点击事件
	 */
	private class ContactsItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Opens the contact screen by route, passing the user id and name of the clicked row taken
		 * from searchPeopeleAdapter.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//传递参数
			ARouter.getInstance().build("/contact/contactInfoactivity")
					.withString("userID", searchPeopeleAdapter.getList().get(position).getUserID())
					.withString("title", searchPeopeleAdapter.getList().get(position).getUserName())
					.navigation();
		}

	}
	/**
	 * Value of the bid extra, never null, sent as the third parameter of both searches.
	 */
	private String typeId;
}
