/*
 * Lets the user pick members from the roster of one group or room, with a header row that opens an
 * organisation-based picker. onCreate reads the arguments once, adds the header, builds an empty
 * adapter and requests the group's members. When they arrive, each entry gets a letter index from
 * its pinyin, the list is sorted and handed to the adapter. Tapping a row toggles its checked
 * state and adds it to, or removes it from, the hosting ChoosePersonActivity's selection adapter,
 * unless the row is locked. The header click pushes a ChooseListFragment with the same arguments.
 */
package com.garnedor.mp.contactkit.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.ChoosePersonActivity;
import com.garnedor.mp.contactkit.adapter.ChoosePersonAdapter;
import com.garnedor.mp.contactkit.base.BaseFragment;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.customview.contactsidebar.CharacterParser;
import com.garnedor.mp.uicore.customview.contactsidebar.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseFragment extends BaseFragment implements View.OnClickListener {
    private ArrayList<RosterBean> infos = new ArrayList<RosterBean>();
    private LinearLayout adressList;
    private ListView contactList;
    private CharacterParser characterParser;
    private List<RosterBean> SourceDateList;
    private PinyinComparator pinyinComparator;
    private ChoosePersonAdapter adapter;
    private String roomid;
    private RosterBean friendBean;
    private boolean chooseMine;
    /**
     * Guards onCreate so the arguments are read, the header is added and data is requested only on
     * the first creation of this instance.
     */
    private boolean isFirst = true;//是否是第一次进入群成员选择页面
    private boolean showChooseAll;

    public static ChooseFragment newInstance(String roomid, RosterBean friendBean, boolean showChooseAll, boolean chooseMine) {
        ChooseFragment fragment = new ChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", friendBean);
        bundle.putString("roomID", roomid);
        bundle.putBoolean("showChooseAll", showChooseAll);
        bundle.putBoolean("chooseMine", chooseMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The layout is set before super.onCreate; contactList and headerView are used below and are
     * assigned only in findView, so they must already be set by this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mp_contact_fragment_choose);
        super.onCreate(savedInstanceState);
        if (isFirst) {
            chooseMine = getArguments().getBoolean("chooseMine", false);
            friendBean = (RosterBean) getArguments().getSerializable("friendInfo");
            roomid = getArguments() == null ? "" : getArguments().getString("roomID", "");
            showChooseAll = getArguments() == null ? true : getArguments().getBoolean("showChooseAll", true);

            characterParser = CharacterParser.getInstance();
            pinyinComparator = new PinyinComparator();
            // The header is added as not selectable, which moves every data row down by one
            // position; the item click handler subtracts that one.
            contactList.addHeaderView(headerView, null, false);
            // On this first call SourceDateList is still unassigned, so the adapter starts with no
            // data until initView passes in the loaded list.
            freshData();
            net();
            isFirst = false;
        }
    }

    /**
     * The right title action is hidden while loading and shown again only when the group returns
     * at least one member and showChooseAll is set.
     */
    private void net() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MPBaseActivity) {
            MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
            baseFragmentActivity.showRightTitle(false);
        }
        ContactClient.getInstance().getFriendListInGroup(roomid, new ResultCallback<List<RosterBean>>() {
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RosterBean> e) {
                if (activity instanceof MPBaseActivity) {
                    MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
                    if (null != e && e.size() > 0) {
                        baseFragmentActivity.showRightTitle(showChooseAll);
                    } else {
                        baseFragmentActivity.showRightTitle(false);
                    }
                }
                // The loaded members replace the previous contents of infos; a null result leaves
                // the list empty.
                ChooseFragment.this.infos.clear();
                if (null != e) {
                    ChooseFragment.this.infos.addAll(e);
                }
                initView();
            }

            public void onError(Exception e) {

            }
        });
    }

    /**
     * Computes the letter indexes, sorts by pinyin and pushes the result into the existing
     * adapter.
     */
    public void initView() {
        SourceDateList = filledData(infos);
        Collections.sort(SourceDateList, pinyinComparator);
        freshData();
    }

    /**
     * Reused on every call to filledData, so SourceDateList and this field point to the same list.
     */
    List<RosterBean> mSortList = new ArrayList<>();

    /**
     * Null entries are dropped. The index is the first pinyin letter in upper case, for example
     * "zhang" gives "Z". A pinyin of one character or less, or a first character that is not A to
     * Z, gives "#".
     */
    private List<RosterBean> filledData(ArrayList<RosterBean> date) {
        mSortList.clear();

        for (int i = 0; i < date.size(); i++) {
            RosterBean sortModel = date.get(i);
            // 汉字转换成拼音
            if (sortModel != null) {
                String pinyin = characterParser.getSelling(sortModel
                        .getUserName());
                String sortString = "";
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

    /**
     * The first call creates and attaches the adapter; later calls give it the current sorted list
     * and refresh it.
     */
    private void freshData() {

        if (adapter == null) {
            Log.d("op", "------------------->adapter 为null");
            adapter = new ChoosePersonAdapter(getActivity(), SourceDateList, friendBean, chooseMine);
            contactList.setAdapter(adapter);
        } else {
            adapter.updateListView(SourceDateList);
            Log.d("op",
                    "------------------>adapter item数量"
                            + adapter.getCount());
            adapter.notifyDataSetChanged();
        }


    }

    private View headerView;


    @Override
    protected void findView() {
        contactList = (ListView) findViewById(R.id.contact_list);
        headerView = LayoutInflater
                .from(getActivity().getApplicationContext()).inflate(
                        R.layout.mp_contact_activity_choose_header2, null);
        adressList = (LinearLayout) headerView
                .findViewById(R.id.text_addressList);

    }

    public ChoosePersonAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void setListener() {
        //列表项点击
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Removes the header offset so the position indexes the adapter's list, for
                // example the first member row arrives as 1 and becomes 0.
                position--;
                RosterBean rosterBean = adapter.getList().get(position);
                // isChose marks a locked row: existing group members are locked, so is the
                // signed-in user when chooseMine is false, and so is the user passed in as
                // friendInfo.
                Boolean isChose = false;
                isChose = rosterBean.isGroupMember();
                if (!chooseMine && !isChose) {//只展示不可交互
                    if (rosterBean.getUserID().equals(SDKInit.getUser().getUid())) {
                        isChose = true;
                    }
                }
                if (!isChose) {//判断能否交互
                    if (null != friendBean && friendBean.getUserID().equals(rosterBean.getUserID())) {
                        isChose = true;
                    }
                }
                // For an unlocked row, the activity's selection adapter and the row's checked flag
                // are changed together, so both show the same selection.
                if (!isChose) {
                    ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) getActivity();
                    if (rosterBean.isChecked()) {
                        choosePersonActivity.getAddadapter().delected(rosterBean);
                        rosterBean.setChecked(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        choosePersonActivity.getAddadapter().addData(rosterBean);
                        rosterBean.setChecked(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        adressList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opens the organisation-based picker inside the same activity, passing on the room, the
        // preset friend and both flags.
        if (v.getId() == R.id.text_addressList) {
            ChoosePersonActivity activity = (ChoosePersonActivity) getActivity();
            ChooseListFragment dataFragment = ChooseListFragment.newInstance("", "",
                    true, roomid, friendBean, showChooseAll, chooseMine);
            activity.addFragment(dataFragment, "");
        }
    }
}
