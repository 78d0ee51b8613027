/*
 * Drives the SDK the way the demo game does for login verification, ordering, role reporting, the
 * quit dialog and teardown. Each test checks both what the game receives and what the portal stub
 * recorded. DemoGame.await yields the success value, while the value from DemoGame.result is cast
 * to MasterErrorInfo when the call fails. Every test starts from the fresh portal and activity set
 * up by GameTestBase.
 */
package com.game.master.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.game.demo.DemoGame;
import com.game.master.GameTestBase;
import com.game.master.callback.MasterQuitCallBack;
import com.game.master.contacts.Constant;
import com.game.master.contacts.MasterGameAction;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.pay.MasterCpPayInfo;
import com.game.master.entity.pay.MasterGotPayInfo;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.entity.user.MasterPlatformSubUserInfo;
import com.game.master.utils.AppPreference;
import com.game.master.utils.MD5;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录验证、下单、角色上报、退出、销毁 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends GameTestBase {
    /**
     * Builds the channel login payload the SDK forwards; an empty token is the case the portal
     * refuses in the failure test.
     */
    private Map<String, String> login(String uid, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }

    /**
     * Builds a fixed role in zone 7 so the order and report tests can check the zone fields the
     * portal receives.
     */
    private MasterPlatformSubUserInfo role(String userName) {
        MasterPlatformSubUserInfo.Builder builder = new MasterPlatformSubUserInfo.Builder();
        builder.setRoleId("r1").setRoleName("勇者").setZoneId("7").setZoneName("七区").setUserName(userName);
        return builder.build();
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        // Seconds since the epoch, the same unit as register_time, which must fall within a minute
        // of it.
        long now = System.currentTimeMillis() / 1000;
        MasterGotUserInfo user = DemoGame.await(cb -> sdk.onGotUserInfo(activity, "demo", login("p1", "t1"), cb));

        // The user name joins the channel code and channel uid with an underscore, so demo and p1
        // give demo_p1.
        assertEquals("demo_p1", user.getUserName());
        assertEquals("p1", user.getChanenelUid());
        assertEquals(32, user.getToken().length());
        assertEquals(18, user.getAge());
        assertTrue(user.isRegister());
        assertTrue(Math.abs(Long.parseLong(user.getRegister_time()) - now) < 60);
        Map<String, String> sent = portal.received("/user/combineLogin").get(0);
        assertEquals("demo", sent.get("channel_code"));
        // login_data arrives as URL-encoded JSON, so it is decoded before its uid is read.
        assertEquals("p1", new JSONObject(URLDecoder.decode(sent.get("login_data"), "utf-8")).getString("uid"));
    }

    @Test
    public void refusedOrUnreadableLoginFailsAndOfflineSendsNothing() throws Exception {
        // A refused login and an unreadable reply produce different error codes, so the game can
        // tell them apart.
        Object refused = DemoGame.<MasterGotUserInfo>result(cb -> sdk.onGotUserInfo(activity, "demo", login("p1", ""), cb));
        assertEquals(-100103, ((MasterErrorInfo) refused).getCode());
        // breakNext spoils only the next reply on that path; later requests are answered normally
        // again.
        portal.breakNext("/user/combineLogin");
        Object unreadable = DemoGame.<MasterGotUserInfo>result(cb -> sdk.onGotUserInfo(activity, "demo", login("p1", "t1"), cb));
        assertEquals(-100000, ((MasterErrorInfo) unreadable).getCode());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the SDK only shows a toast, and the portal count staying at 2
        // proves no third login went out; the null callback is therefore never reached.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.onGotUserInfo(activity, "demo", login("p2", "t2"), null);
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(2, portal.received("/user/combineLogin").size());
    }

    @Test
    public void orderIsMadeForTheVerifiedUser() throws Exception {
        MasterGotUserInfo user = DemoGame.await(cb -> sdk.onGotUserInfo(activity, "demo", login("p1", "t1"), cb));
        MasterCpPayInfo payInfo = new MasterCpPayInfo();
        payInfo.setCpUserInfo(role(user.getUserName()));
        payInfo.setAmount("6");
        payInfo.setZoneId("7");
        payInfo.setExtraData("cp-1");
        Map<String, Object> extra = new HashMap<>();
        extra.put("product", "gem60");
        // The extra map travels as JSON and comes back through getExtra with its product entry
        // intact.
        MasterGotPayInfo order = DemoGame.await(cb -> sdk.onGotOrderInfo(activity, "demo", user.getToken(), payInfo, extra, cb));

        // The order ID starts with the app ID 1001, and the notify URL ends with that same order
        // ID.
        assertTrue(order.getOrderId().startsWith("1001-"));
        assertEquals("6", order.getAmount());
        assertEquals("cp-1", order.getExt());
        assertEquals("gem60", new JSONObject(order.getExtra()).getString("product"));
        assertTrue(order.getNotify_url().endsWith(order.getOrderId()));
        assertEquals("demo_p1", portal.received("/pay/combineOrder").get(0).get("user_id"));

        // A token the portal never issued is refused with code -100204 and its message passed
        // through.
        Object refused = DemoGame.<MasterGotPayInfo>result(cb -> sdk.onGotOrderInfo(activity, "demo", "forged", payInfo, extra, cb));
        assertEquals(-100204, ((MasterErrorInfo) refused).getCode());
        assertEquals("token无效", ((MasterErrorInfo) refused).getMsg());

        portal.breakNext("/pay/combineOrder");
        Object unreadable = DemoGame.<MasterGotPayInfo>result(cb -> sdk.onGotOrderInfo(activity, "demo", user.getToken(), payInfo, extra, cb));
        assertEquals(-100000, ((MasterErrorInfo) unreadable).getCode());
    }

    @Test
    public void roleReportIsSigned() throws Exception {
        // submitUserInfo returns before the report is posted, so the test polls the portal until
        // the request lands.
        sdk.submitUserInfo(activity, MasterGameAction.ENTER_SERVER, role("demo_p1"));
        DemoGame.waitUntil(() -> !portal.received("/report/enterGame").isEmpty());

        Map<String, String> sent = portal.received("/report/enterGame").get(0);
        assertEquals("enter_data", sent.get("do"));
        assertEquals("7", sent.get("_server"));
        assertEquals("demo_p1", sent.get("user_id"));
        // The sign is the MD5 of the sign key, app ID, device IMEI, channel and time concatenated
        // in that order with no separators.
        assertEquals(MD5.getMD5("SIGN_KEY_PLACEHOLDER" + "1001" + sent.get("device_imei") + "demo" + sent.get("time")),
                sent.get("sign"));
    }

    @Test
    public void quitDialogButtonsReachTheGame() {
        // Answers accumulate in click order, so the final string shows cancel was handled before
        // quit.
        final StringBuilder answers = new StringBuilder();
        MasterQuitCallBack callBack = new MasterQuitCallBack() {
            @Override
            public void quit() {
                answers.append("quit;");
            }

            @Override
            public void cancel() {
                answers.append("cancel;");
            }
        };
        sdk.quit(activity, callBack);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A second quit call shows a new dialog, which getLatestDialog then returns.
        sdk.quit(activity, callBack);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any click work posted to it before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cancel;quit;", answers.toString());
    }

    @Test
    public void teardownResetsTheSession() {
        // Session values are seeded directly in preferences so the reset done by teardown can be
        // seen.
        AppPreference preference = AppPreference.getInstance(activity);
        preference.setPlatformId("demo");
        preference.setUserName("demo_p1");
        preference.putBoolean(Constant.INITING, true);
        assertEquals("demo", sdk.getPlatformId(activity));

        sdk.destroySDK(activity);
        // destroySDK empties the platform ID and user name and sets INITING to false.
        assertEquals("", sdk.getPlatformId(activity));
        assertEquals("", preference.getUserName());
        assertFalse(preference.getBoolean(Constant.INITING, true));

        // The platform ID is seeded again so onDestroy is shown to clear it on its own.
        preference.setPlatformId("demo");
        sdk.onDestroy(activity);
        assertEquals("", sdk.getPlatformId(activity));
    }
}
