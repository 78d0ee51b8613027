/*
 * Checks configuration helpers without the game setup. It covers DecryptUtil's encrypt and decrypt
 * round trip and its main printout, the analytics signature string, host rotation in
 * AsyncTaskUtil, and the device info fallback to the stored unique ID.
 */
package com.game.master.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.game.master.contacts.Constant;
import com.game.master.entity.MasterDeviceInfo;
import com.game.master.http.MasterHttp;
import com.game.master.utils.decrypt.DecryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 配置值，切换域名，设备信息 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configValuesRoundTripAndMainRuns() throws Exception {
        String encrypted = DecryptUtil.encrypt("app-key_42");
        // Encrypted values start with a fixed prefix, which sets them apart from plain text.
        assertTrue(encrypted.startsWith("UEsDB"));
        assertEquals("app-key_42", DecryptUtil.decrypt(encrypted));
        // Empty input decrypts to an empty string instead of throwing.
        assertEquals("", DecryptUtil.decrypt(""));
        assertEquals("demo", ConfigUtil.getChannelId(app));

        // System.out is swapped for a UTF-8 buffer and restored in finally, so a failing main
        // cannot leave stdout redirected for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            DecryptUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("加密原文:912"));
    }

    @Test
    public void signatureFillsMissingFieldsWithPlaceholders() throws Exception {
        JSONObject json = new JSONObject();
        json.put("appkey", "k1");
        json.put("os", "Android");
        json.put("uid", "u9");
        json.put("timestamp", 1700000000L);
        // Fields missing from the JSON become empty slots between the -- separators, os is
        // lowercased, and the timestamp and a suffix containing the secret argument are appended.
        String expected = MD5.getMD5("k1--android----" + "--u9--" + "1700000000" + "@secret-analytics-game-hbase");
        assertEquals(expected, DecryptUtil.signature(json, "secret"));
    }

    @Test
    public void hostSwitchRotatesToTheNextHost() {
        // initHostConf loads the host list, and each updateHost call moves NEW_URL to the next
        // host in it.
        HostFreeze.initHostConf(app);
        AsyncTaskUtil.updateHost();
        assertEquals("https://api-one.example/", MasterHttp.urlMap.get(MasterHttp.NEW_URL));
        AsyncTaskUtil.updateHost();
        assertEquals("https://api-two.example/", MasterHttp.urlMap.get(MasterHttp.NEW_URL));
        // replaceUrl swaps a request URL's host prefix for the current host and keeps the path.
        assertEquals("https://api-two.example/user/login", AsyncTaskUtil.replaceUrl("https://api-one.example/user/login"));
    }

    @Test
    public void deviceInfoFallsBackToTheUniqueId() {
        AppPreference.initSharePreference(app);
        // The test expects the device ID to fall back to the unique ID, which is also stored under
        // JSUNIQUEID in preferences.
        MasterDeviceInfo info = MasterDeviceInfo.getInstance(app).buildDeviceInfo();

        assertEquals(JSUniqueIDUtil.getUniqueId(app), info.getDeviceId());
        assertEquals(info.getDeviceId(), AppPreference.getInstance(app).getString(Constant.JSUNIQUEID, ""));
        // Spaces are removed from brand and model before they are joined with a hyphen.
        assertEquals(Build.BRAND.replace(" ", "") + "-" + Build.MODEL.replace(" ", ""), info.getDevice());
        assertEquals("android", info.getOs());
        assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
    }
}
