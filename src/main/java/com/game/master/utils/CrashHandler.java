/*
 * Lazily created singleton that installs itself as the process-wide default uncaught-exception
 * handler when init runs. On a crash it renders the stack trace to text, logs it, stores it
 * through AppPreference, and commits a crash log-track record. It uses the context and SDK given
 * to init, so init must run before any crash is handled.
 */
package com.game.master.utils;

import android.content.Context;
import android.util.Log;

import com.game.master.api.MasterBaseSDK;
import com.game.master.entity.MasterLogTrackInfo;
import com.game.master.entity.MasterSDKConfigInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃捕获：保存异常堆栈并上报日志，上报完成后结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler crashHandler;

    private Context mContext;
    private MasterSDKConfigInfo configInfo;
    private MasterBaseSDK sdk;

    private CrashHandler() {
    }

    /**
     * Synchronized, so threads racing on first use still get one shared instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    public void init(Context context, MasterSDKConfigInfo configInfo, MasterBaseSDK sdk) {
        this.mContext = context;
        this.configInfo = configInfo;
        this.sdk = sdk;
        // Replaces the default handler for all threads in the process from this point on.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // printStackTrace into a StringWriter yields the full trace, causes included, as one
        // string.
        String crashInfo = writer.toString();
        Log.e("tag", "程序崩溃:" + crashInfo);
        AppPreference.getInstance(mContext).setCrashInfo(crashInfo);
        // Reports the crash text under the unknown-crash key through the same SDK instance given
        // to init.
        MasterLogTrackInfo.getInstance(mContext, sdk, MasterLogTrackInfo.KEY_METHOD_UNKNOWN_CRASH, crashInfo, null).commit();
    }
}
