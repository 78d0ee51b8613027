/*
 * Downloads floating-window icons into the app's private files directory and decodes them into
 * Bitmaps. The stored file name is the last path segment of the URL, and getBitmap later reads
 * that same name back. loadBitmap runs network and file work on a new thread and posts the outcome
 * to the main looper. The callback therefore always runs on the main thread, with either the
 * bitmap or a bitmap-failed error.
 */
package com.game.master.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.game.master.callback.MasterCallBack;
import com.game.master.contacts.MasterError;
import com.game.master.entity.MasterErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 悬浮窗图标的下载与本地缓存
 */
public class ImageDowload {

    /**
     * @return 之前以该文件名保存的图标，没有时返回 null
     */
    public static Bitmap getBitmap(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        // decodeFile returns null if the file exists but cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 下载图标并以地址的最后一段为文件名保存，结果在主线程回调
     */
    public static void loadBitmap(final Context context, final String url, final MasterCallBack<Bitmap> callBack) {
        // The handler is bound to the main looper, so the callback runs there whichever thread
        // calls loadBitmap.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Takes the text after the last slash: "a/b/icon.png" gives "icon.png", and a
                    // URL with no slash is used whole.
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(context.getFilesDir(), name);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream is = conn.getInputStream();
                    // Downloading writes over any earlier file with the same name.
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    is.close();
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Exception e) {
                    LogUtil.e("ImageDowload", "下载图标失败:" + e);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailed(new MasterErrorInfo(MasterError.CODE_GET_BITMAP_FAILED, MasterError.MSG_GET_BITMAP_FAILED));
                        }
                    }
                });
            }
        }).start();
    }
}
