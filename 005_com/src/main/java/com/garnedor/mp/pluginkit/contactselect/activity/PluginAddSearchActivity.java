/*
 * Search screen for picking contacts from the list PluginSelectContactActivity holds statically.
 * Each edit of the query filters that list by name substring or pinyin prefix; tapping a result
 * toggles it in a horizontal strip of chosen members, and confirm or back hands the strip's
 * contents to the caller. The results adapter and the strip adapter stay in step through each
 * bean's checked flag and two callbacks: removing a member from the strip unchecks its row, and
 * each strip change recounts the confirm button. initData needs the views and addContainer set by
 * initDataView and getExras, which this class never calls, so both must have run during
 * super.onCreate.
 */
package com.garnedor.mp.pluginkit.contactselect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.constant.PluginConst;
import com.garnedor.mp.pluginkit.contactselect.adapter.PluginAddMemberAdapter;
import com.garnedor.mp.pluginkit.contactselect.adapter.PluginAddSearchAdapter;
import com.garnedor.mp.pluginkit.contactselect.callback.OnClickReturn;
import com.garnedor.mp.pluginkit.contactselect.callback.OnDataChange;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.NewEditText;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.plugins.contactselect.bean.ContactBean;

/**
 * 类描述:添加通讯录联系人界面(查找)
 */
public class PluginAddSearchActivity extends PluginBaseActivity implements
        View.OnClickListener {

    private NewEditText inputEdit; // 输入框
    private LinearLayout editNoText; // 空白EditText页面itemView
    private ListView searchList; // 搜索结果ListView
    private PluginAddSearchAdapter addSearchAdapter;
    private TextView tip_msg2;
    private RecyclerView addMember; // 选中成员View(RV)
    private PluginAddMemberAdapter addadapter;
    private TextView confirm; // 确认按钮
    private TextView cancle; // 取消按钮

    /**
     * Members already chosen when this screen opens, read by getExras. It seeds the strip and is
     * null when the extra is missing.
     */
    private List<ContactBean> addContainer;
    /**
     * Selection limit from the intent, -1 when absent; onClick enforces it only when it is above
     * zero.
     */
    private int maxCount;

    private HttpNoticeView httpNoticeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        initData();
        initListener();
    }


    /**
     * 根据实际选择联系人BaseActivity绑定不同的Layout
     *
     * @return Layout
     */
    protected int setupDataView() {
        return R.layout.plugin_contactselect_activity_add_search;
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only toggle the bean and the strip. maxCount is not checked here; it is
                // checked only when confirm is pressed.
                ContactBean bean = addSearchAdapter.getList().get(position);
                if (bean.isChecked()) {
                    addadapter.delected(bean);
                    bean.setChecked(false);
                    addSearchAdapter.notifyDataSetChanged();
                } else {
                    addadapter.addData(bean);
                    bean.setChecked(true);
                    addSearchAdapter.notifyDataSetChanged();
                }
            }
        });
        confirm.setOnClickListener(this);
        // confirm is hidden from the start. The count text and colours set later still change it,
        // but nothing in this class makes it visible again.
        confirm.setVisibility(View.GONE);
        cancle.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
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
                // Every edit reruns the whole filter on the current text. An empty box instead
                // shows the placeholder view and an empty results list.
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    getPeople(inputEdit.getText().toString());
                } else {
                    //输入为空
                    editNoText.setVisibility(View.VISIBLE);

                    List<ContactBean> empty = new ArrayList<>();

                    // Replacing the adapter drops the previous results. The strip's remove
                    // callback then searches this empty list and unchecks nothing.
                    addSearchAdapter = new PluginAddSearchAdapter(
                            PluginAddSearchActivity.this, empty);
                    searchList.setAdapter(addSearchAdapter);
                    addSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 按姓名或拼音前缀过滤联系人并刷新列表
     *
     * @param name
     */
    private void getPeople(String name) {

        // The dialog is closed at the end of this same call, which filters synchronously.
        AppDialogUtil.getInstance(this).showProgressDialog("检索中");

        // The query is upper-cased, and so are the name and the pinyin it is matched against:
        // "zh" becomes "ZH" and matches "zhang..." as "ZHANG...".
        name = name.toUpperCase();
        httpNoticeView.hide();
        editNoText.setVisibility(View.GONE);

        List<ContactBean> filterContacts = new ArrayList<>();
        // The name is matched anywhere, the pinyin only at its start: query "AN" finds name
        // "Zhang" because "ZHANG" contains "AN", but a pinyin "zhang" on its own would not match.
        // The pinyin test runs only when the name test fails, so no contact is added twice.
        // contactBeans must be filled before this screen searches.
        for (ContactBean contactBean : PluginSelectContactActivity.contactBeans) {
            if (contactBean.getName().toUpperCase().contains(name)) {
                filterContacts.add(contactBean);
            } else {
                if (contactBean.getNamePinYin().toUpperCase().startsWith(name)) {
                    filterContacts.add(contactBean);
                }
            }
        }

        // filterContacts is always created above, so only the size test decides the branch.
        if(filterContacts!= null && filterContacts.size() >= 1){
            //有结果
            editNoText.setVisibility(View.GONE);
            addSearchAdapter = new PluginAddSearchAdapter(this, filterContacts);
            searchList.setAdapter(addSearchAdapter);
            addSearchAdapter.notifyDataSetChanged();
            httpNoticeView.hide();
        }else {
            //无结果
            addSearchAdapter.updateListView(filterContacts);
            httpNoticeView.showNoData();
            editNoText.setVisibility(View.GONE);
        }

        AppDialogUtil.getInstance(this).cancelProgressDialogImmediately();
    }

    private void initData() {
        initRecyclerView();
        initListView();
    }

    /**
     * 初始化搜索结果列表
     */
    private void initListView() {
        if (addSearchAdapter == null)
            addSearchAdapter = new PluginAddSearchAdapter(this, null);

        searchList.setAdapter(addSearchAdapter);
    }

    // 判断联系人是否可选
    public boolean isRousterEnable(ContactBean bean) {
        if (PluginSelectContactActivity.paramBean.isCancelable()) {
            return true;
        } else {
            if (getAddadapter().isAdded(bean)) {
                return true;
            } else {
                for (int i = 0; i < PluginSelectContactActivity.paramBean.getSelectContacts().size(); i++) {
                    ContactBean cBean = PluginSelectContactActivity.paramBean
                            .getSelectContacts().get(i);
                    String jId = cBean.getId();
                    if (jId.equals(bean.getId())) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * A contact shows as checked when it is in the strip. When deselecting is off, preselected
     * contacts matched by id also count as checked, so together with isRousterEnable they appear
     * checked and locked.
     */
    public boolean isRousterChecked(ContactBean bean) {
        if(PluginSelectContactActivity.paramBean.isCancelable()){
            return  getAddadapter().isAdded(bean);
        }else {
            if(getAddadapter().isAdded(bean)){
                return  true;
            }else {
                for (int i = 0; i < PluginSelectContactActivity.paramBean.getSelectContacts().size(); i++) {
                    ContactBean cBean = PluginSelectContactActivity.paramBean
                            .getSelectContacts().get(i);
                    String jId = cBean.getId();
                    if (jId.equals(bean.getId())) {
                        return true;
                    }
                }
                return  false;
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager ln = new LinearLayoutManager(this);
        // 横向布局
        ln.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMember.setLayoutManager(ln);
        if (addadapter == null)
            addadapter = new PluginAddMemberAdapter(this, addMember);


        // This callback reads addSearchAdapter when it fires, not now; initListView creates that
        // adapter after this method runs. Rows are matched by id, and only the first match is
        // unchecked.
        addadapter.setOnClickReturn(new OnClickReturn() {

            @Override
            public void onClick(ContactBean bean, int position) {
                List<ContactBean> listBeans = addSearchAdapter.getList();
                if (null == listBeans) {
                    return;
                }
                for (int i = 0; i < listBeans.size(); i++) {
                    ContactBean newBean = listBeans.get(i);
                    if (newBean.getId().equals(bean.getId())) {
                        listBeans.get(i).setChecked(false);
                        addSearchAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        addadapter.setOnDataChange(new OnDataChange() {

            @Override
            public void refreshNum() {
                // The strip's item count less one is shown as the chosen count: 4 items give
                // 确定(3), while 1 item leaves the button disabled with 确定(0).
                int count = addadapter.getItemCount() - 1;

                if (count > 0) {
                    confirm.setClickable(true);
                    confirm.setEnabled(true);
                    confirm.setText("确定(" + count + ")");

                    confirm.setTextColor(Color.parseColor("#FFFFFF"));
                    // Both states use the same background; only the enabled flag and the text
                    // colour tell them apart.
                    confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
                } else {
                    confirm.setClickable(false);
                    confirm.setEnabled(false);
                    confirm.setText("确定(0)");
                    confirm.setTextColor(Color.parseColor("#D0D0D0"));
                    confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
                }

            }
        });

        addMember.setAdapter(addadapter);
        addadapter.setDatas(addContainer);

        // The starting count comes from addContainer itself, not from the item count: 2
        // preselected members show 确定(2).
        if (addContainer != null && addContainer.size() > 0) {
            confirm.setClickable(true);
            confirm.setEnabled(true);
            confirm.setText("确定(" + addContainer.size() + ")");

            confirm.setTextColor(Color.parseColor("#FFFFFF"));
            confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        } else {
            confirm.setClickable(false);
            confirm.setEnabled(false);
            confirm.setText("确定(0)");
            confirm.setTextColor(Color.parseColor("#D0D0D0"));
            confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        }

    }

    /**
     * 重写返回键事件
     *
     * @return 是否响应返回键
     */
    protected boolean onKeyBack() {
        return false;
    }

    /**
     * 重写菜单键事件
     *
     * @return 是否响应菜单键
     */
    protected boolean onKeyMenu() {
        return false;
    }

    /**
     * A missing extra leaves addContainer null and maxCount -1. The unchecked cast relies on the
     * caller storing a List of ContactBean under ADDCONTAINER.
     */
    @SuppressWarnings("unchecked")
    protected void getExras() {
        Intent intent = getIntent();
        addContainer = (List<ContactBean>) intent
                .getSerializableExtra(PluginConst.ADDCONTAINER);
        maxCount = intent.getIntExtra(PluginConst.MAX_SELECT_COUNT, -1);
    }

    /**
     * 初始化界面控件
     */
    protected void initDataView() {
        editNoText = (LinearLayout) findViewById(R.id.ll_nomsg);
        inputEdit = (NewEditText) findViewById(R.id.searchBarEdit);
        cancle = (TextView) findViewById(R.id.cancleButton);
        searchList = (ListView) findViewById(R.id.searchChatList);
        confirm = (TextView) findViewById(R.id.confirm);
        tip_msg2 = (TextView) findViewById(R.id.tip_msg2);
        tip_msg2.setVisibility(View.GONE);
        httpNoticeView = ((HttpNoticeView) findViewById(R.id.rl_http_notice));
        addMember = (RecyclerView) findViewById(R.id.member_container);
        confirm.setText("确定(0)");
    }

    public PluginAddMemberAdapter getAddadapter() {
        return addadapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancleButton) {
            onBackPressed();
        } else if (v.getId() == R.id.confirm) {
            // Confirm is ignored when the strip adapter reports no items.
            if (addadapter.getItemCount() < 1) {
                return;
            }
            // A positive maxCount caps the result by getDatas().size(): with maxCount 3, four
            // chosen members raise the toast and keep the screen open, while three finish it. Zero
            // or -1 skips the check.
            if (maxCount > 0) {// 去判断显示
                if (addadapter.getDatas() != null
                        && addadapter.getDatas().size() > maxCount) {
                    Toast.makeText(this, "最多只能选择" + maxCount + "人",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(PluginConst.ISCONFIRM, true);
                    // The chosen list is cast to ArrayList for the bundle, so getDatas() must
                    // return one.
                    Bundle bundle = new Bundle();
                    // choosePeople
                    bundle.putSerializable(PluginConst.CHOOSEPEOPLE,
                            (ArrayList<ContactBean>) addadapter.getDatas());
                    intent.putExtras(bundle);
                    // Result code 0 with ISCONFIRM true marks a confirmed choice. onBackPressed
                    // uses code 2 with ISCONFIRM false, so the caller can tell the two apart by
                    // either value.
                    setResult(0, intent);
                    this.finish();
                }
            } else { // 正常逻辑
                Intent intent = new Intent();
                intent.putExtra(PluginConst.ISCONFIRM, true);
                Bundle bundle = new Bundle();
                // choosePeople
                bundle.putSerializable(PluginConst.CHOOSEPEOPLE,
                        (ArrayList<ContactBean>) addadapter.getDatas());
                intent.putExtras(bundle);
                setResult(0, intent);
                this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel button also ends here. Backing out still returns the current strip contents
        // under ADDCONTAINER, so picks made while searching reach the caller without confirming.
        Intent intent = new Intent();
        intent.putExtra(PluginConst.ISCONFIRM, false);
        intent.putExtra(PluginConst.ADDCONTAINER,
                (Serializable) addadapter.getDatas());
        setResult(2, intent);
        // setResult has to precede super.onBackPressed, since a result set after the activity
        // finishes is not delivered.
        super.onBackPressed();
    }
}
