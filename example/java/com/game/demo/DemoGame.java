/*
 * Robolectric test that drives the demo channel SDK through every step of a game session against a
 * local GamePortalStub: initialization, the permission grant with its activation report, login,
 * role report, ordering and quit. Each step waits for its asynchronous result before the next
 * begins. waitUntil is the one waiting primitive: it polls a condition while running tasks queued
 * on the main looper. result and await build on it to turn a callback-style Request into a plain
 * return value. Step results feed later steps: the login user's name and token, and the built
 * role, are reused for the role report and the order.
 */
package com.game.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterQuitCallBack;
import com.game.master.contacts.Constant;
import com.game.master.contacts.MasterGameAction;
import com.game.master.entity.MasterConfig;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.pay.MasterCpPayInfo;
import com.game.master.entity.pay.MasterGotPayInfo;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.entity.user.MasterPlatformSubUserInfo;
import com.game.master.stub.GamePortalStub;
import com.game.master.utils.AppPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 示例：游戏在 Robolectric 中运行，服务端为 stubs/ 里的 GamePortalStub。
 * 运行：mvn -q test -Dtest=DemoGame
 */
@RunWith(RobolectricTestRunner.class)
public class DemoGame {

    @Test
    public void run() throws Exception {
        // The stub is stopped in the finally block, so it shuts down even when a step of play
        // throws, including a timeout AssertionError.
        GamePortalStub portal = GamePortalStub.start();
        try {
            play(portal);
        } finally {
            portal.stop();
        }
    }

    private void play(final GamePortalStub portal) throws Exception {
        // This is the static instance held by DemoGameActivity, the same object the activity
        // forwards permission and activity results to.
        final DemoSDK sdk = DemoGameActivity.SDK;
        final AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());

        // 1. 初始化 SDK
        sdk.initApplication(RuntimeEnvironment.getApplication(), new MasterConfig());
        // INITING defaults to true here, so a missing key counts as still initializing; the wait
        // ends only once initialization writes false.
        waitUntil(() -> !preference.getBoolean(Constant.INITING, true));
        System.out.println("initApplication -> 唯一ID: " + preference.getString(Constant.JSUNIQUEID, ""));

        // 2. 初始化游戏界面：申请权限，用户同意后上报激活
        DemoGameActivity activity = Robolectric.buildActivity(DemoGameActivity.class).setup().get();
        sdk.initGameActivity(activity);
        // Robolectric's shadow records the permission request that initGameActivity made, and its
        // permission names are reused below.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A new int array holds only zeros, and zero equals PackageManager.PERMISSION_GRANTED, so
        // every requested permission reads as granted.
        int[] grants = new int[permissions.length];
        activity.onRequestPermissionsResult(1001, permissions, grants);
        // The activation report is asynchronous, so the test polls until the preference says no
        // activation is needed before counting stub requests.
        waitUntil(() -> !preference.isNeedActivation());
        System.out.println("initGameActivity -> 激活上报: " + portal.received("/report/deviceActive").size() + " 次");

        // 3. 登录验证
        Map<String, String> login = new HashMap<>();
        login.put("uid", "player1");
        login.put("token", "demo-channel-token");
        // await turns the callback into a return value and throws AssertionError with the error
        // text if onFailed delivers a MasterErrorInfo.
        final MasterGotUserInfo user = await(cb -> sdk.onGotUserInfo(activity, sdk.getChannelName(), login, cb));
        System.out.println("onGotUserInfo -> 用户ID: " + user.getUserName() + ", token: " + user.getToken()
                + ", 注册时间: " + user.getRegister_time());

        // 4. 上报角色
        MasterPlatformSubUserInfo.Builder builder = new MasterPlatformSubUserInfo.Builder();
        builder.setProfession("剑士");
        builder.setRoleId("10001").setRoleName("勇者").setGameLevel("12").setZoneId("1").setZoneName("一区")
                .setUserName(user.getUserName());
        MasterPlatformSubUserInfo role = builder.build();
        sdk.submitUserInfo(activity, MasterGameAction.ENTER_SERVER, role);
        // submitUserInfo reports in the background, so this polls until the stub has recorded at
        // least one enterGame request.
        waitUntil(() -> portal.received("/report/enterGame").size() > 0);
        // get(0) is the first recorded enterGame request, whose _server value is printed.
        System.out.println("submitUserInfo -> 进入游戏上报: 区服 " + portal.received("/report/enterGame").get(0).get("_server"));

        // 5. 下单
        MasterCpPayInfo payInfo = new MasterCpPayInfo();
        // The role built above becomes the CP user info, which compiles only because
        // MasterPlatformSubUserInfo is assignable to MasterCpUserInfo.
        payInfo.setCpUserInfo(role);
        payInfo.setAmount("6");
        payInfo.setZoneId("1");
        payInfo.setZoneName("一区");
        payInfo.setExtraData("cp-order-1");
        final Map<String, Object> extra = new HashMap<>();
        extra.put("product", "60钻石");
        // The order request carries the token returned by the login in step 3.
        MasterGotPayInfo order = await(cb -> sdk.onGotOrderInfo(activity, sdk.getChannelName(), user.getToken(), payInfo, extra, cb));
        System.out.println("onGotOrderInfo -> 订单号: " + order.getOrderId() + ", 金额: " + order.getAmount());

        // 6. 退出
        sdk.quit(activity, new MasterQuitCallBack() {
            @Override
            public void quit() {
                System.out.println("quit -> 玩家确认退出");
            }

            @Override
            public void cancel() {
                System.out.println("quit -> 玩家取消退出");
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before onDestroy tears the SDK down.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.onDestroy(activity);
    }

    /** 等待条件成立，期间让主线程处理异步请求的回调 */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // The deadline is 20000 ms from now; the condition is checked before the deadline, so a
        // condition already true returns at once.
        long end = System.currentTimeMillis() + 20000;
        // Any exception thrown by the condition itself propagates to the caller unchanged.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            // Callbacks posted to the main looper, such as AsyncTask results or Handler posts, run
            // only when the test thread idles it here.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to finish between polls.
            Thread.sleep(10);
        }
    }

    /** 发起请求并等待回调，失败时抛出错误信息 */
    public static <T> T await(Request<T> request) throws Exception {
        Object result = result(request);
        if (result instanceof MasterErrorInfo) {
            throw new AssertionError(result.toString());
        }
        @SuppressWarnings("unchecked")
        T t = (T) result;
        return t;
    }

    /** 发起请求并等待回调，返回成功的结果或 MasterErrorInfo */
    public static <T> Object result(Request<T> request) throws Exception {
        // The callback may be set from another thread, and null means no answer yet. A success
        // that delivers null never ends the wait, so it fails at the 20 s timeout.
        final AtomicReference<Object> result = new AtomicReference<>();
        request.send(new MasterCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onFailed(MasterErrorInfo errorInfo) {
                result.set(errorInfo);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /**
     * Lets a lambda start one SDK call with the callback that result supplies.
     */
    public interface Request<T> {
        void send(MasterCallBack<T> callBack);
    }
}
