/*
 * Runs as a started service that reads a download address from the intent's url extra and fetches
 * the whole file on a worker thread into the public Downloads directory. Back on the main thread,
 * it either opens the package installer for the file or shows a failure toast. Each request then
 * stops itself by its own startId, so an earlier request that finishes does not stop the service
 * while a later one is still downloading.
 */
package com.game.master.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载游戏安装包到公共下载目录，完成后打开安装界面
 */
public class UpdateService extends Service {

    /**
     * Bound to the main looper so the toast and the installer launch run on the main thread, not
     * the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, which can arrive after a restart, or a missing extra ends this request at
        // once.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            // START_NOT_STICKY keeps the system from recreating the service after killing it, so
            // an interrupted download is not restarted.
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            install(file);
                        } else {
                            Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_LONG).show();
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The file name is the text after the last slash, so an address ending in /game_v2.apk
        // saves as game_v2.apk; any query string stays in the name.
        File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            // FileOutputStream truncates any earlier file with the same name, so a repeat download
            // overwrites it.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            conn.disconnect();
            return file;
        } catch (Exception e) {
            LogUtil.e("UpdateService", "下载出错:" + e);
            // Returning null makes the main-thread step show the failure toast instead of
            // installing.
            return null;
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because a service has no activity task to start the installer in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
