/*
 * Bottom popup that builds a navigation URI to the given coordinates, either for one of three
 * vendor map apps or for any app that handles geo: URIs, and opens it with ACTION_VIEW. Each
 * button dismisses the popup before launching. When no installed app resolves the URI, a toast is
 * shown instead. Call show() to anchor the popup to the bottom of the parent view.
 */
package com.garnedor.mp.uicore.customview.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.util.ToastUtil;

/**
 * 选择地图应用导航到指定位置的底部弹窗：百度地图、高德地图、腾讯地图，或系统中任一地图应用.
 */
public class MapSelectPopWin extends PopupWindow {

    private final View parent;
    private final double latitude;
    private final double longitude;
    private final String describe;

    public MapSelectPopWin(Activity activity, View parent, double latitude, double longitude, String describe) {
        // The final true makes the popup focusable, so it receives touches and the back key.
        super(LayoutInflater.from(activity).inflate(R.layout.mp_uicore_popup_map_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.parent = parent;
        this.latitude = latitude;
        this.longitude = longitude;
        // A null description becomes an empty string, so each URI gets an encoded destination
        // name.
        this.describe = describe == null ? "" : describe;
        // Together with setOutsideTouchable, a background drawable lets a tap outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.bottom_dialog_animstyle);
        View view = getContentView();
        // The coordinates are inserted as given and declared as bd09ll. The name is URL-encoded,
        // so a description such as A&B becomes A%26B and cannot split the query.
        view.findViewById(R.id.mp_uicore_map_baidu).setOnClickListener(v -> open(activity,
                "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(this.describe)
                        + "&coord_type=bd09ll&mode=driving"));
        // Passes this app's package name as the source application; dev and t are sent as fixed
        // values.
        view.findViewById(R.id.mp_uicore_map_gaode).setOnClickListener(v -> open(activity,
                "androidamap://route?sourceApplication=" + Uri.encode(activity.getPackageName()) + "&dlat=" + latitude
                        + "&dlon=" + longitude + "&dname=" + Uri.encode(this.describe) + "&dev=0&t=0"));
        // Destination name and coordinates go into the to and tocoord parameters of a drive route
        // plan.
        view.findViewById(R.id.mp_uicore_map_tencent).setOnClickListener(v -> open(activity,
                "qqmap://map/routeplan?type=drive&to=" + Uri.encode(this.describe) + "&tocoord=" + latitude + "," + longitude));
        // Generic geo: URI with a pin labelled by the name. For example, 31.2,121.5 gives
        // geo:31.2,121.5?q=31.2,121.5(name).
        view.findViewById(R.id.mp_uicore_map_other).setOnClickListener(v -> open(activity,
                "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(this.describe) + ")"));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void open(Activity activity, String uri) {
        // Dismisses first, so the popup closes whether or not an app is found.
        dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.mp_uicore_map_not_installed));
            return;
        }
        activity.startActivity(intent);
    }

    public void show(Activity activity) {
        // Does not show over a finishing activity.
        if (!activity.isFinishing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
