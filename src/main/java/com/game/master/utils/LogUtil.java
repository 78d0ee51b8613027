/*
 * Logging helpers that write to android.util.Log only when the local proLog switch or
 * MasterHttp.isDebug is on. Overloads either use the default tag or a given tag, and some prefix a
 * caller name as "who:msg".
 */
package com.game.master.utils;

import android.util.Log;

import com.game.master.http.MasterHttp;

/**
 * 日志工具：MasterHttp.isDebug 或 sdk.properties 的 debug 开关打开时输出
 */
public class LogUtil {

    private static final String TAG = "libMaster";

    /** sdk.properties 中的 debug 开关 */
    private static boolean proLog = false;

    public static void setProLog(boolean isProLog) {
        proLog = isProLog;
    }

    private static boolean isOpen() {
        // Boolean.TRUE.equals treats null, or any value other than TRUE, as off.
        return proLog || Boolean.TRUE.equals(MasterHttp.isDebug);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isOpen()) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpen()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isOpen()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String who, String tag, String msg) {
        if (isOpen()) {
            // For who "Pay" and msg "start" the logged text is "Pay:start".
            Log.d(tag, who + ":" + msg);
        }
    }

    public static void e(String who, String tag, String msg) {
        if (isOpen()) {
            Log.e(tag, who + ":" + msg);
        }
    }
}
