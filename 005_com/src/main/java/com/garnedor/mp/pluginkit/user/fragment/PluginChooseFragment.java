/*
 * Shows a person picker: a header with shortcut entries sits above a list of room members sorted
 * by pinyin. onCreate reads the arguments once, then net() fetches the roster, initView sorts it
 * and freshData hands it to the adapter. Tapping a row toggles its checked flag and mirrors the
 * change into the host PluginChoosePersonActivity's add-member adapter. The header entries open
 * the address list, the group chats, or return an "all" pick at once through the activity's static
 * paramBean.
 */
package com.garnedor.mp.pluginkit.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.BaseFragment;
import com.garnedor.mp.pluginkit.user.activity.PluginChoosePersonActivity;
import com.garnedor.mp.pluginkit.user.activity.PluginGroupListActivity;
import com.garnedor.mp.pluginkit.user.adapter.PluginChoosePersonAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.customview.contactsidebar.CharacterParser;
import com.garnedor.mp.uicore.customview.contactsidebar.PinyinComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *选择人员的页面
 *
 *
 */
public class PluginChooseFragment extends BaseFragment implements View.OnClickListener {

    private ListView contactList;
    private PluginChoosePersonAdapter adapter;
    /**
     * Points at the same list as mSortList once initView has run; it is null until the first fetch
     * succeeds.
     */
    private List<RosterBean> SourceDateList;
    private View headerView;// headview

    /**
     * Raw fetch results, replaced as a whole on each successful response.
     */
    private ArrayList<RosterBean> infos = new ArrayList<>();

    private LinearLayout adressList;
    private View v_group, text_groupchat, text_regularGroupchat,v_ALL;
    /**
     * Makes the setup in onCreate run only once per fragment instance, even if onCreate runs
     * again.
     */
    private boolean isFirst = true;
    private RosterBean friendBean;
    private String roomid;
    private String filePath = "";
    private boolean isShare = false;

    List<RosterBean> mSortList = new ArrayList<>();
    
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Packs the arguments under the keys that onCreate reads back: FRIENDINFO, roomID, filePath
     * and isShare.
     */
    public static PluginChooseFragment newInstance(String roomid, RosterBean friendBean,
                                                   boolean isShare, String filePath) {
        PluginChooseFragment fragment = new PluginChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRIENDINFO", friendBean);
        bundle.putString("roomID", roomid);
        bundle.putString("filePath", filePath);
        bundle.putBoolean("isShare", isShare);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.plugin_fragment_choose);
        super.onCreate(savedInstanceState);
        if (isFirst) {
            friendBean = (RosterBean) getArguments().getSerializable("FRIENDINFO");
            roomid = getArguments() == null ? "" : getArguments().getString("roomID", "");
            filePath = getArguments() == null ? "" : getArguments().getString("filePath", "");
            isShare = getArguments() == null ? false : getArguments().getBoolean("isShare", false);

            characterParser = CharacterParser.getInstance();
            
            pinyinComparator = new PinyinComparator();

            // contactList and headerView must already be set by findView at this point. The header
            // is added as not selectable, which is why the item click uses position - 1.
            contactList.addHeaderView(headerView, null, false);
            // The first call creates the adapter with a still-null SourceDateList, so the list
            // shows before the request returns.
            freshData();
            net();
            isFirst = false;
        }
    }

    private void net() {

        // The activity is captured now so that the callback can still use it after the request
        // returns.
        final FragmentActivity activity = getActivity();
        if (activity instanceof MPBaseActivity) {
            MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
            // The activity's right-hand text stays hidden until results arrive.
            baseFragmentActivity.getRightText().setVisibility(View.GONE);
        }
        Request request = new Request(activity);
        // The request parameters, in order, are the room id and the current user's uid.
        request.setBusinessID("J_T_0014");
        List<String> params = new ArrayList<String>();
        params.add(roomid);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RosterBean> rosterBeans) {
                // The right text is shown only when members came back and the screen is not
                // sharing; otherwise it stays hidden.
                if (activity instanceof MPBaseActivity) {

                    MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
                    if (null != rosterBeans && rosterBeans.size() > 0) {

                        if (isShare) {
                            baseFragmentActivity.getRightText().setVisibility(View.GONE);
                        } else {
                            baseFragmentActivity.getRightText().setVisibility(View.VISIBLE);
                        }

                    } else {
                        baseFragmentActivity.getRightText().setVisibility(View.GONE);
                    }
                }
                if (rosterBeans != null) {
                    // Stores each user's modify time under their user id in the HEAD_SPNAME
                    // preferences.
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(getActivity(), "", SDKConst.HEAD_SPNAME);
                    for (RosterBean rosterBean : rosterBeans) {
                        sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());
                    }
                }
                // A null response clears the list, and initView still runs, so the screen shows no
                // members.
                infos.clear();
                if (rosterBeans != null) {
                    infos.addAll(rosterBeans);
                }
                initView();
            }

            // Errors are ignored, so whatever list was shown before stays on screen.
            @Override
            public void onError(Exception e) {

            }
        });

    }



    public void initView() {

        // filledData returns mSortList itself, so SourceDateList and mSortList are the same list,
        // and the sort reorders both.
        SourceDateList = filledData(infos);

        Collections.sort(SourceDateList, pinyinComparator);

        freshData();

    }

    private List<RosterBean> filledData(ArrayList<RosterBean> date) {
// mSortList is cleared and refilled on each call; null entries in the input are skipped.
mSortList.clear();
        for (int i = 0; i < date.size(); i++) {
            RosterBean sortModel = date.get(i);
            if (null != sortModel) {

                String pinyin = characterParser.getSelling(sortModel.getUserName());
                String sortString = "";
                // Only the first letter of the pinyin is kept, in upper case: "wang" gives "W". A
                // pinyin of one character or less leaves sortString empty, and any index that is
                // not A to Z becomes "#", so "7x" also gives "#".
                if (pinyin.length() > 1) {
                    sortString = pinyin.substring(0, 1).toUpperCase();
                }
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setCharIndex(sortString.toUpperCase());
                } else {
                    sortModel.setCharIndex("#");
                }
                mSortList.add(sortModel);

            }
        }

        return mSortList;

    }

    private void freshData() {
        // The adapter is created on the first call only; later calls give it the new list and
        // redraw the rows.
        if (adapter == null) {
            adapter = new PluginChoosePersonAdapter(getActivity(), SourceDateList, friendBean);
            contactList.setAdapter(adapter);
        } else {
            adapter.updateListView(SourceDateList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void findView() {

        contactList = (ListView) findViewById(R.id.contact_list);
        // The header uses the application context and a null parent; its child views are looked up
        // here so that setListener can wire them.
        headerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.plugin_activity_choose_header,
                null);
        v_group = headerView.findViewById(R.id.v_group);
        text_groupchat = headerView.findViewById(R.id.text_groupchat);
        text_regularGroupchat = headerView.findViewById(R.id.text_regularGroupchat);
        adressList = (LinearLayout) headerView.findViewById(R.id.text_addressList);
        v_ALL=headerView.findViewById(R.id.v_ALL);

        // Whether "select all" and the group entry are shown depends on the static paramBean of
        // PluginChoosePersonActivity, which must be set before this view is built.
        if(PluginChoosePersonActivity.paramBean.isShowSelectAll()){
            v_ALL.setVisibility(View.VISIBLE);
        }else {
            v_ALL.setVisibility(View.GONE);
        }
        if(PluginChoosePersonActivity.paramBean.isShowSelectGourp()){
            v_group.setVisibility(View.VISIBLE);
        }else {
            v_group.setVisibility(View.GONE);
        }

    }

    public PluginChoosePersonAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void setListener() {
        contactList.setOnItemClickListener((parent, view, position, id) -> {
            //-1是因为头布局被加入到了listview中（addHeaderView）
            RosterBean rosterBean = adapter.getList().get(position - 1);

            // Rows that are already group members, or that belong to friendBean's user, count as
            // chosen and cannot be toggled.
            Boolean isChoosed = rosterBean.isGroupMember();

            if (!isChoosed && friendBean != null && friendBean.getUserID().equals(rosterBean.getUserID())) {

                isChoosed = true;

            }
            if (!isChoosed) {
                // The host must be a PluginChoosePersonActivity. The checked flag and the
                // add-member adapter are changed together, so the row state and the selected list
                // stay in step.
                PluginChoosePersonActivity choosePersonActivity = (PluginChoosePersonActivity) getActivity();
                if (rosterBean.isChecked()) {

                    choosePersonActivity.getAddMemberAdapter().delete(UserInfoBean.parseFromRousterBean(rosterBean));
                    rosterBean.setChecked(false);

                    adapter.notifyDataSetChanged();

                } else {
                    choosePersonActivity.getAddMemberAdapter().addData(UserInfoBean.parseFromRousterBean(rosterBean));

                    rosterBean.setChecked(true);
                    adapter.notifyDataSetChanged();
                }

            }
        });


        adressList.setOnClickListener(this);
        v_ALL.setOnClickListener(this);
        text_groupchat.setOnClickListener(this);
        text_regularGroupchat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.text_addressList) {

            PluginChoosePersonActivity activity = (PluginChoosePersonActivity) getActivity();
            // Pushes the address list onto the activity, passing roomid, friendBean and isShare so
            // the next page picks with the same rules.
            PluginChooseListFragment dataFragment = PluginChooseListFragment.newInstance("", "1", "", true, roomid, friendBean, isShare);
            activity.addFragment(dataFragment, "");
        } else if (i == R.id.v_ALL) {
            // Builds a user whose name and ID are both the ALLId string and makes it the only
            // selected entry, then returns the paramBean with RESULT_OK.
            RosterBean rosterBean=new RosterBean();
            rosterBean.setUserName(getResources().getString(R.string.ALLId));
            rosterBean.setUserID(getResources().getString(R.string.ALLId));
            PluginChoosePersonActivity.paramBean.getSelectedUsers().clear();
            PluginChoosePersonActivity.paramBean.getSelectedUsers().add(UserInfoBean.parseFromRousterBean(rosterBean));
            //将选中的人员跳转至发送工作的页面
            Intent intent = new Intent();
            intent.putExtra("selectedpeopleparambean", PluginChoosePersonActivity.paramBean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (i == R.id.text_regularGroupchat) {
            // Both group buttons open PluginGroupListActivity with request code 13 and pass the
            // current selection as addContainer. groupType false opens the department groups and
            // true opens group chats.
            Intent intent1 = new Intent(getActivity(), PluginGroupListActivity.class);
            intent1.putExtra("groupType", false);
            intent1.putExtra("addContainer", (Serializable) ((PluginChoosePersonActivity) getActivity()).getAdapter().getDatas());
            intent1.putExtra("title", "部门群");
            intent1.putExtra("filePath", filePath);
            intent1.putExtra("isShare", isShare);
            startActivityForResult(intent1, 13);
        } else if (i == R.id.text_groupchat) {
            Intent intent2 = new Intent(getActivity(), PluginGroupListActivity.class);
            intent2.putExtra("addContainer", (Serializable) ((PluginChoosePersonActivity) getActivity()).getAdapter().getDatas());
            intent2.putExtra("groupType", true);
            intent2.putExtra("title", "群聊"); intent2.putExtra("filePath", filePath);
            intent2.putExtra("isShare", isShare);
            startActivityForResult(intent2, 13);
        }
    }

}
