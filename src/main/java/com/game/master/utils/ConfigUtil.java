/*
 * Collects SDK settings from the assets file sdk.properties, from manifest meta-data and from
 * package info. loadConfig and getReferer read the same properties file and pass values through
 * DecryptUtil.decrypt; the manifest getters each reload ApplicationInfo with GET_META_DATA and
 * return "-1" when it cannot be found. getChannelId uses the referer value first and otherwise
 * scans the installed APK for a channel entry, keeping the match in static fields.
 */
package com.game.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.game.master.entity.MasterSDKConfigInfo;
import com.game.master.utils.decrypt.DecryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用于获取assets sdk.properties 及Manifest 配置信息
 */
public class ConfigUtil {

    /**
     * On a read failure only errorCode 1 is set and no keys are filled; on success errorCode is 0
     * and every requested key is stored, a missing key being decrypted from an empty string.
     */
    public static MasterSDKConfigInfo loadConfig(Context context, String[] keys) {
        MasterSDKConfigInfo sdkInfo = new MasterSDKConfigInfo();
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            sdkInfo.setErrorCode(1);
            return sdkInfo;
        }
        sdkInfo.setErrorCode(0);
        for (String key : keys) {
            String value = DecryptUtil.decrypt(pro.getProperty(key,"").trim());
            sdkInfo.put(key, value);
        }
        // Unlike the requested keys, the game name and the debug flag are read as plain text
        // without decryption.
        sdkInfo.setGameName(pro.getProperty("game", ""));
        String isDebug = pro.getProperty("debug", "0");
        // Any debug value other than "0", case ignored, turns on LogUtil's property log and marks
        // the config as debug.
        if(!"0".equalsIgnoreCase(isDebug)){
            LogUtil.setProLog(true);
            sdkInfo.setProDebug(true);
        }else {
            sdkInfo.setProDebug(false);
        }
        return sdkInfo;
    }

    /**
     * 获取AppgameAppId
     *
     * @param mContext
     * 应用上下文
     * @return 获取成功返回appgameAppId,否则返回-1
     */
    public static String getAppgameAppId(Context mContext) {
        ApplicationInfo ai = null;
        try {
            ai = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (ai == null) {
            return "-1";
        }
        // Bundle.getInt returns 0 when MASTER_ID is absent or not an integer, so that case yields
        // "0", not "-1".
        int appid = ai.metaData.getInt("MASTER_ID");
        Log.e("tag", "获取Manifest中的gameId==" + appid);
        return String.valueOf(appid);
    }
    public static String getSWP(Context mContext) {
        ApplicationInfo ai = null;
        try {
            ai = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (ai == null) {
            return "-1";
        }
        int appid = ai.metaData.getInt("CS_SWP");
        Log.e("tag", "获取Manifest中的CS_SWP==" + appid);
        return String.valueOf(appid);
    }

    /**
     * 获取AppgameAppSecret
     *
     * @param mContext
     * 应用上下文
     * @return 获取成功返回appgameAppSecret,否则返回-1
     */
    public static String getAppgameAppSecret(Context mContext) {
        ApplicationInfo ai = null;
        try {
            ai = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (ai == null) {
            return "-1";
        }
        // Bundle.getString returns null when the key is missing or its value is not a string, so a
        // numeric secret comes back as null.
        return ai.metaData.getString("APPGAME_SECRET");

    }

    /**
     * 获取 AppgameCpsId
     *
     * @param context
     * @return AppgameCpsId
     */
    public static String getAppgameCpsId(Context context) {
        ApplicationInfo appinfo;
        String channelNumber = null;
        try {
            appinfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo.metaData.get("CPS_ID") == null) {
                return "";
            }
            // Using get(...).toString() accepts numeric as well as string meta-data; an absent key
            // or a failed lookup gives "".
            channelNumber = appinfo.metaData.get("CPS_ID").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(null == channelNumber){
            channelNumber  ="";
        }
        return channelNumber;
    }




    /**
     * @param context
     *            获取apk的版本名称
     * @return
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * @param context
     *            获取apk的版本号
     * @return
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * @param context
     *            获取包的信息
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    private static String channel;

    public static String getChannel(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (ai == null) {
            return "-1";
        }
        return ai.metaData.getString("CHANNEL");
    }


    public static String getChannelId(Context context) {       //根据apk文件的读取渠道
        // A non-empty referer in sdk.properties takes priority over any channel entry inside the
        // APK.
        String referer = getReferer(context);
        if (referer != null) {
            return referer;
        }
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        Log.e("tag", "sourceDir:"+sourceDir );
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Only the first matching entry in zip order is used.
                if (entryName.startsWith("META-INF/mtchannel")) {
                    channelEntry = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // channelEntry is static and only written on a match, so an entry found by an earlier call
        // is reused here.
        if (channelEntry != null) {
            String[] split = channelEntry.split("_");
            if (split != null && split.length >= 2) {

                // Keeps everything after the first underscore: an entry named
                // "META-INF/mtchannel_abc_1" gives "abc_1"; a name without an underscore gives "".
                channel = channelEntry.substring(split[0].length() + 1);
                Log.e("tag","广告渠道："+channel);

                return channel;

            } else {
                return "";
            }
        }
        return "";
    }

    private static String channelEntry;

    /**
     * Returns null when the assets file cannot be read or the decrypted referer is empty, which
     * getChannelId treats as "no referer".
     */
    private static String getReferer(Context context) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        String value = DecryptUtil.decrypt(pro.getProperty("referer","").trim());
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return value;
        }
    }
}
