/*
 * Singleton facade for the SDK's common business calls: ads, avatar and password changes,
 * third-party binding, company and contact lookups, version checks, login, logout and a scan of
 * downloaded files. Most methods build a Request with a business ID and an ordered parameter list,
 * post it through MPHttpClient and forward onStart, onSuccess and onError to the caller's
 * ResultCallback. init must run first, because it sets the static context that every request,
 * preference access and intent here uses. The login paths fetch a token through TokenUtil, then
 * save the user into the default shared preferences and register a user-info provider with
 * SDKInit. isLoggedInBefore restores that provider from the saved JSON, and logout clears the
 * saved keys.
 */
package com.garnedor.mp.sdk.commonlib.client;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.commonlib.bean.AdBean;
import com.garnedor.mp.sdk.commonlib.bean.ThirdPartyBindStatusBean;
import com.garnedor.mp.sdk.commonlib.bean.VersionInfo;
import com.garnedor.mp.sdk.commonlib.client.options.CommonOptions;
import com.garnedor.mp.sdk.commonlib.net.CommonError;
import com.garnedor.mp.sdk.core.bean.CompanyBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.BaseClient;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.model.ApiResponse;
import com.garnedor.mp.sdk.core.net.model.MobileApp;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.basebusiness.network.TokenUtil;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.encrpty.AESUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.EncrptyUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonClient extends BaseClient<CommonOptions> {
    private static final Object LOCK = new Object();
    /**
     * Volatile, so that the double-checked lock in getInstance hands a fully built client to other
     * threads.
     */
    private static volatile CommonClient instance;
    /**
     * Static context taken from SDKInit in init. Every request, preference lookup and intent in
     * this class uses it, so any of them called before init sees null.
     */
    private static Context mContext;
    protected CommonOptions commonOptions;
    /**
     * Maps each absolute path to itself and serves as a duplicate-free set for the recursive
     * getFiles walk. getMyFileList empties it before each scan.
     */
    private Map<String, String> documentInfos = new HashMap<>();
    /**
     * AES helper chosen in init and passed on to setUserInfoProvider.
     */
    private AESUtil oldAesUtil;

    private CommonClient() {

    }

    /**
     * Double-checked locking. The unsynchronized check skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each building a
     * client.
     */
    public static CommonClient getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CommonClient();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化
     *
     * @param commonOptions
     * @return
     */
    @Override
    public int init(CommonOptions commonOptions) {
        //获取context
        mContext = SDKInit.getContext();
        //获取选项
        if (null == commonOptions) {
            //如果为空，重新建造一个
            this.commonOptions = new CommonOptions.Builder().build();
        } else {
            this.commonOptions = commonOptions;
        }
        // Prefers the old AES helper and falls back to the new one only when EncrptyUtil returns
        // null for the old one.
        oldAesUtil = EncrptyUtil.getOldAesUtil();
        if (oldAesUtil == null) {
            oldAesUtil = EncrptyUtil.getNewAesUtil();
        }
        // Returns the success code in every case, since nothing above reports a failure.
        return MPError.SDK_INIT_SUCCESS.getCode();
    }

    /**
     * 获取广告位列表
     *
     * @param adId
     * @param callback
     */
    public void getAdList(String adId, final ResultCallback<List<AdBean>> callback) {
        // Business ID J_AD_0001 takes the ad slot ID as its only parameter, and the resulting list
        // reaches the caller unchanged.
        Request request = new Request(mContext);
        request.setBusinessID("J_AD_0001");
        List<String> params = new ArrayList<>();
        params.add(adId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<AdBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<AdBean> adBeans) {
                callback.onSuccess(adBeans);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * 打开广告位
     *
     * @param adBean
     * @param callback
     */
    public void openAd(final AdBean adBean, final ResultCallback<Object> callback) {
        // An empty or null link URL fails with AD_CONFIG_ERROR before the link type is checked.
        if (TextUtils.isEmpty(adBean.getAdLinkUrl())) {
            callback.onError(ExceptionEngine.getApiException(CommonError.AD_CONFIG_ERROR));
            return;
        }
        // For ADHYBRIDLINK, and also for a null link type, the method returns without calling the
        // callback.
        if (adBean.getAdLinkType() == AdBean.LinkType.ADHYBRIDLINK) {
            // 混合链接不在此处打开
        } else if (adBean.getAdLinkType() == AdBean.LinkType.ADWEBLINK) {
            // Web links open the routed web activity with the ad's URL and title and the app flag
            // set to false. Success is reported as soon as navigation has been requested.
            ARouter.getInstance().build("/uicore/webactivity")
                    .withString("url", adBean.getAdLinkUrl())
                    .withString("title", adBean.getTitle())
                    .withBoolean("app", false)
                    .navigation();
            callback.onSuccess(null);
        } else if (adBean.getAdLinkType() == AdBean.LinkType.ADNATIVELINK) {
            try {
                // For native links, adLinkUrl must be JSON with an "android" object, for example
                // {"android":{"type":"2","appid":"x"}}. If parsing yields null, no callback is
                // made. A missing or non-object "android" entry gives AD_CONFIG_ERROR.
                Map<String, Object> adLinkUrlMap = GsonUtil.getInstance().fromJson(adBean.getAdLinkUrl(), Map.class);
                if (null != adLinkUrlMap) {
                    Map<String, Object> androidMap = null;
                    Object obj = adLinkUrlMap.get("android");
                    if (obj instanceof Map) {
                        androidMap = (Map<String, Object>) obj;
                    }
                    if (null == androidMap) {
                        callback.onError(ExceptionEngine.getApiException(CommonError.AD_CONFIG_ERROR));
                    } else {
                        // Each entry is cast to String, so type, page2, pubplatid, bid and appid
                        // must be JSON strings. A non-string value makes the cast throw, and the
                        // catch below reports AD_OPEN_ERROR.
                        String type = (String) androidMap.get("type");
                        if ("1".equals(type)) {
                            //页面ID
                            String pageId = (String) androidMap.get("page2");
                            String pubId = (String) androidMap.get("pubplatid");
                            String bid = (String) androidMap.get("bid");
                            bid = PublicTool.replaceBid(mContext, bid);
                            // page2 must be a fully qualified class name that can be started as
                            // the target of the intent. An unknown name throws
                            // ClassNotFoundException, which is caught below as AD_OPEN_ERROR.
                            Class pageClass = Class.forName(pageId);
                            Intent intent = new Intent(mContext, pageClass);
                            intent.putExtra("title", adBean.getTitle());
                            intent.putExtra("pubId", pubId);
                            //公共模块的栏目
                            intent.putExtra("bid", bid);
                            mContext.startActivity(intent);
                            callback.onSuccess(null);
                        } else if ("2".equals(type)) {
                            //应用ID
                            String applicationId = (String) androidMap.get("appid");
                            // Type 2 launches another app by the ID in "appid" through IntentUtil.
                            IntentUtil.launchapp(mContext, applicationId);
                            callback.onSuccess(null);
                        } else if ("3".equals(type)) {
                            // 类型3不做处理
                        } else {
                            // Any other type value, including a missing one, gives AD_OPEN_ERROR.
                            // Type 3 above returns with no callback at all.
                            callback.onError(ExceptionEngine.getApiException(CommonError.AD_OPEN_ERROR));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while parsing or launching reaches the caller as
                // AD_OPEN_ERROR rather than as the original exception.
                e.printStackTrace();
                callback.onError(ExceptionEngine.getApiException(CommonError.AD_OPEN_ERROR));
            }
        }
    }


    /**
     * 修改头像路径
     *
     * @param callback
     */
    public void updateAvatarSuccess(final ResultCallback<Boolean> callback) {
        // Only the current user's uid is sent. SDKInit.getUser() is dereferenced directly, so a
        // user must already be set.
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0038");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean state) {
                callback.onSuccess(state);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }


    public void getNewVersionInfo(String appPublishPlatformUrl, String appKey, final ResultCallback<ApiResponse<VersionInfo>> callback) {
        // Unlike the business-ID calls, this posts a plain parameter map to the caller's URL.
        // apiKey comes from appKey, buildKey is the package name and buildType is fixed at "1".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("apiKey", appKey);
        paramsMap.put("buildKey", mContext.getPackageName());
        paramsMap.put("buildType", "1");
        MPHttpClient.getInstance().post(appPublishPlatformUrl, "", paramsMap,
                new HttpCallback<ApiResponse<VersionInfo>>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(ApiResponse<VersionInfo> apiResponse) {
                        callback.onSuccess(apiResponse);
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });


    }

    public MobileApp getNewVersionInfoSync(final ResultCallback<MobileApp> callback) {
        // One-element arrays let the anonymous callback write values that the waiting thread reads
        // after it wakes.
        final MobileApp[] appInfo = new MobileApp[1];
        final boolean[] done = new boolean[1];
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0013");
        List<String> params = new ArrayList<>();
        // The single parameter is the request's client description serialized to JSON.
        params.add(GsonUtil.getInstance().toJson(request.getClient()));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<MobileApp>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(MobileApp mobileApp) {
                appInfo[0] = mobileApp;
                // The caller's callback object doubles as the monitor. done is set under its lock
                // before notifyAll, so a result that arrives before the wait begins is not lost.
                synchronized (callback) {
                    done[0] = true;
                    callback.notifyAll();
                }
            }

            @Override
            public void onError(Exception exception) {
                // On error, the caller's onError runs first, then the waiter is released and null
                // is returned.
                callback.onError(exception);
                synchronized (callback) {
                    done[0] = true;
                    callback.notifyAll();
                }
            }
        });
        // Blocks the calling thread until onSuccess or onError sets done, and the loop also
        // absorbs spurious wakeups. If the HTTP callbacks are delivered on this same thread, the
        // wait never ends.
        synchronized (callback) {
            try {
                while (!done[0]) {
                    callback.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag. The method then returns whatever appInfo holds,
                // which is null if no result has arrived yet.
                Thread.currentThread().interrupt();
            }
        }
        // On success the app info reaches the caller only through this return value. The callback
        // receives onStart and onError, but never onSuccess.
        return appInfo[0];
    }


    /**
     * 密码变更
     *
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public void changePassword(String oldPwd, String newPwd, final ResultCallback<Boolean> callback) {
        // Both passwords are MD5-hashed before sending. The parameters go in the order uid, old
        // hash, new hash.
        final String oldPw = MD5Util.toMD5(oldPwd);
        final String newPw = MD5Util.toMD5(newPwd);
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0011");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(oldPw);
        params.add(newPw);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });

    }

    /**
     * 获取toa绑定状态
     * 需要登录后调用
     *
     * @param callback
     */

    public void getThirdPartyBindStatus(final ResultCallback<List<ThirdPartyBindStatusBean>> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0034");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<Map<String, String>>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<Map<String, String>> maps) {
                // A null list from the server gives an empty result rather than an error.
                List<ThirdPartyBindStatusBean> bindStatusBeans = new ArrayList<>();
                if (maps != null) {
                    for (Map<String, String> bind : maps) {
                        ThirdPartyBindStatusBean bindStatusBean = new ThirdPartyBindStatusBean();
                        String platId = bind.get("platId");
                        String platType = bind.get("platType");
                        String platName = null;
                        String platHeadUrl = null;
                        // Name and head URL are read only when platType is non-empty. For example,
                        // {"platId":"p","platType":""} yields a bean whose nickName and
                        // platHeadUrl are null.
                        if (!TextUtils.isEmpty(platType)) {
                            platName = bind.get("platName");
                            platHeadUrl = bind.get("platHeadUrl");
                        }
                        bindStatusBean.setPlatId(platId);
                        bindStatusBean.setPlatType(platType);
                        bindStatusBean.setNickName(platName);
                        bindStatusBean.setPlatHeadUrl(platHeadUrl);
                        bindStatusBeans.add(bindStatusBean);
                    }
                }
                callback.onSuccess(bindStatusBeans);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * 第三方登录绑定
     * 需要登录后调用
     *
     * @param bind         true:绑定，false:注销
     * @param platformType 第三方平台类型
     * @param platOpenId   第三方openId
     * @param nickName     第三方昵称
     * @param platHeadUrl  第三方头像
     * @param callback
     */
    public void thirdPartyLoginBind(boolean bind, String platformType, String platOpenId, String nickName, String platHeadUrl, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0032");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(platformType);
        params.add(platOpenId);
        params.add(nickName);
        params.add(platHeadUrl);
        // The flag is "1" for bind and "0" for unbind. It comes last, after uid, platform type,
        // openId, nickname and head URL.
        params.add(bind ? "1" : "0");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Rescans the "file" download directory from scratch on each call. Clearing documentInfos
     * first keeps paths from earlier scans, such as deleted files, out of the result.
     */
    public List<String> getMyFileList(Context context) {
        String diskDownloadPath = SDKInit.getDiskDownloadPath(context, "file");
        documentInfos.clear();
        return getFiles(diskDownloadPath);
    }

    /**
     * Walks the directory tree depth first and adds each regular file's absolute path to
     * documentInfos. A missing directory adds nothing, and so does one whose listFiles returns
     * null. Each call builds and sorts a list of everything collected so far, but only the
     * outermost call's list is returned to the caller.
     */
    private List<String> getFiles(String filePath) {
        File f = new File(filePath);
        File[] fileArray;
        if (f.exists()) {
            fileArray = f.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.isFile()) {
                        documentInfos.put(file.getAbsolutePath(), file.getAbsolutePath());
                    } else {
                        getFiles(file.getAbsolutePath());
                    }
                }
            }
        }
        //将文件路径放进list
        Collection<String> documentPathColl = documentInfos.values();
        List<String> filePathList;
        // HashMap.values() is not a List, so the paths are copied into a new ArrayList and sorting
        // never touches the map.
        if (documentPathColl instanceof List) {
            filePathList = (List<String>) documentPathColl;
        } else {
            filePathList = new ArrayList<>(documentPathColl);
        }
        //排序
        Collections.sort(filePathList, (o1, o2) -> Long.compare(new File(o2).lastModified(), new File(o1).lastModified()));
        return filePathList;
    }

    /**
     * 获取企业列表
     *
     * @param callback
     */
    public void getCompanyList(final ResultCallback<List<CompanyBean>> callback) {
        // Fetches the company list for the current user's uid and passes it through unchanged.
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0035");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<CompanyBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<CompanyBean> companyBeans) {
                callback.onSuccess(companyBeans);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });

    }

    /**
     * 用户注册
     */
    public void register(String userName, String userCode, String password, String phoneNum, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0026");
        List<String> params = new ArrayList<>();
        // Registration sends one JSON object instead of positional parameters. The password is
        // MD5-hashed, and deptId is a fixed value.
        Map<String, String> map = new HashMap<>();
        map.put("name", userName);
        map.put("code", userCode);
        map.put("password", MD5Util.toMD5(password));
        map.put("deptId", "44D0966A-E90C-4CB1-F298-D548EB123C1C");
        map.put("phoneNum", phoneNum);
        params.add(GsonUtil.getInstance().toJson(map));
        request.setParams(params);
        MPHttpClient.getInstance().post("noservice/params", request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        }, false);
    }

    public void loginTryUser(final ResultCallback<MobileUser> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0027");
        // Fetches a trial account with no parameters, then chains into login with the returned
        // name, password and compId. login posts its own request, so callers can see onStart more
        // than once.
        MPHttpClient.getInstance().post("services/params", request, new HttpCallback<MobileUser>() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(MobileUser mobileUser) {
                login(mobileUser.getName(), mobileUser.getPassword(), mobileUser.getCompId(), callback);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        }, false);
    }

    /**
     * 第三方登录
     *
     * @param openId
     * @param platType
     * @param platName
     * @param platHeadUrl
     * @param callback
     */
    public void loginThirdParty(String openId, String platType, String platName, String platHeadUrl, final ResultCallback<MobileUser> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0033");
        List<String> params = new ArrayList<>();
        params.add(platType);
        params.add(openId);
        params.add(platName);
        params.add(platHeadUrl);
        request.setParams(params);
        MPHttpClient.getInstance().post("noservice/params", request, new HttpCallback<MobileUser>() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(MobileUser mobileUser) {
                // A null user, or one whose name and password are both empty, counts as an unbound
                // third-party account. The code routes this to this callback's own onError, which
                // forwards NO_PLATFORM_BINDED to the caller.
                if (null == mobileUser || (TextUtils.isEmpty(mobileUser.getName())
                        && TextUtils.isEmpty(mobileUser.getPassword()))) {
                    onError(ExceptionEngine.getApiException(CommonError.NO_PLATFORM_BINDED));
                } else {
                    // The server-returned password is used both to get the token and as the saved
                    // password. User info is saved only inside the token continuation, before
                    // onSuccess is called.
                    TokenUtil.getToken(
                            mContext,
                            mobileUser.getPassword(),
                            mobileUser.getName(),
                            () -> {
                            /*
                             * 登录成功，token获取成功
                             */
                                saveUserInfo(mobileUser, mobileUser.getPassword(), mobileUser.getCompId());
                                callback.onSuccess(mobileUser);
                            },
                            callback
                    );

                }
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        }, false);
    }

    /**
     * 登录
     */
    public void login(String userName, String password, String compId, ResultCallback<MobileUser> callback) {
        // A token is fetched first. Only inside its continuation is J_U_0012 posted with the name,
        // password and compId as passed in. The caller's callback is also handed to
        // TokenUtil.getToken.
        TokenUtil.getToken(
                mContext,
                password,
                userName,
                () -> {
                    Request request = new Request(mContext);
                    request.setBusinessID("J_U_0012");
                    List<String> params = new ArrayList<>();
                    params.add(userName);
                    params.add(password);
                    params.add(compId);
                    request.setParams(params);
                    MPHttpClient.getInstance().post(request, new HttpCallback<MobileUser>() {
                        @Override
                        public void onStart() {
                            callback.onStart();
                        }

                        @Override
                        public void onSuccess(MobileUser user) {
                            // Saves the password argument, not a value from the returned user, and
                            // then reports success.
                            saveUserInfo(user, password, compId);
                            callback.onSuccess(user);
                        }

                        @Override
                        public void onError(Exception exception) {
                            exception.printStackTrace();
                            callback.onError(exception);
                        }
                    });
                },
                callback
        );
    }

    public boolean isLoggedInBefore() {
        SharedPreferencesHelper defaultSharedPreferences = PublicTool.getDefaultSharedPreferences(mContext);
        // logout writes an empty string to userInfo, and this check treats that the same as a
        // missing value.
        String userInfo = defaultSharedPreferences.getStringValue("userInfo");
        if (TextUtils.isEmpty(userInfo)) {
            return false;
        } else {
            final MobileUser mobileUser = GsonUtil.getInstance().fromJson(userInfo, MobileUser.class);
            // A stored user also re-registers the SDKInit user-info provider, so calling this at
            // start-up restores the previous session's provider.
            setUserInfoProvider(mobileUser, defaultSharedPreferences, oldAesUtil);
            return true;
        }
    }

    /**
     * Stores the user's fields under fixed keys, along with the given password and the user JSON
     * that isLoggedInBefore reads. It then registers the provider and writes a fresh GUID under
     * the uid in the HEAD_SPNAME preferences, replacing the GUID on every login.
     */
    private void saveUserInfo(MobileUser mobileUser, String password, String compId) {
        SharedPreferencesHelper preferences = PublicTool.getDefaultSharedPreferences(mContext);
        preferences.putStringValue("usercode", mobileUser.getCode());
        preferences.putStringValue("compId", mobileUser.getCompId());
        preferences.putStringValue("compName", mobileUser.getCompName());
        preferences.putStringValue("USERID", mobileUser.getUid());
        preferences.putStringValue("name", mobileUser.getName());
        preferences.putStringValue("orgId", mobileUser.getDeptId());
        preferences.putStringValue("orgName", mobileUser.getDeptName());
        // 用户密码
        preferences.putStringValue("password", password);
        // 用户信息
        SharedPreferencesHelper defaultSharedPreferences = PublicTool.getDefaultSharedPreferences(mContext);
        defaultSharedPreferences.putStringValue("userInfo", GsonUtil.getInstance().toJson(mobileUser));
        setUserInfoProvider(mobileUser, defaultSharedPreferences, oldAesUtil);
        //存储sp文件
        SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(mContext, "", SDKConst.HEAD_SPNAME);
        spHelper.putStringValue(mobileUser.getUid(), PublicTool.generateGUID());
    }

    private void setUserInfoProvider(MobileUser mobileUser, SharedPreferencesHelper defaultSharedPreferences, AESUtil oldAesUtil) {
        // getUserInfo rereads the saved JSON on each call, so it returns null after logout.
        // getUserDisplayName returns the name captured here and does not change until the provider
        // is replaced.
        SDKInit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public MobileUser getUserInfo() {
                String userInfo = defaultSharedPreferences.getStringValue("userInfo");
                if (TextUtils.isEmpty(userInfo)) {
                    return null;
                }
                return GsonUtil.getInstance().fromJson(userInfo, MobileUser.class);
            }

            @Override
            public String getUserDisplayName() {
                return mobileUser.getName();
            }
        });
    }

    /**
     * 根据名字获取联系人信息
     *
     * @param userID
     * @param callback
     */
    public void getLinkManInfo(String userID, final ResultCallback<RosterBean> callback) {
        Request request = new Request(mContext);
        // The parameters are the current user's uid followed by the contact's ID.
        request.setBusinessID("J_U_0007");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(userID);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<RosterBean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(RosterBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    public void updateUserInfo(RosterBean rosterBean, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0010");
        List<String> params = new ArrayList<>();
        // The whole RosterBean is sent as one JSON parameter.
        params.add(GsonUtil.getInstance().toJson(rosterBean));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }


    public void logout() {
        SharedPreferencesHelper defaultSharedPreferences = PublicTool.getDefaultSharedPreferences(mContext);
        // userInfo and access_token are overwritten with empty strings, while the other keys are
        // removed. The HEAD_SPNAME GUID and the registered provider are left in place, but the
        // provider's getUserInfo returns null once userInfo is empty.
        defaultSharedPreferences.putStringValue("userInfo", "");
        defaultSharedPreferences.putStringValue("access_token", "");
        defaultSharedPreferences.remove("usercode");
        defaultSharedPreferences.remove("compId");
        defaultSharedPreferences.remove("compName");
        defaultSharedPreferences.remove("USERID");
        defaultSharedPreferences.remove("name");
        defaultSharedPreferences.remove("orgId");
        defaultSharedPreferences.remove("orgName");
        // 用户密码
        defaultSharedPreferences.remove("password");
    }


}
