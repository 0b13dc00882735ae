/*
 * Searches the stored chat logs for a typed keyword and opens the chosen hit in ChatActivity.
 * initDataView reads keytype, so getExras must run before it. Only SEARCH_TYPE_CHAT gets the
 * conversation adapter and the row click handler. Pressing Enter in the search bar or tapping
 * cancleButton both call doSearch. doSearch queries DBChatLogs synchronously and either passes the
 * rows to the adapter or shows the no-data state. A row click rebuilds a ModeFrameBean from the
 * row's map and starts ChatActivity with it.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.SearchConversationAdapter;
import com.garnedor.mp.imkit.util.CommonUtils;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;
import java.util.Map;

/** 会话搜索 */
public class ChatSearchActivity extends ChatBaseActivity implements View.OnClickListener {


  /**
   * 搜索类型: 聊天搜索
   */
  public static final int SEARCH_TYPE_CHAT = 100;
  
  /**
   * 类型标识
   */
  public static final String KRYTYPE = "keytype";
  
  // 输入栏
  private EditText searchBar;
  /**
   * Bound to R.id.cancleButton; onClick treats this view as the search trigger, not as a cancel
   * action.
   */
  private TextView cancleBtn;
  private ListView list;
  private LinearLayout noMsg;
  /**
   * Their text is set only for SEARCH_TYPE_CHAT; other types keep the layout's text.
   */
  private TextView tip_msg1, tip_msg2;
  

  
  /**聊天历史搜索Adapter*/
  private SearchConversationAdapter searchConversationAdapter = null;
  
  // 类型
  private int keytype;
  /**
   * Result of the last search. The click handler reads these keys from each row: "mode",
   * "senderCode", "receiverCode", "senderName", "reciverName" and "msgid".
   */
  private List<Map<String, Object>> chatList;
  private ImageView noData;
  /**
   * Shows the no-data state when a search finds nothing, and is hidden when a search finds rows.
   */
  private HttpNoticeView httpNoticeView;

  /**
   * The toolbar style is set ahead of super.onCreate, so it is in place for the base class's
   * creation work.
   */
  protected void onCreate(Bundle savedInstanceState) {
    setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
    super.onCreate(savedInstanceState);
    // 隐藏无网络提示
    hideNoticeView();
  }
  
  @Override
  protected int setupDataView() {
    return R.layout.mp_im_activity_search;
  }

  /**
   * 初始化右边图标
   */
  private void initRightImage() {
    // Only the chat search type is handled; for any other type the right image keeps whatever
    // state the base class gave it.
    switch (keytype) {
      case SEARCH_TYPE_CHAT:
        getRightImage().setVisibility(View.GONE);
        break;
    }
  }

  @Override
  protected void getExras() {
    Intent intent = getIntent();
    // Defaults to 0 when the extra is missing. 0 matches no case, so no adapter or row click
    // handler is installed, and doSearch does nothing for non-empty input.
    keytype = intent.getIntExtra(KRYTYPE, 0);
  }


  @Override
  protected void initDataView() {
    cancleBtn = findViewById(R.id.cancleButton);
    searchBar = findViewById(R.id.searchBarEdit);
    list = findViewById(R.id.searchChatList);
    noMsg = findViewById(R.id.ll_nomsg);
    tip_msg1 = findViewById(R.id.tip_msg1);
    tip_msg2 = findViewById(R.id.tip_msg2);
    noData = findViewById(R.id.nodata_search);
    httpNoticeView = findViewById(R.id.rl_http_notice);

    // A default divider is set first and then replaced in the chat case. Its height uses integer
    // division: where 1dp is 3px, 3 / 2 gives 1px; where 1dp is 1px, it gives 0.
    list.setDivider(new ColorDrawable(getResources().getColor(R.color.color5)));
    list.setDividerHeight(DensityUtil.dip2px(this, 1) / 2);
    switch (keytype) {
      case SEARCH_TYPE_CHAT:
        list.setDivider(getResources().getDrawable(R.color.uicore_white));
        list.setDividerHeight(0);
        tip_msg1.setText("会话搜索");
        tip_msg2.setText("搜索你参与的会话及会话内容");
        searchConversationAdapter = new SearchConversationAdapter(this);
        list.setAdapter(searchConversationAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows of view type 1 open a chat; clicks on rows of any other view type do
            // nothing.
            int type = searchConversationAdapter.getItemViewType(position);
            switch (type) {
              case 1:
                List<Map<String, Object>> msgData = searchConversationAdapter.getChatList();
                // The list position indexes the adapter's chat list directly, so each row position
                // must line up with that list.
                Map<String, Object> msgEx = msgData.get(position);
                ChatMode mode = (ChatMode) msgEx.get("mode");
                String senderCode = (String) msgEx.get("senderCode");
                String receiverCode = (String) msgEx.get("receiverCode");
                String senderName = (String) msgEx.get("senderName");
                // The key is spelled "reciverName", and it must match the key the producer of the
                // row maps writes.
                String receiverName = (String) msgEx.get("reciverName");
                String msgId = (String) msgEx.get("msgid");
                // The current user's id decides which side of a one-to-one message is the peer.
                String code = SDKInit.getUser().getUid();
                Intent intent = new Intent(ChatSearchActivity.this, ChatActivity.class);
                if (ChatMode.CHAT == mode) {
                  RosterBean rosterBean = new RosterBean();
                  // Example: uid "u1", senderCode "u1", receiverCode "u2" opens the chat with u2.
                  // If neither code is the current user, a toast is shown and nothing is started.
                  if (code.equals(senderCode)) {
                    rosterBean.setUserID(receiverCode);
                    rosterBean.setUserName(receiverName);
                  } else if (code.equals(receiverCode)) {
                    rosterBean.setUserID(senderCode);
                    rosterBean.setUserName(senderName);
                  } else {
                    ToastUtil.showShortToast(ChatSearchActivity.this, "未知用户");
                    return;
                  }
                  ModeFrameBean modeFrameBean = new ModeFrameBean();
                  modeFrameBean.setSenderName(SDKInit.getUser().getName());
                  modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                  modeFrameBean.setReceiverName(rosterBean.getUserName());
                  modeFrameBean.setReceiverCode(rosterBean.getUserID());
                  modeFrameBean.setMode(ChatMode.CHAT);
                  // ChatActivity receives the frame, a fromSearch flag and the hit's message id.
                  intent.putExtra("modeFrameBean", modeFrameBean);
                  intent.putExtra("fromSearch", true);
                  intent.putExtra("id", msgId);
                  startActivity(intent);
                } else if (ChatMode.GROUPCHAT == mode) {
                  ModeFrameBean modeFrameBean = new ModeFrameBean();
                  modeFrameBean.setSenderName(SDKInit.getUser().getName());
                  modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                  modeFrameBean.setReceiverName(receiverName);
                  modeFrameBean.setReceiverCode(receiverCode);
                  modeFrameBean.setMode(ChatMode.GROUPCHAT);
                  intent.putExtra("modeFrameBean", modeFrameBean);
                  intent.putExtra("num", "");
                  intent.putExtra("fromSearch", true);
                  intent.putExtra("id", msgId);
                  startActivity(intent);
                } else if (ChatMode.PUBPLAT == mode) {
                  ModeFrameBean modeFrameBean = new ModeFrameBean();
                  modeFrameBean.setSenderName(SDKInit.getUser().getName());
                  modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                  modeFrameBean.setReceiverName(receiverName);
                  modeFrameBean.setReceiverCode(receiverCode);
                  modeFrameBean.setMode(ChatMode.PUBPLAT);
                  intent.putExtra("modeFrameBean", modeFrameBean);
                  intent.putExtra("num", "");
                  intent.putExtra("fromSearch", true);
                  intent.putExtra("id", msgId);
                  startActivity(intent);
                }
                break;
            }
          }
        });
        break;
    }
    cancleBtn.setOnClickListener(this);
    // The key listener acts only on ACTION_UP of Enter, so a single key press runs one search
    // rather than one for the down event and one for the up event.
    searchBar.setOnKeyListener((v, keyCode, event) -> {
      if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果焦点有则隐藏软键盘
        if (imm.isActive()) {
          imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        // 执行搜索
        doSearch();
      }
      // Returning false lets the key event continue to the EditText's normal handling.
      return false;
    });

    // The title is set after the views are bound.
    setTitle("会话搜索");
    initRightImage();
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
  public void onClick(View view) {
    // 搜索按钮
    if (view.getId() == R.id.cancleButton) {
      // 隐藏软键盘
      CommonUtils.hideSoftInput(this, searchBar);
      doSearch();
    }
  }

  private void doSearch() {
    // Empty text shows a toast instead of searching. Whitespace-only text is not empty, so it is
    // searched as typed.
    if (!TextUtils.isEmpty(searchBar.getText().toString())) {
      switch (keytype) {
        case SEARCH_TYPE_CHAT:
          // The query runs synchronously between showing and cancelling the progress dialog.
          AppDialogUtil.getInstance(this).showProgressDialog("加载中...");
          chatList =
              DBChatLogs.searchByKeyList(getApplicationContext(), searchBar.getText().toString());
          AppDialogUtil.getInstance(this).cancelProgressDialogImmediately();
          // An empty or null result hides both the list and the tip panel. The tip panel is also
          // hidden when results are found, so it disappears after the first search.
          if (chatList == null || chatList.size() < 1) {
            httpNoticeView.showNoData();
            noMsg.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
          } else {
            httpNoticeView.hide();
            list.setVisibility(View.VISIBLE);
            noMsg.setVisibility(View.GONE);
            // The adapter receives the new rows, and the same list stays in chatList.
            searchConversationAdapter.setChatList(chatList);
          }
          break;
      }
    } else {
      Toast.makeText(this, "没有输入任何内容", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results that carry no data Intent are dropped before the base class sees them.
    if (data == null) {
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
