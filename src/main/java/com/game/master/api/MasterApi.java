/*
 * Declares the two contracts that a platform adapter fulfils: MasterPlatformAPI, which the game
 * calls for setup, login, payment, data reporting, quit, updates and the Activity lifecycle events
 * it forwards, and MasterCSAPI, which exchanges platform login parameters and order data with the
 * server. Most results come back asynchronously through MasterCallBack, MasterQuitCallBack or
 * MasterUpdateCallback instead of return values. MasterBaseSDK implements both, so one adapter
 * object serves both roles. In that base, initApplication stores the config and initGameActivity
 * stores the Activity that later permission handling and teardown use.
 */
package com.game.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterQuitCallBack;
import com.game.master.callback.MasterUpdateCallback;
import com.game.master.contacts.MasterGameAction;
import com.game.master.entity.MasterConfig;
import com.game.master.entity.member.MasterMemberInfo;
import com.game.master.entity.pay.MasterCpPayInfo;
import com.game.master.entity.pay.MasterGotPayInfo;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.entity.user.MasterPlatformSubUserInfo;

import java.util.Map;

/**
 * The outer interface declares no methods of its own and only groups the two nested interfaces,
 * which are implicitly public and static, as are their methods.
 */
public interface MasterApi {
    /**
     * 平台SDK接入的相关api
     */
    interface MasterPlatformAPI {
        /**
         * 初始化Application
         * 
         * @param context
         */
        public void initApplication(Context context, MasterConfig config);

        /**
         * 初始化Activity
         */
        public void initGameActivity(Activity activity);

        /**
         * 登录
         * 
         * @param context
         * @param masterCallBack
         */
        public void login(Context context, MasterCallBack<MasterGotUserInfo> masterCallBack);

        /**
         * 支付
         * 
         * @param context
         * @param masterCpPayInfo
         * @param masterPayCallBack
         */
        public void doPayBySDK(Context context, MasterCpPayInfo masterCpPayInfo, MasterCallBack<Bundle> masterPayCallBack);

        /**
         * 礼品码
         * 
         * @param context
         * @param code
         */
        public void submitGiftCode(Context context, String code);

        /**
         * 提交用户数据
         * 
         * @param context
         * @param type
         * @param memberInfo
         */
        public void submitUserInfo(Context context, MasterGameAction type, MasterPlatformSubUserInfo memberInfo);

        /**
         * 在线时长上报
         * 
         * @param context
         * @param onlineTime
         */
        public void submitUserOnlineTime(Context context, int onlineTime);

        /**
         * 在线时长上报（含总时长）
         * 
         * @param context
         * @param onlineTime
         * @param totalTime
         */
        public void submitUserOnlineTime(Context context, int onlineTime, int totalTime);

        /**
         * 注销登录
         * 
         * @param context
         */
        public void logout(Context context);

        /**
         * 获取平台的注销回调
         * 
         * @param masterCallBack
         */
        public void setLogoutCallback(MasterCallBack<String> masterCallBack);

        /**
         * 退出
         * 
         * @param context
         * @param masterQuitCallBack
         */
        public void quit(Context context, MasterQuitCallBack masterQuitCallBack);

        /**
         * 平台销毁
         * 
         * @param context
         */
        public void destroySDK(Context context);

        /**
         * 生命周期
         * 
         * @param context
         */
        public void onCreate(Context context);

        /**
         * onStart through onRestart mirror the Activity callbacks of the same names; the game's
         * Activity must forward each one, because the adapter has no other way to observe them.
         */
        public void onStart(Context context);

        public void onResume(Context context);

        public void onPause(Context context);

        public void onStop(Context context);

        public void onDestroy(Context context);

        public void onRestart(Context context);

        /**
         * The Intent is passed through unchanged so that a platform can read data delivered to a
         * running Activity.
         */
        public void onNewIntent(Context context, Intent intent);

        /**
         * The request and result codes arrive raw; in MasterBaseSDK only PopupDialog.REQUEST_FILE
         * is acted on, and any other code is ignored unless a subclass handles it.
         */
        public void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

        public void onConfigurationChanged(Context context, Configuration configuration);

        public void onSaveInstanceState(Context context, Bundle outState);

        /**
         * Unlike its siblings, this callback takes no Context, so an implementation that needs one
         * must use an Activity it stored earlier.
         */
        public void onWindowFocusChanged(boolean hasFocus);

        /**
         * This takes the Activity rather than a Context because MasterBaseSDK passes it, together
         * with the permission and result arrays, to JSPermissionUtil.
         */
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

        /**
         * 自动更新
         * 
         * @param activity
         * @param masterCallback
         */
        public void onCheckUpdate(Activity activity, MasterUpdateCallback masterCallback);

        /**
         * 获取VIP信息
         * 
         * @param context
         */
        public MasterMemberInfo onGetMemberInfo(Context context);

        /**
         * 点击VIP图标的回调
         * 
         * @param zoneId
         */
        public void onGetQQMemberUI(String zoneId);

        /**
         * 用户中心回调
         * 
         * @param callBack
         */
        public void onUserCenter(MasterCallBack<String> callBack);

        /**
         * 判断有没有用户中心
         */
        public boolean hadUserCenter();

        /**
         * 设置截屏
         * 
         * @param imageCallback
         */
        public void setScreenCapturer(ScreenCapturer imageCallback);

    }

    /**
     * cp接入相关的api
     */
    interface MasterCSAPI {
        /**
         * In MasterBaseSDK this reads the platform id kept in AppPreference, which destroySDK and
         * onDestroy reset.
         */
        public String getPlatformId(Context context);

        /**
         * The platform's raw login fields travel as a string map to the server request, and the
         * resolved user arrives later through masterCallBack.
         */
        public void onGotUserInfo(Context context, String platformId, Map<String, String> userInfo, MasterCallBack<MasterGotUserInfo> masterCallBack);

        /**
         * oldOrder is passed along with the CP pay info and the user's access token into the pay
         * request, and the created order is delivered through payOrderCallBack.
         */
        public void onGotOrderInfo(Context context, String platformId, String userAccessToken, MasterCpPayInfo payInfo,
                Map<String, Object> oldOrder, MasterCallBack<MasterGotPayInfo> payOrderCallBack);
    }
}
