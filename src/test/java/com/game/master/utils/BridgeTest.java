/*
 * Exercises the payment page's JavaScript bridge and the crash log commit path against the portal
 * stub. The bridge is built from a WebView and a JSON order description. Each bridge method is
 * checked by its visible effect: a posted order and loaded page, a broadcast to the game, a dial
 * intent, and the activity finishing.
 */
package com.game.master.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.game.demo.DemoGame;
import com.game.demo.DemoSDK;
import com.game.master.GameTestBase;
import com.game.master.callback.MasterBroadcastCallBack;
import com.game.master.entity.MasterLogTrackInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 支付页面的 JS 接口，崩溃日志的 commitmsg */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends GameTestBase {
    @Test
    public void payPageBridgeOrdersOfficiallyAndReachesTheGame() throws Exception {
        final WebView webView = new WebView(activity);
        JSJSImpl js = new JSJSImpl(activity, webView,
                "{\"userName\":\"demo_p1\",\"amount\":\"6\",\"zoneId\":\"7\",\"extra_info\":\"cp-1\"}");
        // officialWay posts the order and then loads the returned pay page; the test waits for the
        // load because it happens after the network reply.
        js.officialWay("");
        DemoGame.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);

        Map<String, String> sent = portal.received("/pay.php").get(0);
        assertEquals("demo_p1", sent.get("username"));
        assertEquals("1001", sent.get("gid"));
        assertEquals("示例游戏", sent.get("mch_app_name"));
        assertEquals(portal.baseUrl() + "h5/pay?amount=6&username=demo_p1", shadowOf(webView).getLastLoadedUrl());
        // The pay page is loaded with a referer header equal to the portal base address.
        assertEquals(portal.baseUrl(), shadowOf(webView).getLastAdditionalHttpHeaders().get("referer"));

        final ArrayList<Context> received = new ArrayList<>();
        // The registered receiver records its context, showing that otherWay broadcasts to the
        // game with the activity as context.
        BroadCastUtils.setBroadcastReceiverBack(new MasterBroadcastCallBack() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                received.add(context);
            }

            @Override
            public void onReceiver(Context context, String action, int resultCode) {
            }
        });
        js.otherWay();
        assertEquals(Arrays.asList((Context) activity), received);

        // callPhone starts an activity whose data is a tel: URI built from the given number.
        js.callPhone("10086");
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getData().toString());
        js.closeUI("");
        // closeUI finishes the host activity rather than only closing the page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commitmsgReportsYybLogAndKeepsRunning() throws Exception {
        // commitmsg joins the method name and these params with tab characters, which gives the
        // content field checked below.
        ArrayList<Object> params = new ArrayList<>();
        params.add(100);
        params.add("ok");
        MasterLogTrackInfo.getInstance(activity, new DemoSDK(), MasterLogTrackInfo.KEY_METHOD_PAY, "pay", params).commitmsg();
        DemoGame.waitUntil(() -> !portal.received("/sdk/bugs").isEmpty());

        Map<String, String> report = portal.received("/sdk/bugs").get(0);
        assertEquals("yyb_log", report.get("name"));
        assertEquals("pay\t100\tok", report.get("content"));
    }
}
