package com.game.master.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.game.master.GameTestBase;
import com.game.master.entity.MasterConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 崩溃上报。上报的回调会结束进程，所以本测试不让主线程处理它，类里也不放别的测试。
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends GameTestBase {

    @Test
    public void uncaughtExceptionIsKeptAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sdk.initApplication(app, new MasterConfig());

        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom in game thread");
        });
        game.start();
        game.join();
        long end = System.currentTimeMillis() + 20000;
        while (portal.received("/sdk/bugs").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        Map<String, String> report = portal.received("/sdk/bugs").get(0);
        assertEquals("sdk_log", report.get("name"));
        assertEquals("1001", report.get("game_id"));
        assertTrue(report.get("content").startsWith("java.lang.IllegalStateException: boom in game thread"));
        assertEquals(report.get("content"), AppPreference.getInstance(app).getCrashInfo());
    }
}
