/*
 * Gives platform adapters a default implementation of both MasterApi contracts, so a subclass
 * overrides only what its platform needs. initApplication loads the SDK config, installs the crash
 * handler and runs the device activation check once, guarded by an "initing" flag in
 * AppPreference. initGameActivity then records the Activity that permission setup and broadcast
 * teardown use. login and doPayBySDK only store their callbacks in public fields for a subclass to
 * call later, while onGotUserInfo and onGotOrderInfo check the network and then hand server
 * requests to MasterGotUserTask and MasterGotPayOrderTask. destroySDK and onDestroy run the same
 * cleanup, and most other lifecycle hooks only log.
 */
package com.game.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterQuitCallBack;
import com.game.master.callback.MasterTypeCallBack;
import com.game.master.callback.MasterUpdateCallback;
import com.game.master.contacts.MasterGameAction;
import com.game.master.entity.MasterConfig;
import com.game.master.entity.MasterDeviceInfo;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.MasterSDKConfigInfo;
import com.game.master.entity.collect.MasterEnterDataChannel;
import com.game.master.entity.collect.MasterEnterDataTask;
import com.game.master.entity.member.MasterMemberInfo;
import com.game.master.entity.pay.MasterCpPayInfo;
import com.game.master.entity.pay.MasterGotPayInfo;
import com.game.master.entity.pay.MasterPayChannel;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.entity.user.MasterLoginChannel;
import com.game.master.entity.user.MasterPlatformSubUserInfo;
import com.game.master.http.MasterGotPayOrderTask;
import com.game.master.http.MasterGotUserTask;
import com.game.master.utils.AppPreference;
import com.game.master.utils.BroadCastUtils;
import com.game.master.utils.ConfigUtil;
import com.game.master.utils.CrashHandler;
import com.game.master.utils.DataAnalysis;
import com.game.master.utils.JSPermissionUtil;
import com.game.master.utils.JSUniqueIDUtil;
import com.game.master.utils.LogUtil;
import com.game.master.utils.NetworkUtil;
import com.game.master.utils.UIUtil;
import com.game.master.utils.UpdateUtil;
import com.game.master.widget.FloatViewManager;
import com.game.master.widget.MasterUPdateDialog;
import com.game.master.widget.PopupDialog;

import java.io.File;
import java.util.Map;

public abstract class MasterBaseSDK implements MasterApi.MasterPlatformAPI, MasterApi.MasterCSAPI {
    /**
     * The field is static, so every adapter instance sees the same value; it starts as null and is
     * not assigned anywhere in this class.
     */
    public static MasterDeviceInfo deviceInfo = null;
    /**
     * Each timeOut call overwrites this with the current time, so passing it back into the next
     * call measures the gap between calls.
     */
    public long startTime = 0;
    /**
     * This is null until initGameActivity runs, which is why destroySDK and onDestroy check it
     * before tearing down broadcasts.
     */
    public Activity mActivity;
    /**
     * initApplication assigns this before loading configInfo, so it is set even when the config
     * load fails.
     */
    public MasterConfig masterConfig;
    public MasterQuitCallBack quitCallBack;
    /**
     * The base login only stores this; a subclass calls it when its platform login completes.
     */
    public MasterCallBack<MasterGotUserInfo> loginCallBack;
    public MasterCallBack<Bundle> payCallBack;
    /**
     * This holds the result of ConfigUtil.loadConfig; a non-zero error code makes initApplication
     * stop before the crash handler and activation steps.
     */
    public MasterSDKConfigInfo configInfo;
    /**
     * This is set by setScreenCapturer and is left null until then.
     */
    public ScreenCapturer capturerCallback;

    public abstract String getPlatformVersion();

    /**
     * These keys are handed to ConfigUtil.loadConfig in initApplication to build configInfo.
     */
    public abstract String[] getConfigKeys();

    /**
     * The channel name is passed to JSPermissionUtil.initPermission when the game Activity is
     * initialized.
     */
    public abstract String getChannelName();

    public abstract String getUsername();

    // 记录当前时间，并判断距传入时间是否超过1秒

    public boolean timeOut(long backTime) {
        // Example: with backTime 5000 and a current time of 6200, the difference 1200 exceeds
        // 1000, so the method returns true; a difference of exactly 1000 returns false. startTime
        // is updated in both cases.
        long normalTime = System.currentTimeMillis();
        startTime = normalTime;
        return (normalTime - backTime) > 1000;
    }


    @Override
    public void initApplication(Context context, MasterConfig config) {
        LogUtil.i("==========initApplication==========");
        // The authorization flag is copied into JSPermissionUtil's static field first, so it is in
        // place even if the config load below fails.
        JSPermissionUtil.isOpenAccredit = config.isOpenAccredit();
        // The flag is read before initSharePreference runs; a true value means an earlier
        // activation attempt has not yet cleared it.
        boolean isInited = AppPreference.getInstance(context).getBoolean("initing", false);
        AppPreference.initSharePreference(context);
        // This loads the AsyncTask class on the calling thread during application start; a failure
        // is only printed and does not stop initialization.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Exception e) {
            e.printStackTrace();
        }
        masterConfig = config;
        configInfo = ConfigUtil.loadConfig(context, getConfigKeys());
        // A failed config load returns here, so no crash handler is installed and no activation
        // check runs.
        if (configInfo.getErrorCode() != 0) {
            LogUtil.i("缺少sdk.properties文件");
            return;
        }
        // The crash handler receives the loaded config and this adapter instance.
        CrashHandler.getInstance().init(context, configInfo, this);
        // While another activation is still pending, this call skips the activation step and
        // leaves the flag set.
        if (isInited) {
            return;
        }
        // The flag is set before the asynchronous request starts, so a repeated initApplication
        // made during the request skips activation; both callbacks and the no-activation branch
        // clear it again.
        AppPreference.getInstance(context).putBoolean("initing", true);
        /** 获取是否需要激活 */
        boolean isneeded = AppPreference.getInstance(context).isNeedActivation();
        if (isneeded) {
            // The unique id returned on success is not used here; each outcome only logs a message
            // and releases the flag.
            JSUniqueIDUtil.getUniqueId(context, new MasterCallBack<String>() {
                @Override
                public void onSuccess(String code) {
                    LogUtil.i("libMaster", "获取UniqueId成功");
                    AppPreference.getInstance(context).putBoolean("initing", false);
                }

                @Override
                public void onFailed(MasterErrorInfo resultInfo) {
                    LogUtil.i("libMaster", "获取UniqueId失败");
                    AppPreference.getInstance(context).putBoolean("initing", false);
                }
            });
        } else {
            LogUtil.e("无需激活");
            AppPreference.getInstance(context).putBoolean("initing", false);
        }
    }

    @Override
    public void initGameActivity(Activity activity) {
        LogUtil.i("==========initGameActivity==========");
        this.mActivity = activity;
        // Permissions are initialized as soon as the Activity is known, and the channel name is
        // passed along.
        JSPermissionUtil.initPermission(mActivity, getChannelName());
    }

    @Override
    public void login(Context context, MasterCallBack<MasterGotUserInfo> masterCallBack) {
        LogUtil.i("==========login==========");
        // No login is started here; a subclass that overrides this without calling super leaves
        // loginCallBack unchanged.
        this.loginCallBack = masterCallBack;
    }

    @Override
    public void doPayBySDK(Context context, MasterCpPayInfo payInfo,
            MasterCallBack<Bundle> masterPayCallBack) {
        LogUtil.i("==========doPayBySDK==========");
        // As with login, this only records the callback, and the platform payment itself is left
        // to the subclass.
        this.payCallBack = masterPayCallBack;
    }

    @Override
    public void submitGiftCode(Context context, String code) {
        LogUtil.i("==========submitGiftCode==========");
    }

    @Override
    public void submitUserInfo(Context context, MasterGameAction type,
            MasterPlatformSubUserInfo memberInfo) {
        // The action type only appears in the log, because the request channel is built from the
        // context and memberInfo alone.
        LogUtil.i("==========submitUserInfo==========:" + type);
        // When there is no network, a toast is shown and nothing is sent.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        MasterEnterDataChannel channel = new MasterEnterDataChannel(context, memberInfo);
        MasterEnterDataTask.newInstance().doRequest(channel);
    }

    @Override
    public void submitUserOnlineTime(Context context, int onlineTime) {
        // The base only logs the time; both overloads report nothing unless a subclass overrides
        // them.
        LogUtil.i("==========submitUserOnlineTime==========" + "userOnlineTime:" + onlineTime);
    }

    @Override
    public void submitUserOnlineTime(Context context, int userOnlineTime, int totalOnlineTime) {
        LogUtil.i("==========submitUserOnlineTime==========" + "userOnlineTime:" + userOnlineTime
                + "==========" + "totalOnlineTime:" + totalOnlineTime);
    }

    @Override
    public void quit(Context context, MasterQuitCallBack masterQuitCallBack) {
        // The platform quit UI flag is only logged here; the default quit dialog from UIUtil is
        // shown in every case.
        LogUtil.i("==========quit==========");
        LogUtil.i("==========this platform have exit ui:" + hadPlatformQuitUI() + "================");
        this.quitCallBack = masterQuitCallBack;
        UIUtil.showDefaultQuit(context, masterQuitCallBack);
    }

    /**
     * A subclass reports here whether its platform has its own exit UI.
     */
    public abstract boolean hadPlatformQuitUI();

    @Override
    public void logout(Context context) {
        LogUtil.i("==========logout==========");
    }

    @Override
    public void setLogoutCallback(MasterCallBack<String> masterCallBack) {
        // The given callback is not stored in the base, so logout events reach the game only if a
        // subclass keeps it.
        LogUtil.i("==========setLogoutCallback==========");
    }

    @Override
    public void destroySDK(Context context) {
        // Clearing "initing" lets the next initApplication run the activation check again, and
        // resetting the platform id changes what getPlatformId returns afterward. This is the same
        // sequence as onDestroy.
        LogUtil.i("==========destroySDK==========");
        AppPreference.getInstance(context).putBoolean("initing", false);
        AppPreference.getInstance(context).setPlatformId("");
        AppPreference.getInstance(context).setUserName("");
        FloatViewManager.getInstance().destroyFloatView(context);
        if (mActivity != null) {
            BroadCastUtils.destoryBroadcast(mActivity);
        }
    }

    @Override
    public String getPlatformId(Context context) {
        LogUtil.i("==========getPlatformId==========");
        // The value is read from AppPreference on every call and not cached in this object.
        return AppPreference.getInstance(context).getPlatformId();
    }

    @Override
    public void onGotUserInfo(final Context context, final String platformId, Map<String, String> params,
            MasterCallBack<MasterGotUserInfo> accessTokenCallBack) {
        LogUtil.i("==========onGotUserInfo==========");
        // When offline, the method shows a toast and returns without starting the request or the
        // activation report.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        MasterLoginChannel channel = new MasterLoginChannel(context, platformId, params);
        MasterGotUserTask.newInstance(context).doRequest(channel, accessTokenCallBack);
        // Calling equals on the literal keeps a null platformId from throwing; null or any id
        // other than 4366 triggers the activation report after the login request has started.
        if (!"4366".equals(platformId))
            DataAnalysis.initActivation(context, platformId, true);// 激活统计
    }

    @Override
    public void onGotOrderInfo(Context context, String platformId, String accessToken,
            MasterCpPayInfo masterCpPayInfo, Map<String, Object> oldOrder,
            MasterCallBack<MasterGotPayInfo> payOrderCallBack) {
        LogUtil.i("==========onGotOrderInfo==========");
        // When offline, the method shows a toast and returns before any order request is built.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        MasterPayChannel payChannel =
                new MasterPayChannel(context, platformId, accessToken, masterCpPayInfo, oldOrder);
        MasterGotPayOrderTask.newInstance(context).doRequest(payChannel, payOrderCallBack);
    }

    @Override
    public void onCheckUpdate(final Activity activity, final MasterUpdateCallback masterCallback) {
        LogUtil.i("==========onCheckUpdate==========");
        // The app id for the update check comes from ConfigUtil, not from masterConfig.
        String appId = ConfigUtil.getAppgameAppId(activity);
        UpdateUtil.checkUpdate(activity, appId, new MasterTypeCallBack<String>() {
            @Override
            public void onSuccess(int statusCode, String fileUrl) {
                // A non-null URL means an update exists: the dialog gets the status code and URL,
                // and the callback reports true.
                if (fileUrl != null) {
                    MasterUPdateDialog dialog = new MasterUPdateDialog(activity);
                    dialog.setStatusCode(statusCode);
                    dialog.setFileUrl(fileUrl);
                    dialog.show();
                    masterCallback.checkFinish(true);
                } else {
                    // Without an update, the file path stored earlier under "updataFile" is
                    // deleted if it exists, and the callback reports false.
                    String updataFile =
                            AppPreference.getInstance(activity).getString(
                                    "updataFile", "");
                    File file = new File(updataFile);
                    if (file.exists()) {
                        file.delete();
                    }
                    masterCallback.checkFinish(false);
                }
            }

            @Override
            public void onCancel() {
                // Cancellation reports false, so the caller gets checkFinish for each outcome that
                // UpdateUtil reports.
                masterCallback.checkFinish(false);
            }
        });
    }

    @Override
    public MasterMemberInfo onGetMemberInfo(Context context) {
        LogUtil.i("==========onGetMemberInfo==========");
        // The base supplies no member data, so callers receive null unless a subclass overrides
        // this.
        return null;
    }

    @Override
    public void onUserCenter(MasterCallBack<String> callBack) {
        LogUtil.i("==========onUserCenter==========");
    }

    // 生命周期
    @Override
    public void onCreate(Context context) {
        // This and the next lifecycle hooks only log; a platform that needs them overrides them.
        LogUtil.i("==========onCreate==========");
    }

    @Override
    public void onStart(Context context) {
        LogUtil.i("==========onStart==========");
    }

    @Override
    public void onResume(Context context) {
        LogUtil.i("==========onResume==========");
    }

    @Override
    public void onPause(Context context) {
        LogUtil.i("==========onPause==========");
    }

    @Override
    public void onStop(Context context) {
        LogUtil.i("==========onStop==========");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("==========onRequestPermissionsResult==========" + requestCode);
        // Permission results go straight to JSPermissionUtil, which initGameActivity set up.
        JSPermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.i("==========onDestroy==========");
        // This repeats the destroySDK cleanup, so calling both only repeats the same writes and
        // teardown.
        AppPreference.getInstance(context).putBoolean("initing", false);
        AppPreference.getInstance(context).setPlatformId("");
        AppPreference.getInstance(context).setUserName("");
        FloatViewManager.getInstance().destroyFloatView(context);
        if (mActivity != null) {
            BroadCastUtils.destoryBroadcast(mActivity);
        }
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.i("==========onRestart==========");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.i("==========onNewIntent==========");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("==========onWindowFocusChanged==========");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.i("==========onActivityResult==========");
        // Only the file-chooser result from PopupDialog is forwarded to the float view; all other
        // request codes are ignored here.
        if (requestCode == PopupDialog.REQUEST_FILE) {
            FloatViewManager.getInstance().uploadFile(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        LogUtil.i("==========onConfigurationChanged==========");
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        LogUtil.i("==========onSaveInstanceState==========");
    }

    @Override
    public void onGetQQMemberUI(String zoneId) {
        LogUtil.i("==========onGetQQMemberUI==========");
    }

    @Override
    public boolean hadUserCenter() {
        LogUtil.i("==========hadUserCenter==========");
        // The base reports no user center, so onUserCenter is a no-op unless a subclass overrides
        // both.
        return false;
    }

    @Override
    public void setScreenCapturer(ScreenCapturer imageCallback) {
        LogUtil.i("==========caputureImage==========");
        // Only the capturer is stored here; no image is taken at this point.
        this.capturerCallback = imageCallback;
    }

    public boolean initFinished() {
        // The base always reports initialization as finished, whatever state initApplication
        // reached.
        return true;
    }

    public void deliverGoodsSuccess(MasterCpPayInfo masterCpPayInfo) {
        // The base only logs successful delivery and keeps no record of the payment info.
        LogUtil.i("==========deliverGoodsSuccess==========");
    }
}
