/*
 * A popup window that lists public-platform menu items and reports the tapped one through
 * OnClickItemMenu, then dismisses itself. The constructor must inflate the layout, bind the
 * adapter and content, and measure the content in that order, because the stored size is what
 * showUp and showUp2 use to place the popup above an anchor view.
 */
package com.garnedor.mp.imkit.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.PopListViewAdapter;
import com.garnedor.mp.imkit.callback.OnClickItemMenu;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatMenu;

import java.io.File;
import java.util.List;

/**
 * 菜单展示控件
 */
public class PopupWindowView extends PopupWindow {

    private View parentView;
    private ListViewAdaptWidth listView;
    /**
     * Measured once in setPopConfig; later calls to initData do not update these sizes.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Clicks index into this list, so it must be the same list the adapter was given.
     */
    private List<PubPlatMenu> pubPlatMenus;
    private Context context;
    private OnClickItemMenu onClickItemMenu;


    public PopupWindowView(Context context, List<PubPlatMenu> popBeans, OnClickItemMenu onClickItemMenu) {
        super(context);
        this.context = context;
        this.pubPlatMenus = popBeans;
        this.onClickItemMenu = onClickItemMenu;

        initView(context);
        initData(context, popBeans);
        setPopConfig();
    }

    private void initView(Context context) {
        parentView = View.inflate(context, R.layout.mp_im_popup_window, null);
        listView = (ListViewAdaptWidth) parentView.findViewById(R.id.popup_window_list);
    }

    public void initData(Context context, List<PubPlatMenu> popBeans) {
        PopListViewAdapter popListViewAdapter = new PopListViewAdapter(context, popBeans);
        listView.setAdapter(popListViewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into the constructor's list, which matches the adapter
                // only if initData was given that same list.
                PubPlatMenu pubPlatMenu = pubPlatMenus.get(position);
                if (pubPlatMenu != null && onClickItemMenu != null) {
                    onClickItemMenu.onClickItemMenu(pubPlatMenu);
                }
                if (isShowing()) {
                    dismiss();
                }
            }

        });

        setContentView(parentView);
        //这个是为了刷新 popwindow pop里面的宽度高度
        update();
    }


    /**
     * Maps a menu link type to the ordinal of the matching PubType, or returns -1 for null or any
     * other type.
     */
    private int getIndext(PubPlatMenu.MenuType menuType) {
        if (menuType == null) {
            return -1;
        }
        if (menuType == PubPlatMenu.MenuType.HYBRIDLINK) {
            return PubPlatBean.PubType.HYBRIDAPP.ordinal();
        } else if (menuType == PubPlatMenu.MenuType.WEBLINK) {
            return PubPlatBean.PubType.WEBAPP.ordinal();
        } else if (menuType == PubPlatMenu.MenuType.NATIVELINK) {
            return PubPlatBean.PubType.NATIVEAPP.ordinal();
        }
        return -1;
    }


    /**
     * Returns true only if the path exists. Any exception from building or checking the File, such
     * as a null path, is caught and gives false.
     */
    public boolean isExist(String path) {
        File f;
        try {
            f = new File(path);
            if (!f.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 设置窗口的相关属性
     */
    public void setPopConfig() {
        //设置pop的宽高  用wrap_content
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Semi-transparent black; a background together with outside-touchable lets taps outside
        // the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0xcc000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        //测量内容以得到弹窗的宽高
        parentView.measure(0, 0);
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Dismisses any current showing so it can be re-placed. Gravity 0 makes the offsets absolute,
     * putting the popup's bottom-right corner at the anchor's top-left: an anchor at (500,1800)
     * with a 300x200 popup gives (200,1600).
     */
    public void showUp(View v) {
        if (isShowing()) {
            dismiss();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        showAtLocation(v, 0, location[0] - popupWidth, location[1] - popupHeight);
    }

    /**
     * Centres the popup horizontally over the anchor and places it just above. An anchor at x=400
     * that is 200 wide, with a 300-wide popup, gives x = 400 + 100 - 150 = 350.
     */
    public void showUp2(View v) {
        if (isShowing()) {
            dismiss();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        showAtLocation(v, 0, (location[0] + v.getWidth() / 2) - popupWidth/2, location[1] - popupHeight);
    }
}
