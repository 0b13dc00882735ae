/*
 * Shows the contact roster in a list sorted by pinyin initial, with a side letter bar that scrolls
 * the list to a section. Roster data comes from ContactClient.getLinkManList. On success, each
 * entry's modify time is saved to shared preferences under its user ID. The entries are then given
 * an index letter by filledData, sorted with PinyinComparator and pushed to the adapter by
 * freshData. Long-pressing a row opens a confirm dialog whose right button deletes that contact
 * and reloads the list. The isChangContact flag, set from event 10011, decides whether onResume
 * refetches and whether the first load fetches at all.
 */
package com.garnedor.mp.contactkit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.R2;
import com.garnedor.mp.contactkit.activity.ContactInfoActivity;
import com.garnedor.mp.contactkit.adapter.SortAdapter;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.contactsidebar.CharacterParser;
import com.garnedor.mp.uicore.customview.contactsidebar.PinyinComparator;
import com.garnedor.mp.uicore.customview.contactsidebar.SideBar;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：联系人;
 */
@Route(path = "/contact/contactfragment")
public class ContactFragment extends MPBaseFragment {
    /**
     * Letter index bar, bound by the generated binding as an optional view, so it stays null when
     * the layout has no side_bar id.
     */
    @BindView(R2.id.side_bar)
    @Nullable
    protected SideBar sideBar;
    /**
     * Handed to the side bar in initDataView so the touched letter can be shown in it.
     */
    @BindView(R2.id.tv_checkedLetter)
    @Nullable
    protected TextView checkedLetter;
    /**
     * Required view in the binding; its item click and long-click are routed to onItemClick and
     * onItemLongClick with only the position.
     */
    @BindView(R2.id.lv_linkman)
    @Nullable
    protected ListView linkManList;

    /**
     * Created by the first freshData call and reused afterwards; its getList supplies the rows
     * that the click handlers index by position.
     */
    private SortAdapter linkManAdapter;

    /**
     * Guards loadData so the parser, comparator, adapter and first fetch are set up once per
     * fragment instance.
     */
    private boolean isFirst = true;

    /**
     * Sorted, letter-indexed roster; it is still null when loadData first calls freshData, so the
     * adapter is built with null data and filled later.
     */
    private List<RosterBean> linkManData;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Built once and kept; each long press resets its title, text and button listener for the row
     * pressed.
     */
    private TitleButtonDialog deleteDialog;
    /**
     * Taken from event 10011's data in receiveEvent; when true, onResume refetches without a
     * dialog and loadData skips its initial fetch.
     */
    private boolean isChangContact = false;

    /**
     * Layout resource used for this fragment's view.
     */
    protected int setupDataView() {
        return R.layout.mp_contact_linkman_fragment;
    }

    /**
     * Order matters: characterParser and pinyinComparator must exist before the success path of
     * getLinkManList reaches filledData and the sort, and freshData here attaches the adapter
     * before any data arrives.
     */
    private void loadData() {
        if (isFirst) {
            characterParser = CharacterParser.getInstance();
            pinyinComparator = new PinyinComparator();
            freshData();
            if (!isChangContact) {
                getLinkManList(true);
            }
            isFirst = false;
        }
    }


    /**
     * 跳转到联系人详情界面
     */
    @OnItemClick(R2.id.lv_linkman)
    @Nullable
    protected void onItemClick(int position) {
        // Position indexes the adapter's list, which holds the sorted data, so the row shown is
        // the contact opened; its name goes in as the title and its user ID alongside.
        Intent i = new Intent(SDKInit.getContext(), ContactInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", linkManAdapter.getList().get(position).getUserName());
        bundle.putString("userID", linkManAdapter.getList().get(position).getUserID());
        i.putExtras(bundle);
        startActivity(i);
    }

    @OnItemLongClick(R2.id.lv_linkman)
    @Nullable
    protected boolean onItemLongClick(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new TitleButtonDialog(getContext(), false);
        }
        deleteDialog.setTitle("提示");
        deleteDialog.setText("确定删除" + linkManAdapter.getList().get(position).getUserName() + "?");
        // The listener captures this position, so the right button deletes whatever contact sits
        // at it in the adapter's list when pressed.
        deleteDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(TitleButtonDialog dialog) {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(TitleButtonDialog dialog) {
                deleContact(linkManAdapter.getList().get(position), position);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        // Returning true consumes the long press so the plain item click does not also fire.
        return true;
    }


    protected void initDataView() {
        sideBar.setTextView(checkedLetter);
        loadData();
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar
                .OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = linkManAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so the list stays where it is.
                if (position != -1) {
                    linkManList.setSelection(position);
                }
            }
        });
    }

    /**
     * Deletes by user ID with a progress dialog opened at start and closed on both success and
     * error. A true result sends event 10011 with true, closes the confirm dialog and reloads with
     * a dialog. A false result or an error shows a toast naming the contact.
     */
    private void deleContact(final RosterBean rosterBean, final int position) {
        ContactClient.getInstance().deleteLinkMan(rosterBean.getUserID(), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                if (aBoolean) {
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10011, true));
                    deleteDialog.dismiss();
                    getLinkManList(true);
                } else {
                    ToastUtil.showShortToast(getActivity().getApplicationContext(), "删除" + rosterBean.getUserName() + "失败,请重试");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                ToastUtil.showShortToast(getActivity().getApplicationContext(), "删除" + rosterBean.getUserName() + "失败,请重试");
            }
        });
    }

    /**
     * showDialog only decides whether a progress dialog opens at start; success and error both
     * cancel it either way.
     */
    public void getLinkManList(final boolean showDialog) {
        ContactClient.getInstance().getLinkManList(new ResultCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
                if (showDialog) {
                    AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
                }
            }

            @Override
            public void onSuccess(List<RosterBean> rosterBeans) {
                setHttpNoticeViewVisiblility(false);
                // Event 10005 carries the roster size as a string, or an empty string when the
                // result is null.
                EventBusUtil.sendEvent(MessageEvent.getInstance(10005, rosterBeans != null ? (rosterBeans.size() + "") : ""));
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                if (rosterBeans != null) {
                    // Stores each user's modify time keyed by user ID; a later entry with the same
                    // ID overwrites an earlier one.
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(SDKInit.getContext(), "", UICoreConst.HANDERSPNAME);
                    for (RosterBean rosterBean : rosterBeans) {
                        sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());
                    }
                    // An empty list shows the empty view without touching the adapter, so the
                    // previous rows are not replaced.
                    if (rosterBeans.size() < 1) {
                        showEmptyView();
                    } else {
                        // Event 10011 with false goes out before the new rows are shown.
                        EventBusUtil.sendEvent(MessageEvent.getInstance(10011, false));
                        if (rosterBeans == null)
                            rosterBeans = new ArrayList<>();
                        initView(rosterBeans);
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                // Without a connection the data-error view is shown, otherwise the network-error
                // view with the exception message; both retry with a progress dialog when clicked.
                if (!NetworkUtil.getNetworkConnectionStatus(getContext())) {
                    showDataErrorView(click -> getLinkManList(true));
                } else {
                    showNetErrorView(click -> getLinkManList(true), e.getMessage());
                }
            }
        });
    }

    /**
     * Replaces linkManData with the indexed copy, sorts it with PinyinComparator, then refreshes
     * the adapter.
     */
    public void initView(List<RosterBean> rosterBeans) {
        // 根据a-z进行排序源数据

        linkManData = filledData(rosterBeans);
        Collections.sort(linkManData, pinyinComparator);
        freshData();
    }

    /**
     * 为ListView填充数据
     */
    private List<RosterBean> filledData(List<RosterBean> date) {
        // Null entries are dropped. Each name is converted with characterParser.getSelling, and
        // the upper-cased first letter becomes the char index when it falls in A to Z, otherwise
        // '#'.
        List<RosterBean> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            RosterBean sortModel = date.get(i);
            if (sortModel != null) {
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(sortModel.getUserName());
                String sortString = "";
                // Only pinyin longer than one character yields a letter: for example 'zhang' gives
                // 'Z', while 'a' leaves sortString empty and the entry ends up under '#'.
                if (pinyin.length() > 1) {
                    sortString = pinyin.substring(0, 1).toUpperCase();
                }

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setCharIndex(sortString.toUpperCase());
                } else {
                    sortModel.setCharIndex("#");
                }
                // The bean is modified in place, so the entries in the caller's list carry the new
                // index too.
                mSortList.add(sortModel);
            }
        }
        return mSortList;

    }


    /**
     * The first call creates the adapter and attaches it to the ListView; later calls pass the
     * current list to updateListView and notify.
     */
    private void freshData() {

        if (linkManAdapter == null) {
            linkManAdapter = new SortAdapter(getActivity(), linkManData);
            linkManList.setAdapter(linkManAdapter);
        } else {
            linkManAdapter.updateListView(linkManData);
            linkManAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // While isChangContact is true the roster is refetched silently on each resume; the
        // adapter is notified either way so rows redraw.
        if (isChangContact) {
            getLinkManList(false);
        }
        if (linkManAdapter != null) {
            linkManAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void receiveEvent(MessageEventSDK event) {
        super.receiveEvent(event);
        // Null events are ignored, but only after the base class has received them.
        if (event == null) {
            return;
        }
        if (event.eventType == 10011) {
            // The event's data is unboxed as the new flag value; type 10016 instead triggers a
            // reload with no progress dialog.
            isChangContact = (boolean) event.data;
        } else if (event.eventType == 10016) {
            getLinkManList(false);
        }
    }
}
