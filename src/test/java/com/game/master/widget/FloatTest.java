package com.game.master.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.demo.DemoGame;
import com.game.master.GameTestBase;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.http.MasterHttp;
import com.game.master.utils.ResourceUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** 悬浮窗及其菜单 */
@RunWith(RobolectricTestRunner.class)
public class FloatTest extends GameTestBase {
    @After
    public void removeFloat() {
        sdk.destroySDK(activity);
    }

    private MasterGotUserInfo login() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "p1");
        params.put("token", "t1");
        return DemoGame.await(cb -> sdk.onGotUserInfo(activity, "demo", params, cb));
    }

    private List<View> windows() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private FloatView showFloat(MasterGotUserInfo user) throws Exception {
        FloatViewManager.getInstance().setCSMasterGotUserInfo(user);
        FloatViewManager.getInstance().showFloatView(activity);
        DemoGame.waitUntil(() -> windows().stream().anyMatch(v -> v instanceof FloatView));
        return (FloatView) windows().stream().filter(v -> v instanceof FloatView).findFirst().get();
    }

    private WebView openMenu(FloatView floatView) {
        floatView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof PopupDialog);
        return (WebView) menu.findViewById(ResourceUtil.getId(activity, "wv_left_layout"));
    }

    @Test
    public void floatShowsAfterLoginAndATapOpensTheMenuPage() throws Exception {
        MasterGotUserInfo user = login();
        FloatView floatView = showFloat(user);
        assertEquals(1, portal.received("/files/float_icon.png").size());
        assertEquals("1001", portal.received("/api/sdk.php").get(0).get("map[url]"));

        WebView page = openMenu(floatView);
        assertEquals(MasterHttp.URL_FLOAT + "game_id=1001&user_id=demo_p1&token=" + user.getToken(),
                shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, floatView.getVisibility());

        JSFloatJSImpl js = (JSFloatJSImpl) shadowOf(page).getJavascriptInterface("android");
        js.closeFloat();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, floatView.getVisibility());

        js = (JSFloatJSImpl) shadowOf(openMenu(floatView)).getJavascriptInterface("android");
        js.hideFloat("0");
        js.closeFloat();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, floatView.getVisibility());

        sdk.destroySDK(activity);
        assertTrue(windows().stream().noneMatch(v -> v instanceof FloatView));
    }

    @Test
    public void menuPageBridgeShowsGiftCodeCopiesAndUploadsAFile() throws Exception {
        WebView page = openMenu(showFloat(login()));
        JSFloatJSImpl js = (JSFloatJSImpl) shadowOf(page).getJavascriptInterface("android");

        js.getGitCode("GIFT-8");
        DemoGame.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GitCodeDialog);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("1001游戏礼包", ((TextView) gift.findViewById(ResourceUtil.getId(activity, "tv_gittitle"))).getText().toString());
        assertEquals("激活码：GIFT-8", ((TextView) gift.findViewById(ResourceUtil.getId(activity, "tv_gitcode"))).getText().toString());

        js.clientCopy("GIFT-8");
        assertEquals("GIFT-8", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        final AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://demo/avatar.png");
        sdk.onActivityResult(activity, 10001, Activity.RESULT_OK, new Intent().setData(file));
        assertSame(file, picked.get()[0]);
    }

    @Test
    public void repeatedShowAddsOneFloatThatStaysWhereItIsDropped() throws Exception {
        FloatViewManager.getInstance().setCSMasterGotUserInfo(login());
        FloatViewManager.getInstance().showFloatView(activity);
        FloatViewManager.getInstance().showFloatView(activity);
        DemoGame.waitUntil(() -> portal.received("/api/sdk.php").size() == 2 && windows().stream().anyMatch(v -> v instanceof FloatView));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, windows().stream().filter(v -> v instanceof FloatView).count());

        // 贴边半隐藏后从边上拖向中间再松开
        FloatView floatView = (FloatView) windows().stream().filter(v -> v instanceof FloatView).findFirst().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int hidden = floatView.getParams().x;
        assertTrue(hidden < 0);
        long t = SystemClock.uptimeMillis();
        floatView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        floatView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 110, 300, 0));
        floatView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 110, 300, 0));
        assertEquals(hidden + 100, floatView.getParams().x);
    }

    @Test
    public void floatLimitsWithoutAllThreePartsDoNotCrash() throws Exception {
        portal.setFloat(true, "", "");
        showFloat(login());
        sdk.destroySDK(activity);

        portal.setFloat(true, "", "100");
        FloatViewManager.getInstance().showFloatView(activity);
        DemoGame.waitUntil(() -> portal.received("/api/sdk.php").size() == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().stream().noneMatch(v -> v instanceof FloatView));
    }

    @Test
    public void floatStaysHiddenWhilePayTimesAreBelowTheLimit() throws Exception {
        portal.setFloat(true, "", "0|0|1");
        FloatViewManager.getInstance().setCSMasterGotUserInfo(login());
        FloatViewManager.getInstance().showFloatView(activity);
        DemoGame.waitUntil(() -> !portal.received("/api/sdk.php").isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(portal.received("/files/float_icon.png").isEmpty());
        assertTrue(windows().stream().noneMatch(v -> v instanceof FloatView));
    }
}
