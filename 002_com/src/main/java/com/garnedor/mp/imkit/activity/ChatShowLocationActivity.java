/*
 * Shows a location shared in a chat on a Baidu map. When the intent asks for navigation, it also
 * tracks the device's own position. getExras fills location, locationDescribe, navigation and
 * detailString from the intent, and initDataView binds the views, the map controller and the
 * listeners. onCreate, with navigation on, asks for fine-location permission and fills the text
 * rows, then always calls initMap to center on and mark the parsed point. After permission is
 * granted, initLocation builds the LocationClient. Its first fix sets latLng and re-centers on the
 * message point. The lifecycle overrides forward pause, resume and destroy to the MapView and stop
 * the client.
 */
package com.garnedor.mp.imkit.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.customview.imageedit.editimage.utils.DensityUtil;
import com.garnedor.mp.uicore.customview.popupwindow.MapSelectPopWin;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

/**
 * 用于展示地图的页面
 */
public class ChatShowLocationActivity extends ChatBaseActivity {
    /** 定位服务 */
    private LocationClient mLocationClient;
    /** 地图控制器 */
    private BaiduMap mBaiduMap;

    /** 第一次定位标志位 */
    private boolean isFirstLocation = true;
    /** 消息中位置的纬度、经度 */
    private LatLng point;

    /**
     * Second text row, bound in initDataView; initTxt hides it when detailString is empty or null.
     */
    private TextView detail; // 地理位置
    /**
     * Shows locationDescribe; initTxt hides it when that text is empty or null.
     */
    private TextView name;
    /**
     * Set to null in onDestroy after its own onDestroy call, which is why onPause and onResume
     * check it for null first.
     */
    private MapView mapView;
    /**
     * Shown only in navigation mode; a tap re-centers the map through moveToCenter.
     */
    private ImageView backImg;// 回到当前位置
    /**
     * Rebuilt on each marker tap and hidden again by any tap on the map.
     */
    private InfoWindow mInfoWindow;

    /**
     * Raw "latitude,longitude" text from the intent, parsed both in initMap and in the marker
     * listener. For example, "39.9,116.4" gives latitude 39.9 and longitude 116.4.
     */
    private String location;// 经纬度信息
    private String locationDescribe;// 位置信息
    /**
     * Defaults to false when the extra is missing. It gates the permission request, the text rows,
     * and the back-to-location and navigation views.
     */
    private boolean navigation;// 是否显示导航
    private LinearLayout naviParent; // 导航根布局
    private ImageView naviImg; // 导航图标

    /**
     * Taken from the "detail" extra and shown in the detail row.
     */
    private String detailString;

    /**
     * Stays null until the first location fix; moveToCenter treats null as a failed fix.
     */
    private LatLng latLng;// 当前定位的纬度和经度
    /**
     * Created on the first tap of the navigation icon and then reused, so it keeps the coordinates
     * it was built with.
     */
    private MapSelectPopWin mapSelectPopWin; // 选择地图页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        this.setTitle("位置信息");

        // navigation, location and the views are read from here on, so they must already be filled
        // in by this point.
        if (navigation) {
            initPermission();

            initTxt();
        }

        // initMap runs whether or not navigation is on, so the message point is marked in both
        // modes.
        initMap();
    }

    /**
     * 加载权限
     */
    private void initPermission() {
        //请求权限
        String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION };
        // On grant, the location layer and client are set up and the client is started. On denial,
        // a toast is shown and the page closes.
        requestRuntimePermissions(permissions, new AfterPermissiom() {
            @Override
            public void afterPermission() {
                //授权之后加载的方法
                initLocation();

                if (mLocationClient != null) {
                    // Same options as in the map-loaded callback: high accuracy with GPS, and
                    // bd09ll coordinates to match the Baidu map.
                    LocationClientOption option = new LocationClientOption();
                    // 可选，默认高精度. 设置定位模式，高精度，低功耗，仅设备
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    // 可选，设置是否使用gps，默认false. 使用高精度和仅用设备两种定位模式的，参数必须设置为true
                    option.setOpenGps(true);
                    // 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
                    option.setCoorType("bd09ll");
                    mLocationClient.setLocOption(option);
                    // The map-loaded callback in initDataView can also start this client if it
                    // runs once the client exists.
                    mLocationClient.start();
                }
            }

            @Override
            public void denied(List<String> deniedList) {
                //拒绝授权时的处理方法
                ToastUtil.showLongToast(SDKInit.getContext(), getString(R.string.tip_permission_location));
                finish();
            }

        });
    }

    /**
     * Centers the map on the parsed point, zooms in by 6 levels and drops the mark icon. point
     * stays null, and nothing is drawn, when location is empty, has fewer than two comma parts, or
     * either part fails to parse.
     */
    private void initMap() {
        if (!TextUtils.isEmpty(location)) {
            String[] split = location.split(",");

            // Only the first two comma-separated parts are used; any further parts are ignored.
            if (split != null && split.length > 1) {
                try {
                    // Kept in the point field so that refreshBaiduMap and the navigation pop-up
                    // can reuse it.
                    point = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));

                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
                    mBaiduMap.animateMapStatus(update);

                    //地图缩放比例
                    update = MapStatusUpdateFactory.zoomBy(6f);
                    // zoomBy is relative, so the zoom is applied on top of the map's current level
                    // after the move.
                    mBaiduMap.animateMapStatus(update);

                    //正常显示图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mp_im_location_mark);
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }


    /**
     * Each row is hidden when its text is empty or null and shown otherwise, so rows without data
     * take no space.
     */
    private void initTxt() {
        if (TextUtils.isEmpty(locationDescribe)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(locationDescribe);
        }

        if (TextUtils.isEmpty(detailString)) {
            detail.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.VISIBLE);
            detail.setText(detailString);
        }
    }

    @Override
    protected void getExras() {
        // A missing string extra comes back null, which every TextUtils.isEmpty check downstream
        // treats as empty.
        location = getIntent().getStringExtra("location");
        locationDescribe = getIntent().getStringExtra("locationDescribe");
        navigation = getIntent().getBooleanExtra("navigation", false);
        detailString = getIntent().getStringExtra("detail");
    }

    /**
     * 用于将地图移动到中心位置
     */
    public void moveToCenter(double currLatitude, double currLongitude) {
        // Checks latLng, the device fix, not the arguments. Before the first fix, every call only
        // shows the failure toast; after it, the map animates to the given coordinates.
        if (latLng != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
                    new LatLng(currLatitude, currLongitude));
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        } else {
            ToastUtil.showShortToast(this, "当前定位失败");
        }
    }

    /** 定位监听  */
    private void initLocation() {
        // The dialog stays up until the listener's first callback, which cancels it whether or not
        // a location arrived.
        AppDialogUtil.getInstance(this).showProgressDialog("加载中...");

        // 打开定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位图标
        BitmapDescriptor mapIndicator = BitmapDescriptorFactory.fromResource(R.mipmap.mp_im_map_location_circle_mark_orangetheme);
        // 配置定位图层显示方式 ：三个参数的构造器， 参数1.定位图层显示方式 参数2.是否允许显示精度圈，设置false才能去掉定位精度圈，
        // 参数3.设置用户自定义定位图标
        //如果不是自定义的定位图标,使用的系统定位图标,则使用默认的第一个参数的构造器就好;
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, mapIndicator);
        mBaiduMap.setMyLocationConfiguration(config);

        //定位初始化
        mLocationClient = new LocationClient(this);
        // 注册定位监听
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                AppDialogUtil.getInstance(ChatShowLocationActivity.this).cancelProgressDialogImmediately();

                // 二次校验
                if (location == null) {
                    ToastUtil.showShortToast(ChatShowLocationActivity.this, "定位失败");
                    return;
                }
                /**如果是第一次定位则将定位信息截取下来并显示到设备上面*/
                if (isFirstLocation) {
                    isFirstLocation = false;
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());

                    // Draws the device's dot from this fix, then centers on the message point
                    // rather than on the device.
                    refreshBaiduMap(location.getLatitude(), location.getLongitude());
                }
            }
        });
    }

    /**
     * 用于刷新地图界面
     */
    private void refreshBaiduMap(double currLatitude, double currLongitude) {
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(currLatitude)
                .longitude(currLongitude)
                .build();

        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // Centering uses point, not the passed fix, so the shared location stays in view. With no
        // parsed point, the map is left where it is.
        if (point != null) {
            moveToCenter(point.latitude, point.longitude);
        }
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stopping the client first ends location callbacks before the map view is torn down.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (null != mapView) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_baidu_show_location;
    }

    @Override
    protected void initDataView() {
        mapView = findViewById(R.id.mv_baidu);
        // mBaiduMap comes from the view here, and initMap and initLocation both use it.
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        backImg = findViewById(R.id.iv_back_location);

        naviParent = (LinearLayout) findViewById(R.id.ll_nav);

        name = findViewById(R.id.name_searchbyname_item);
        detail = findViewById(R.id.phone_searchbyname_item);

        naviImg = (ImageView) findViewById(R.id.ima_delete_member);

        // Both the back-to-location button and the navigation bar appear only in navigation mode.
        if (navigation) {
            backImg.setVisibility(View.VISIBLE);
            naviParent.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
            naviParent.setVisibility(View.GONE);
        }
        //去除百度地图默认的缩放控件
        View child = mapView.getChildAt(1);
        // The child at index 1 is hidden only when it is an ImageView or ZoomControls; otherwise
        // it is left as is.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // A marker tap re-parses location instead of reading the point field, and shows
        // locationDescribe in a window at that coordinate. If parsing fails, no window appears.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                if (null != marker) {
                    LatLng point = null;

                    if (!TextUtils.isEmpty(location)) {
                        String[] split = location.split(",");

                        if (split != null && split.length > 1) {
                            try {
                                point = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }

                    if (point != null) {
                        //创建InfoWindow展示的view
                        TextView button = new TextView(getApplicationContext());
                        button.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                        button.setGravity(android.view.Gravity.TOP);
                        button.setPadding(
                                DensityUtil.dip2px(getApplicationContext(), 3),
                                DensityUtil.dip2px(getApplicationContext(), 5),
                                DensityUtil.dip2px(getApplicationContext(), 3),
                                DensityUtil.dip2px(getApplicationContext(), 8));

                        button.setText(locationDescribe);
                        button.setTextColor(getResources().getColor(R.color.text_color1));
                        button.setBackgroundResource(R.mipmap.mp_im_location_pop);

                        //定义用于显示该InfoWindow的坐标点
                        //创建InfoWindow的点击事件监听者
                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                            }
                        };

                        //创建InfoWindow, 参数1. bitmap 显示的图片  参数2.地理坐标，marker是根据经纬度设置的, 参数3. y轴偏移量  参数4.监听器
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), point, -47, listener);
                        //显示InfoWindow
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                }

                return false;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map closes the marker's window.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 尚未定位时由moveToCenter提示定位失败
                moveToCenter(latLng == null ? 0 : latLng.latitude, latLng == null ? 0 : latLng.longitude);
            }
        });

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Starts locating only if initLocation has already built the client, which happens
                // only in navigation mode after permission is granted.
                if (mLocationClient != null) {
                    LocationClientOption option = new LocationClientOption();

                    // 可选，默认高精度. 设置定位模式，高精度，低功耗，仅设备
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    // 可选，设置是否使用gps，默认false. 使用高精度和仅用设备两种定位模式的，参数必须设置为true
                    option.setOpenGps(true);
                    // 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
                    option.setCoorType("bd09ll");

                    mLocationClient.setLocOption(option);
                    mLocationClient.start();
                }
            }
        });

        naviImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once, with point's coordinates (0,0 when location never parsed), and
                // reused on every later tap.
                if (mapSelectPopWin == null) {
                    mapSelectPopWin = new MapSelectPopWin(
                            ChatShowLocationActivity.this,
                            mapView,
                            point == null ? 0 : point.latitude,
                            point == null ? 0 : point.longitude,
                            locationDescribe);
                }

                mapSelectPopWin.show(ChatShowLocationActivity.this);
            }
        });
    }
}
