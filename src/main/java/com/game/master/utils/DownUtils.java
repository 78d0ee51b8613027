/*
 * Downloads one file as three parallel byte ranges into a csFile folder under external storage. A
 * background coordinator thread measures the length, reads resume positions from AppPreference
 * keys thread0 to thread2, starts one MultiThread per range, then polls their totals once a second
 * and reports progress through callback.onSuccess. On completion it saves the file path under
 * "updataFile", resets the three keys to 0 and passes the path to the same onSuccess method.
 * closeThread stops the workers and the coordinator through the static fields this method fills.
 */
package com.game.master.utils;

import android.app.Activity;
import android.os.Environment;

import com.game.master.callback.MasterDownCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description： 下载 <br>
 */

public class DownUtils {
    private static Thread thread;
    private static MultiThread[] threads;
    private static int length;

    /**
     * 多线程下载文件
     */
    public static void multiThreadDownload(final Activity activity, final String path, final MasterDownCallback callback) {
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    URLConnection conn = url.openConnection();
                    // getContentLength gives -1 when the server sends no length, which the check
                    // below turns into an IOException and onFaile.
                    length = conn.getContentLength();//获取文件的总长度
                    // The connection is opened only to learn the length; each MultiThread fetches
                    // its own range.
                    conn.getInputStream().close();
                    if (length <= 0) {
                        throw new IOException("无法获取文件长度");
                    }
                    String apkname = "update.apk";
                    int indexOf = path.lastIndexOf("/");
                    if (indexOf != -1) {
                        // The local file name is the last path segment of the URL, or update.apk
                        // when the URL has no slash.
                        apkname = path.substring(indexOf + 1);
                    }
                    File root = new File(Environment.getExternalStorageDirectory(), "csFile");
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    final File file = new File(root, apkname);
                    if (!file.exists()) {
                        AppPreference.getInstance(activity).putBoolean("isFrist", false);
                        file.createNewFile();//在SDcard创建文件
                    }

                    /**上一次下载了的字节数**/
                    long haveDownload = 0;

                    final MultiThread[] threads = new MultiThread[3];
                    // 计算上次下载的字节数
                    for (int i = 0; i < threads.length; i++) {
                        long downlength = AppPreference.getInstance(activity).getLong("thread" + i, 0L);
                        if (downlength != 0) {
                            // Each saved value is treated as an absolute position inside its
                            // range, so the range start is subtracted: with length 900, a saved
                            // thread1 value of 450 adds 450 - 300 = 150 bytes, and keys still at 0
                            // add nothing.
                            haveDownload += downlength - length / threads.length * i;
                        }
                    }
                    /**判断如果已下载的值小于总的值则继续下载*/
                    if (haveDownload < length) {
                        /**如果没有下载,则开启子线程下载任务*/
                        for (int i = 0; i < threads.length; i++) {
                            MultiThread multi = null;
                            // 读取上次每条线程下载的位置
                            long itemDown = AppPreference.getInstance(activity).getLong("thread" + i, 0L);
                            //判断是否是线程最后一个
                            if (i == threads.length - 1) {
                                //如果第一次下载，第一个线程开始下载点为0，其他的依次移位
                                if (itemDown == 0) {
                                    // Ranges are length/3 wide with integer division: for length
                                    // 1000, part 0 covers 0 to 332, part 1 covers 333 to 665, and
                                    // this last part starts at 666 with length passed as its end.
                                    multi = new MultiThread(activity, i, length
                                            / threads.length * i, length, path, file.getAbsolutePath());
                                } else {
                                    // A non-zero saved position restarts the part from there
                                    // instead of from its range start.
                                    multi = new MultiThread(activity, i, itemDown, length, path, file.getAbsolutePath());
                                }
                            } else {
                                //如果第一次下载，第一个线程开始下载点为0，其他的依次移位
                                if (itemDown == 0) {
                                    //最大值减前一个线程位置为该线程下载任务
                                    multi = new MultiThread(activity, i, length
                                            / threads.length * i, length
                                            / threads.length * (i + 1) - 1, path, file.getAbsolutePath());
                                } else {
                                    //如果不为0，则从前一个线程位置接着下载
                                    multi = new MultiThread(activity, i, itemDown, length
                                            / threads.length * (i + 1) - 1, path, file.getAbsolutePath());
                                }

                            }
                            multi.start();
                            threads[i] = multi;
                        }
                        //closeThread 清空的是这份副本，本线程仍读自己的数组
                        DownUtils.threads = threads.clone();

                        boolean isFinish = true;
                        // Interrupting the coordinator, as closeThread does, ends this loop and
                        // also skips the completion block below.
                        while (isFinish && !thread.isInterrupted()) {
                            long currentLength = 0;
                            boolean working = false;
                            for (MultiThread multiThread : threads) {
                                working |= multiThread.isAlive();
                                currentLength += multiThread.getSum();
                            }
                            currentLength = haveDownload + currentLength;
                            // Progress is sent as a byte-count string through the same method that
                            // later gets the file path, so the callback has to tell the two apart.
                            callback.onSuccess(currentLength+"");

                            // Completion needs an exact match with length; when every worker has
                            // stopped short of it, onFaile is called and the resume keys are kept.
                            if (currentLength == length) {
                                isFinish = false;
                            } else if (!working) {
                                //下载线程都已结束仍未下载完，说明有线程出错
                                callback.onFaile();
                                return;
                            }
                            Thread.sleep(1000);
                        }
                    }


                    // Also reached directly when the saved positions already add up to at least
                    // length, so no worker is started.
                    if (!thread.isInterrupted()) {
                        //把下载文件的路径保存至Config
                        AppPreference.getInstance(activity).putString("updataFile", file.getAbsolutePath());
                        for (int i = 0; i < threads.length; i++) {
                            AppPreference.getInstance(activity).putLong("thread" + i, 0L);
                        }
                        callback.onSuccess(file.getAbsolutePath());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    callback.onFaile();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFaile();
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the thread without calling either
                    // callback method.
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    /**
     * 在更新界面退出时调用,停止下载线程
     */
    public static void closeThread() {
        // Only acts once the coordinator has started its workers; before that the static array is
        // null and nothing is stopped.
        if (threads != null && threads.length > 0) {
            for (int i = 0; i < threads.length; i++) {
                threads[i].setFlag(false);
                threads[i].interrupt();
                threads[i] = null;
            }
            thread.interrupt();
            threads = null;
        }
    }

}
