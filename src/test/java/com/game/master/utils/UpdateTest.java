package com.game.master.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.demo.DemoGame;
import com.game.master.GameTestBase;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 检查更新，下载游戏 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends GameTestBase {
    private Boolean checkUpdate() throws Exception {
        final AtomicReference<Boolean> finished = new AtomicReference<>();
        sdk.onCheckUpdate(activity, finished::set);
        DemoGame.waitUntil(() -> finished.get() != null);
        return finished.get();
    }

    private byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private View find(String name) {
        return ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, name));
    }

    @Test
    public void updateDownloadsTheApkInRangesAndOpensTheInstaller() throws Exception {
        assertTrue(checkUpdate());
        final Button update = (Button) find("bt_update");
        DemoGame.waitUntil(() -> update.getText().toString().endsWith("M)"));
        update.performClick();
        DemoGame.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("game_1001.apk", apk.getName());
        // 读大小一次、取总长度一次、三段各一次
        assertEquals(5, portal.received("/files/game_1001.apk").size());
        assertArrayEquals(served(portal.baseUrl() + "files/game_1001.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals(apk.getAbsolutePath(), AppPreference.getInstance(activity).getString("updataFile", ""));
        assertEquals(0, AppPreference.getInstance(activity).getLong("thread2", -1));
        assertTrue(((TextView) find("tv_update_hint")).getText().toString().startsWith("(100.0%"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadResumesFromTheKeptPositions() throws Exception {
        byte[] apk = served(portal.baseUrl() + "files/game_1001.apk");
        File file = new File(new File(Environment.getExternalStorageDirectory(), "csFile"), "game_1001.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), java.util.Arrays.copyOf(apk, 50000));
        AppPreference.getInstance(activity).putLong("thread0", 50000L);

        assertTrue(checkUpdate());
        find("bt_update").performClick();
        DemoGame.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // 第一段已下载完，只请求后两段（另有本测试读取一次）
        assertEquals(5, portal.received("/files/game_1001.apk").size());
    }

    @Test
    public void aBrokenSegmentOrAnUnknownLengthFailsTheDownload() throws Exception {
        assertTrue(checkUpdate());
        final Button update = (Button) find("bt_update");
        DemoGame.waitUntil(() -> update.getText().toString().endsWith("M)"));
        portal.breakNext("/files/game_1001.apk");
        update.performClick();
        DemoGame.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());

        portal.setApkLength(false);
        assertTrue(checkUpdate());
        find("bt_update").performClick();
        DemoGame.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals("", AppPreference.getInstance(activity).getString("updataFile", ""));
    }

    @Test
    public void otherStatusOpensTheUrlAndNoUpdateDeletesTheOldFile() throws Exception {
        portal.setUpdate(2, 2);
        assertTrue(checkUpdate());
        find("bt_update").performClick();
        assertEquals(portal.baseUrl() + "files/game_1001.apk",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        File old = new File(activity.getFilesDir(), "old.apk");
        try (OutputStream out = new java.io.FileOutputStream(old)) {
            out.write(1);
        }
        AppPreference.getInstance(activity).putString("updataFile", old.getAbsolutePath());
        portal.setUpdate(1, 1);
        assertFalse(checkUpdate());
        assertFalse(old.exists());
    }

    @Test
    public void gameDownloadServiceSavesTheApkAndOpensTheInstaller() throws Exception {
        String url = portal.baseUrl() + "files/game_2002.apk";
        new JSDownloadGame(activity).getGameUrl(url);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        final Application app = RuntimeEnvironment.getApplication();
        DemoGame.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        File apk = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "game_2002.apk"), apk);
        assertArrayEquals(served(url), Files.readAllBytes(apk.toPath()));

        // 不带 url 参数的 php 地址：删除的旧文件与 UpdateService 保存的同名
        File old = new File(apk.getParentFile(), "down.php?game_id=1001");
        Files.write(old.toPath(), new byte[]{1});
        new JSDownloadGame(activity).getGameUrl(portal.baseUrl() + "down.php?game_id=1001");
        assertFalse(old.exists());
        assertEquals(portal.baseUrl() + "down.php?game_id=1001", shadowOf(activity).getNextStartedService().getStringExtra("url"));
    }
}
