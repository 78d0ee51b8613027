/*
 * Static helpers that read device facts for reports: model, brand, OS release, resolution and
 * network type. They also map the SIM operator code to a small carrier number and read the IMEI.
 * Every failure or missing value becomes 0 or an empty string, so callers get no null or
 * exception. getAppName alone is an instance method and needs a DevicesUtil object.
 */
package com.game.master.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备信息工具
 */
public class DevicesUtil {

    /** 手机型号 */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** 手机品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** 系统版本 */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 分辨率，格式：宽x高（像素） */
    public static String getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For a 1080 by 1920 pixel display this gives "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * 运营商：1 移动，2 联通，3 电信，其他为 0
     */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing telephony service or an empty operator string both give 0.
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        // Operator codes are compared as exact strings, so "46001" maps to 2 and any code not
        // listed falls through to 0.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return 1;
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return 2;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return 3;
        }
        return 0;
    }

    /** 网络类型，如 WIFI、MOBILE；无网络时为空 */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network and gives an empty
        // string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    /**
     * 设备IMEI，无权限或读取失败时返回空字符串，由调用方改用唯一ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Lacking permission or any other failure is caught, so callers always get a string,
        // possibly empty.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.e("DevicesUtil", "获取IMEI失败:" + e);
            return "";
        }
    }

    /**
     * OAID：项目中没有 OAID 提供方（也没有可用的依赖包），返回空字符串
     */
    public static String getOaid() {
        // Always empty, so callers need a fallback identifier.
        return "";
    }

    /** 应用名称 */
    public String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
