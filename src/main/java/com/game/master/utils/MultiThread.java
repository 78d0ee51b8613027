/*
 * Downloads one byte range of a remote file over HTTP into the same offset of a local file. After
 * every chunk it saves the next write position in AppPreference under the thread's key, so a later
 * run can resume from there. The owner starts an instance per range, polls getSum for progress,
 * and calls setFlag(false) to stop it. The loop checks the flag before each read, so a stop takes
 * effect after the chunk in hand is written.
 */
package com.game.master.utils;

import android.app.Activity;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：下载 [start, end] 区间的字节写入文件对应位置，
 * 并把当前位置保存在 "thread"+线程ID 下，供 DownUtils 断点续传
 */
public class MultiThread extends Thread {

    private final Activity activity;
    private final int threadId;
    private final long start;
    private final long end;
    private final String url;
    private final String filePath;

    /** 本次已下载的字节数 */
    private volatile long sum = 0;
    /** 为 false 时停止下载 */
    private volatile boolean flag = true;

    public MultiThread(Activity activity, int threadId, long start, long end, String url, String filePath) {
        this.activity = activity;
        this.threadId = threadId;
        this.start = start;
        this.end = end;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // 该段已下载完
        if (start > end) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // The Range header is inclusive at both ends, so start 0 and end 8191 ask for exactly
            // 8192 bytes.
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            InputStream is = conn.getInputStream();
            // Mode rwd writes each chunk's content synchronously to storage, so the position saved
            // after a write never runs ahead of the bytes on disk.
            RandomAccessFile raf = new RandomAccessFile(filePath, "rwd");
            // Seeking to start lets several threads write into one shared file, each in its own
            // region.
            raf.seek(start);
            byte[] buffer = new byte[8192];
            int len;
            while (flag && (len = is.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                // 先保存位置再累加，DownUtils 看到下载完成时位置已写入
                AppPreference.getInstance(activity).putLong("thread" + threadId, start + sum + len);
                sum += len;
            }
            raf.close();
            is.close();
        } catch (Exception e) {
            // Errors are only logged; the last saved position still marks how far this range got.
            LogUtil.e("MultiThread", "线程" + threadId + "下载出错:" + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Counts only the bytes written in this run, not those before start from earlier runs.
     */
    public long getSum() {
        return sum;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
