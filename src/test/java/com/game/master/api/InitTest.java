/*
 * Checks application and game activity start-up: config loading from sdk.properties, the crash
 * handler install, the device unique ID request, the permission prompt and the one-time activation
 * report. The default uncaught-exception handler is cleared before each test, so a handler left by
 * an earlier test cannot satisfy or spoil the instanceof checks.
 */
package com.game.master.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.game.demo.DemoGame;
import com.game.master.GameTestBase;
import com.game.master.contacts.Constant;
import com.game.master.entity.MasterConfig;
import com.game.master.utils.AppPreference;
import com.game.master.utils.CrashHandler;
import com.game.master.utils.MD5;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 初始化，界面初始化与激活上报 */
@RunWith(RobolectricTestRunner.class)
public class InitTest extends GameTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void initApplicationLoadsConfigInstallsCrashHandlerAndGetsUniqueId() throws Exception {
        sdk.initApplication(app, new MasterConfig());
        final AppPreference preference = AppPreference.getInstance(app);
        // INITING is read with a default of true, so the wait ends only once initialization has
        // stored false.
        DemoGame.waitUntil(() -> !preference.getBoolean(Constant.INITING, true));

        assertEquals("1001", sdk.configInfo.getSdkConfigMap().get("app_id"));
        assertEquals("demo_key", sdk.configInfo.getSdkConfigMap().get("app_key"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(1, portal.received("/sdk/makeDeviceUniqueId").size());
        String uniqueId = preference.getString(Constant.JSUNIQUEID, "");
        assertEquals(32, uniqueId.length());
    }

    @Test
    public void withoutSdkPropertiesNothingElseRuns() throws Exception {
        // Wrapping the application with an empty AssetManager makes sdk.properties unreadable
        // without touching the real assets.
        ContextWrapper game = new ContextWrapper(app) {
            private final AssetManager empty = new AssetManager();

            @Override
            public AssetManager getAssets() {
                return empty;
            }
        };
        sdk.initApplication(game, new MasterConfig());
        // Sleeping and then idling the main looper gives any stray background or posted work time
        // to run before asserting that none happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // Missing config is recorded as error code 1, and neither the crash handler nor the unique
        // ID request follows it.
        assertEquals(1, sdk.configInfo.getErrorCode());
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(portal.received("/sdk/makeDeviceUniqueId").isEmpty());
    }

    @Test
    public void initGameActivityAsksPermissionsThenReportsActivationOnce() throws Exception {
        sdk.initGameActivity(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1001 is what the test must pass back to onRequestPermissionsResult.
        assertEquals(1001, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[2]);
        // Activation waits for the permission answer, so nothing has been reported yet.
        assertTrue(portal.received("/report/deviceActive").isEmpty());

        // Each 0 is PackageManager.PERMISSION_GRANTED, one for each of the three requested
        // permissions.
        sdk.onRequestPermissionsResult(activity, 1001, request.requestedPermissions, new int[]{0, 0, 0});
        DemoGame.waitUntil(() -> !AppPreference.getInstance(app).isNeedActivation());
        Map<String, String> active = portal.received("/report/deviceActive").get(0);
        assertEquals("1001", active.get("game"));
        assertEquals("demo", active.get("referer"));
        // The activation sign is the MD5 of the sign key, game ID, device IMEI, channel and time
        // concatenated in that order.
        assertEquals(MD5.getMD5("YOUR_SIGN_KEY" + "1001" + active.get("device_imei") + "demo" + active.get("time")),
                active.get("sign"));

        // After activation is recorded, a second initGameActivity must not report again; the sleep
        // and idle give it every chance to.
        sdk.initGameActivity(activity);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, portal.received("/report/deviceActive").size());
    }
}
