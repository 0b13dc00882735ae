/*
 * Lets the user pick a place on a Baidu map and returns it, with a snapshot image of the map, as
 * this activity's result. Once location permission is granted and the map has loaded, each device
 * fix moves the map, and the settled map center is reverse-geocoded into a list of nearby places
 * whose first entry is preselected; a user drag geocodes the new center the same way. Typing in
 * the search box instead runs a paged nearby keyword search around the device position, and
 * picking a hit geocodes it and puts it at the top of the main list. Sending draws a marker,
 * snapshots the map to a file and finishes with result code 7.
 */
package com.garnedor.mp.imkit.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatLocationAdapter;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.KeyboardStateObserver;
import com.garnedor.mp.uicore.util.SoftKeyboardUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地理位置信息
 */
public class ChatLocationChooseActivity extends ChatBaseActivity {

    private EditText search;
    private ImageView delete;
    private MapView mapView;
    private BaiduMap map;
    private ImageView centerImg, backImg;
    private ListView resultList;
    // 定位相关
    private LocationClient mLocationClient;

    private GeoCoder mSearch;
    /**
     * Set by each location fix and by the back-to-position button; while true, the next settled
     * map movement is reverse-geocoded, and the geocode reply clears it, so later programmatic
     * moves such as moveMap after a list tap do not start another lookup.
     */
    private boolean isFirstLocation;
    /**
     * Latitude and longitude of the latest device fix; moveToCenter returns the map to them.
     */
    private double mCurrLatitude;
    private double mCurrLongitude;
    private String mCurrAddrStr;
    private String mCity;
    private PoiSearch mPoiSearch;
    private boolean mIsCurrSearchAction;// true说明是当前位置搜索的
    private LatLng mapCenterLatLng;
    /**
     * Device position from the latest fix, used as the center of keyword searches; it stays null
     * until a fix arrives, unlike mapCenterLatLng, which follows the map.
     */
    private LatLng latLng;
    /**
     * Places shown in the main list, in list order, so a row index from the list picks the
     * matching entry in setSelectP.
     */
    private List<PoiInfo> jobAddress = new ArrayList<PoiInfo>();
    /**
     * Place that Send will share; set to the first entry of each non-empty geocode list or to the
     * row the user taps.
     */
    private PoiInfo selectGpsBean;
    private ChatLocationAdapter baiDuAdapter;
    /**
     * Set by a drag so that only a finger lift after a drag, not a plain tap, triggers a new
     * lookup.
     */
    private boolean move = false;
    private ListView searchList;
    private List<PoiInfo> searchAddress = new ArrayList<PoiInfo>();
    private ChatLocationAdapter searchAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Index of the last search page received, starting at -1 so the first request asks for page 0;
     * reset whenever the search text changes.
     */
    private int page = -1;
    /**
     * Records that the map finished loading, so the location client is started by whichever of map
     * load and permission grant happens last.
     */
    private boolean maploaded = false;
    /**
     * Search hit chosen by the user, held until the reverse geocode of its position comes back and
     * it is put at the top of the main list, then cleared.
     */
    private PoiInfo searchSelectBean;
    /**
     * Tracks the soft keyboard so Back can close it before leaving the screen.
     */
    private boolean keboardShow;

    @Override
    protected void getExras() {

    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_location_chat_choose;
    }

    @Override
    protected void initDataView() {
        search = (EditText)findViewById(R.id.edit_searchByNameActivity);
        delete = (ImageView) findViewById(R.id.ima_delete_searchbyname);
        mapView = (MapView)findViewById(R.id.map_baidu);
        // Hides the map view's second child when it is an ImageView or ZoomControls, on top of
        // turning off the zoom buttons below.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showZoomControls(false);
        map = mapView.getMap();

        centerImg =(ImageView)findViewById(R.id.iv_map_center);
        backImg = (ImageView)findViewById(R.id.iv_back_location);
        resultList = (ListView) findViewById(R.id.list_searchbyNameActivity);
        resultList.addFooterView(new View(this));
        searchList = (ListView)findViewById(R.id.lv_search);
        searchList.addFooterView(new View(this));
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_location_search);
        pullToRefreshLayout.setRefreshable(false);
        // initData needs map already assigned, because a granted location permission leads to
        // initLocation, which configures the map's location layer.
        initData();
        setTitle("位置");
        pullToRefreshLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh pullToRefreshLayout) {

            }

            @Override
            public void onStartLoadmore(BasePullToRefresh pullToRefreshLayout) {
                // Loading more hides the Send button while the search list is in front, and
                // search() asks for the page after the one stored in page.
                getRightText().setVisibility(View.GONE);
                search();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit starts a new search: old hits are dropped and page is reset to -1 so
                // results restart from page 0.
                if(searchAdapter != null){
                    searchAdapter.setDatas(null);
                }
                page = -1;
                String s = editable.toString().trim();
                // Empty text only hides the clear button; the search list stays as it is until
                // Back closes it.
                if(TextUtils.isEmpty(s)){
                    delete.setVisibility(View.GONE);
                    delete.setClickable(false);

                } else {
                    // Non-empty text shows the search list with load-more on and searches on every
                    // edit, so each keystroke sends a new request.
                    getRightText().setVisibility(View.GONE);
                    pullToRefreshLayout.setVisibility(View.VISIBLE);
                    pullToRefreshLayout.setRefreshable(false);
                    pullToRefreshLayout.setLoadmoreable(true);
                    delete.setVisibility(View.VISIBLE);
                    delete.setClickable(true);
                    search();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through afterTextChanged, which resets the search state.
                search.setText("");
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the map to the last fix; moveToCenter sets isFirstLocation so the
                // settled map is geocoded again, and the button is marked selected.
                moveToCenter();
                initBackImg(true);
            }
        });

        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                Log.i("op","onMapStatusChangeStart,触发的类型 == " + i);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only reacts after a location fix or the back button; drags are handled by the
                // touch listener, and other programmatic moves are ignored.
                if (isFirstLocation) {
                    mapCenterLatLng = mapStatus.target;

                    getAddressData(mapCenterLatLng, true);
                }
            }
        });
        map.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        move = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A finger lift after a drag geocodes the new map center and unselects the
                        // back button, since the map no longer sits on the device position.
                        if (move) {
                            mapCenterLatLng = map.getMapStatus().target;

                            getAddressData(mapCenterLatLng, true);
                            initBackImg(false);
                            move = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Starts location here only when permission was already granted and initLocation
                // created the client; otherwise the permission callback starts it. Coordinates are
                // requested as bd09ll, the type the Baidu map uses.
                maploaded = true;
                if(mLocationClient!=null){
                    LocationClientOption option = new LocationClientOption();
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    mLocationClient.setLocOption(option);
                    mLocationClient.start();
                }

            }
        });
        // 监听软键盘的显示与关闭
        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {

                    @Override
                    public void onKeyboardShow() {

                        keboardShow = true;
                    }

                    @Override
                    public void onKeyboardHide() {

                        keboardShow = false;

                    }
                });
    }

    private void initData() {
        // The Send text starts half-white and turns white only when setBaseAdater has a place to
        // send.
        getRightText().setVisibility(View.VISIBLE);
        getRightText().setTextColor(getResources().getColor(R.color.mp_ui_half_white));
        getRightText().setText("发送");

        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is asked for because sending saves a map snapshot to a file;
                // if refused, a toast is shown and nothing is sent.
                requestRuntimePermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AfterPermissiom() {
                    @Override
                    public void afterPermission() {
                        onSendAddress();
                    }

                    @Override
                    public void denied(List<String> deniedList) {
                        ToastUtil.showShortToast(ChatLocationChooseActivity.this, "请开启存储权限后再试");
                    }
                });
            }
        });
        // Location permission is required for this screen: refusal shows a tip and closes the
        // activity.
        requestRuntimePermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new AfterPermissiom() {
            @Override
            public void afterPermission() {
                //初始化百度定位
                initLocation();
                if (mLocationClient != null && maploaded) {
                    LocationClientOption option = new LocationClientOption();
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    mLocationClient.setLocOption(option);
                    mLocationClient.start();
                }
            }

            @Override
            public void denied(List<String> deniedList) {
                ToastUtil.showLongToast(SDKInit.getContext(), getString(R.string.tip_permission_location));
                finish();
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

    private void initLocation() {
        // This dialog is closed in setBaseAdater when the first geocode result arrives.
        AppDialogUtil.getInstance(this).showProgressDialog("加载中...");
        // 用户交互处理 开启定位图层
        map.setMyLocationEnabled(true);

        // 构建Marker图标
        BitmapDescriptor currMapIcon = BitmapDescriptorFactory.fromResource(R.mipmap.mp_im_map_location_circle_mark_orangetheme);
        // 根据当前模式创建定位配置
        MyLocationConfiguration currLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, currMapIcon);
        // FOLLOWING mode keeps the map centered on new location data, so refreshBaiduMap moves the
        // map and leads to onMapStatusChangeFinish.
        map.setMyLocationConfiguration(currLocationConfiguration);

        // 设置比例尺

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        // Zoom 15 is set before any fix, so the first centered view already uses it.
        map.setMapStatus(mapStatusUpdate);

        // 创建百度地图定位客户端
        mLocationClient = new LocationClient(this);

        // 注册定位监听回调
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Set before the null check, so even an empty callback arms the next map-settle
                // lookup.
                isFirstLocation = true;

                if (location == null) {
                    return;
                }
                // Clears the old place list, whose entries describe the previous position.
                if (jobAddress != null) {
                    jobAddress.clear();
                }
                mCurrLatitude = location.getLatitude();
                mCurrLongitude = location.getLongitude();
                latLng = new LatLng(location.getLatitude(), location.getLongitude());

                refreshBaiduMap(mCurrLatitude, mCurrLongitude);
            }
        });
    }

    /**
     * Pushes the fix to the location layer only; the list is refreshed later by the geocode
     * started when the map settles.
     */
    private void refreshBaiduMap(double currLatitude, double currLongitude) {
        // 构造定位数据
        MyLocationData locationData = new MyLocationData.Builder().latitude(currLatitude).longitude(currLongitude).build();

        // 设置定位数据
        map.setMyLocationData(locationData);
    }

    private void getAddressData(LatLng latlng, boolean isByCenter) {
        // Send stays visible but dimmed while a lookup is pending; setBaseAdater brightens it when
        // a place is selected.
        getRightText().setVisibility(View.VISIBLE);
        getRightText().setTextColor(getResources().getColor(R.color.mp_ui_half_white));

        coordinateToAddress(latlng,isByCenter);
    }

    private void coordinateToAddress(LatLng pt, final boolean isByCenter) {
        // Each lookup uses a fresh GeoCoder, and the previous one is destroyed before the new one
        // is made.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();

        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                boolean noData;
                // On an error no extra first entry is added; the returned place list, possibly
                // empty, still goes to setBaseAdater.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    noData = true;
                } else {
                    noData = false;
                }

                List<PoiInfo> poiList = result.getPoiList();
                if (poiList == null) {
                    poiList = new ArrayList<PoiInfo>();
                }

                // Clearing the flag here means the map moves made by setBaseAdater do not start
                // another lookup.
                if (isFirstLocation) {
                    isFirstLocation = false;
                }

                if (!noData) {
                    // For a map-center lookup the geocoded street address becomes a new first
                    // entry with a fresh GUID as uid, so the adapter can mark it checked by uid
                    // like any other place.
                    if (isByCenter) {
                        // 拖动地图中心点采集的地址
                        PoiInfo poi = new PoiInfo();
                        poi.name = result.getAddress();
                        poi.setUid(PublicTool.generateGUID());
                        poi.location = result.getLocation();
                        poiList.add(0, poi);
                    } else {
                        // For a search pick, a copy of the hit with a new uid is put first so it
                        // becomes the selected place, and the pending pick is cleared so it is
                        // used only once.
                        if (searchSelectBean != null) {
                            PoiInfo selectBean = new PoiInfo();
                            selectBean.name = searchSelectBean.name;
                            selectBean.setUid(PublicTool.generateGUID());
                            selectBean.location = searchSelectBean.getLocation();
                            selectBean.address = searchSelectBean.getAddress();
                            poiList.add(0, selectBean);
                            searchSelectBean = null;
                        }
                    }
                }
                setBaseAdater(poiList);
            }
        };

        // 设置地理编码检索监听者
        mSearch.setOnGetGeoCodeResultListener(listener);
        // 发起地址请求
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(pt));

    }


    /**
     * 利用监听事件，将当前位置（可视化中心）改为地图中心，更新定位点
     */
    public void moveToCenter() {
        // Arms isFirstLocation so the map settle after this animation is reverse-geocoded like a
        // fresh fix.
        isFirstLocation = true;
        LatLng latLng = new LatLng(mCurrLatitude, mCurrLongitude);
        moveMap(latLng);
    }

    private void initSearch() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Closes the dialog opened by search() and ends the load-more spinner for found
                // and not-found results alike.
                AppDialogUtil.getInstance(ChatLocationChooseActivity.this).cancelProgressDialogImmediately();
                pullToRefreshLayout.loadmoreSuccess();
                // Success and any error other than not-found show the hits; not-found only shows a
                // toast.
                if (null != poiResult && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    pullToRefreshLayout.setVisibility(View.VISIBLE);
                    pullToRefreshLayout.setRefreshable(false);
                    List<PoiInfo> poi = poiResult.getAllPoi();//所有搜索到的地址信息
                    // Pages hold 15 places, matching pageCapacity in search(); a short page ends
                    // paging, a full one advances page. Example: page -1 asks for page 0, 15 hits
                    // set page to 0, the next load-more asks for page 1, and 7 hits there turn
                    // load-more off with page left at 0.
                    if (poi == null || poi.size() < 15) {
                        pullToRefreshLayout.setLoadmoreable(false);
                    } else {
                        page++;
                    }
                    setSearchAdater(poi);

                } else {
                    ToastUtil.showShortToast(ChatLocationChooseActivity.this, "没有找到相应的地点");
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }
        });
    }

    /**
     * 开始去进行搜索
     */
    private void search() {
        // Reads the box each time, so load-more and a new keystroke both search with the current
        // text.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        String searchInput = search.getText().toString().trim();
        if (mPoiSearch == null) {
            initSearch();
        }

        AppDialogUtil.getInstance(this).showProgressDialog("加载中...");
        // Searches within 10000 metres of the device position, nearest first, 15 per page, asking
        // for the page after the last one received.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().sortType(PoiSortType.distance_from_near_to_far).location(latLng).radius(10000).pageCapacity(15).pageNum(page + 1).keyword(searchInput));
    }

    private void initBackImg(boolean change) {
        // Selected state marks that the map is back on the device position.
        backImg.setSelected(change);
    }

    private void onSendAddress() {
        // Nothing is sent until a place with coordinates is selected.
        if (selectGpsBean == null || selectGpsBean.getLocation() == null) {
            ToastUtil.showShortToast(ChatLocationChooseActivity.this, "位置数据有误请重新选择");
            return;
        }

        LatLng latlng = selectGpsBean.getLocation();
        AppDialogUtil.getInstance(ChatLocationChooseActivity.this).showProgressDialog("加载中");
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mp_im_location_mark);
        OverlayOptions option = new MarkerOptions().position(new LatLng(latlng.latitude, latlng.longitude)).icon(bitmap);

        // Before the snapshot the chosen place gets a marker, the location dot is turned off and
        // the center pin is hidden, so the picture shows only the chosen point.
        map.addOverlay(option);
        map.setMyLocationEnabled(false);
        centerImg.setVisibility(View.GONE);
        // Waits 500 ms so the map can draw the marker before it is captured.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                map.snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // The same millisecond time names the saved file and is returned as
                        // imageName, so the caller can match the two.
                        long picName = System.currentTimeMillis();
                        String path = saveBitmap(bitmap, picName);
                        AppDialogUtil.getInstance(ChatLocationChooseActivity.this).cancelProgressDialogImmediately();
                        Intent intent = new Intent();
                        // Result code 7 carries the image path (empty if saving failed), the
                        // coordinates as strings, the place name and its detailed address.
                        intent.putExtra("imgPath", path);
                        intent.putExtra("longitude", selectGpsBean.getLocation().longitude + "");
                        intent.putExtra("LATITUDE", selectGpsBean.getLocation().latitude + "");
                        intent.putExtra("name", selectGpsBean.getName());
                        intent.putExtra("detail", selectGpsBean.getAddress());//详细地址
                        intent.putExtra("imageName", picName + "");//名字
                        setResult(7, intent);
                        finish();

                    }
                });
            }
        },500);

    }

    /**
     * 保存地图截屏
     */
    public String saveBitmap(Bitmap bmp, long picName) {
        // Returns the file path on success and an empty string when the file cannot be opened or
        // written.
        String path = "";
        MobileUser user = SDKInit.getUser();
        String strDirPath = FileUtil.getSDCardDCIM(this, user);
        // Files go in a location folder under the directory FileUtil gives for the current user,
        // created if missing.
        File file = new File(strDirPath + File.separator + "location");
        //检查目录是否存在
        if (!file.exists()) {
            file.mkdirs();// 目录不存在的情况下，创建目录。
        }
        File fileName = new File(file, picName + ".jpg");
        // A file with the same time name is replaced.
        if (fileName.exists()) {
            fileName.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return strDirPath + File.separator + "location" + File.separator + picName + ".jpg";
    }

    private void setSelectP(int position) {
        // Tapping a row makes it the place to send, marks it, scrolls to it and pans the map;
        // isFirstLocation is already false, so the pan starts no new lookup.
        selectGpsBean = jobAddress.get(position);

        baiDuAdapter.setCheckUid(selectGpsBean.getUid());
        resultList.smoothScrollToPosition(position);
        moveMap(selectGpsBean.getLocation());

    }

    public void moveMap(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        map.animateMapStatus(mapStatusUpdate);
    }

    private void setSearchSelectP(int position) {
        // Hides the search list, pans to the hit and geocodes its position with isByCenter false,
        // so the reply puts the hit at the top of the main list.
        searchSelectBean = searchAddress.get(position);
        pullToRefreshLayout.setVisibility(View.GONE);

        moveMap(searchSelectBean.getLocation());
        getAddressData(searchSelectBean.getLocation(), false);
    }

    /**
     * 设置搜索adapter
     */
    private void setSearchAdater(List<PoiInfo> poi) {
        // The adapter is built once and later pages are appended with addData, so rows keep
        // matching searchAddress indices.
        if (searchAdapter == null) {
            searchAdapter = new ChatLocationAdapter(ChatLocationChooseActivity.this, "", "");
            searchList.setAdapter(searchAdapter);
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    setSearchSelectP(i);
                }
            });
        }

        searchAdapter.addData(poi);
        // searchAddress points at the adapter's own list so a row index picks the same hit.
        searchAddress = searchAdapter.getDatas();
        mIsCurrSearchAction = false;

    }

    /**
     * Replaces the main list with a geocode result and selects its first entry; on an empty result
     * only a toast is shown, the list stays cleared and selectGpsBean keeps the earlier choice.
     */
    private void setBaseAdater(List<PoiInfo> poi) {
        AppDialogUtil.getInstance(ChatLocationChooseActivity.this).cancelProgressDialogImmediately();
        jobAddress.clear();
        if (poi != null && poi.size() > 0) {
            if (mIsCurrSearchAction) {//将最靠近用户位置的点显示到地图中心
                moveMap(poi.get(0).location);
            }
            jobAddress.addAll(poi);

            selectGpsBean = jobAddress.get(0);
            moveMap(selectGpsBean.getLocation());
            // A new adapter is made for each result, with the first entry checked by uid.
            baiDuAdapter = new ChatLocationAdapter(ChatLocationChooseActivity.this,"","");
            baiDuAdapter.setDatas(jobAddress);
            resultList.setAdapter(baiDuAdapter);
            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    setSelectP(i);
                }
            });
            baiDuAdapter.setCheckUid(selectGpsBean.getUid());
            mIsCurrSearchAction = false;
            if (selectGpsBean != null) {
                getRightText().setVisibility(View.VISIBLE);
                getRightText().setTextColor(getResources().getColor(R.color.uicore_white));
            }
        } else {

            ToastUtil.showShortToast(ChatLocationChooseActivity.this, "没有找到相应的地点");
        }


    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search list and restores Send, its color showing whether a
        // place is selected; next it calls hintKbTwo while the keyboard is up; only then does it
        // leave.
        if (pullToRefreshLayout.getVisibility() == View.VISIBLE) {
            search.setText("");
            getRightText().setVisibility(View.VISIBLE);
            if (selectGpsBean != null) {
                getRightText().setTextColor(getResources().getColor(R.color.uicore_white));
            } else {
                getRightText().setTextColor(getResources().getColor(R.color.mp_ui_half_white));
            }
            pullToRefreshLayout.setVisibility(View.GONE);
            // Load-more is turned back on for the next search.
            pullToRefreshLayout.setLoadmoreable(true);
        } else if (keboardShow) {
            hintKbTwo();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            // The MapView is paused and resumed together with the activity.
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
        if (mapView != null) {
            mapView.onDestroy();
            // The view is nulled after destroy so the lifecycle null checks skip it; the searches
            // and the location client are released too.
            mapView = null;
        }

        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar style is set before super.onCreate runs, and the right title is shown after
        // it.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);

        showRightTitle(true);
    }
}
