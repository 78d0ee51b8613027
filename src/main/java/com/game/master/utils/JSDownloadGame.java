/*
 * Exposes a method that page JavaScript can call with a game download url. It deletes any file of
 * the derived name already in the public Downloads directory, shows a toast and starts
 * UpdateService with the url.
 */
package com.game.master.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

public class JSDownloadGame {
    private final Activity activity;
    private String apkName;

    public JSDownloadGame(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getGameUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //默认与 UpdateService 保存的文件同名
        apkName = url.substring(url.lastIndexOf("/") + 1);
        try {
            if (url.contains("php")) {
                String[] params = url.split("&");
                for (String param : params) {
                    if (param.contains("url")) {
                        apkName = param.split("/")[param.split("/").length - 1];
                    }
                }
            } else {

                apkName = url.split("/")[url.split("/").length - 1];
            }
        } catch (Exception e) {
            Log.e("tag", "游戏下载出错");
            Random random = new Random();
            // If the split fails, a random name is used, and that name only affects which file is
            // deleted.
            apkName = random.nextInt(100) + "9377.apk";
        }
        String downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File file = new File(downloadDir, apkName);
        if (file.exists()) {
            file.delete();
            Log.e("tag", "存在文件");
        } else {
            Log.e("tag", "不存在文件");
        }
        Toast.makeText(activity, "正在下载", Toast.LENGTH_LONG).show();
        //开启服务下载文件
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("url", url);
        // Only the url is sent; apkName serves just to clear the old file.
        activity.startService(intent);
    }
}
