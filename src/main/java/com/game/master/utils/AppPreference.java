/*
 * Stores the SDK's login, token, account, activation, crash and device-state values in one private
 * SharedPreferences file named by PREFERENCE_NAME, behind a single shared instance.
 * getInstance(context), which initSharePreference calls, must run first: it creates the instance
 * once and binds the static preferences handle, and instance() only returns what an earlier call
 * created. The typed put and get methods do the storage work, and each named setter or getter
 * forwards to them with a fixed key and its own default. Every write goes through a fresh editor
 * and commit(), so the value is written synchronously before the method returns.
 */
package com.game.master.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppPreference {

    /**
     * Empty array used only as a monitor object while getInstance creates the instance.
     */
    private static final Object[] lock = {};

    private static AppPreference appConfigPreference = null;
    /**
     * Shared by every instance method and null until getInstance(context) runs, so any get or put
     * before that throws NullPointerException.
     */
    private static SharedPreferences preferences = null;

    private static final String PREFERENCE_NAME = "csmasterSDK";    // 存储objectName

    private static final String ACCESS_TOKEN = "accessToken";

    private static final String USERNAME = "userName";

    private static final String ACCESS_TOKEN_REFLASH = "accessTokenReflash";

    private static final String TOKEN_EXPIRES = "tokenExpires";

    private static final String TOKEN_EXPIRES_IN = "tokenExpiresIn";

    private static final String LOGIN_SYSTEM_TIME = "loginSystemTime";

    private static final String TOKEN_REFLASH_EXPIRES = "reflashTokenExpires";

    private static final String TOKEN_REFLASH_EXPIRES_IN = "reflashTokenExpiresIn";

    private static final String PLATFORM_ID = "platformId";

    private static final String NEED_ACTIVATION = "needActivation";

    private static final String CRASH_INFO = "crashHandler";


    private static final String SERVERID = "serverId";

    private static final String LOGIN_OTHER_DEVICE = "loginOtherDevice";

    private static final String ACCOUNT = "account";

    private static final String UID = "uid";

    private static Context mContext;

    /**
     * Setup entry point: keeps the context and lets getInstance bind the preferences file, which
     * instance() relies on.
     */
    public static void initSharePreference(Context context) {

        mContext = context;

        AppPreference.getInstance(context);
    }

    /**
     * Gives the shared instance without touching preferences; before any getInstance call it only
     * logs an error and a stack trace, then returns null instead of throwing.
     */
    public static AppPreference instance() {
        // 判断注册实例
        if (appConfigPreference == null) {
            try {
                throw new Exception("SharePreference 尚未初始化");
            } catch (Exception e) {
                Log.e("master", e.toString());
                e.printStackTrace();
            }
        }
        return appConfigPreference;
    }

    /**
     * Creates the instance on first use and reassigns the static handle from the given context on
     * every call; the file name and private mode never change, so all callers share one store.
     */
    public static AppPreference getInstance(Context context) {
        // 判断注册实例
        if (appConfigPreference == null) {
            synchronized (lock) {
                appConfigPreference = new AppPreference();
            }
        }

        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return appConfigPreference;
    }

    /**
     * The boolean returned by commit() is ignored, so a failed write is not reported to the
     * caller.
     */
    public void putLong(String key, long values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, values);
        editor.commit();
    }

    public long getLong(String key, long defaultValues) {
        return preferences.getLong(key, defaultValues);
    }

    /**
     * Boxed overload; values is auto-unboxed for editor.putLong, so passing null throws
     * NullPointerException.
     */
    public void putLong(String key, Long values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, values);
        editor.commit();
    }

    /**
     * Per the SharedPreferences editor contract, a null values removes the key, so a later
     * getString returns the caller's default.
     */
    public void putString(String key, String values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, values);
        editor.commit();
    }

    public String getString(String key, String defaultValues) {
        return preferences.getString(key, defaultValues);
    }

    public boolean getBoolean(String key, boolean defaultValues) {
        return preferences.getBoolean(key, defaultValues);
    }

    public void putBoolean(String key, boolean values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, values);
        editor.commit();
    }


    public void setAccessToken(String accessToken) {
        this.putString(ACCESS_TOKEN, accessToken);
    }

    public String getAccessToken() {
        // An access token never stored, or stored as null, reads back as an empty string.
        return getString(ACCESS_TOKEN, "");
    }


    public String getReflashAccessToken() {
        return getString(ACCESS_TOKEN_REFLASH, "");
    }

    public void setReflashAccessToken(String values) {
        this.putString(ACCESS_TOKEN_REFLASH, values);
    }

    /**
     * 存储账号
     *
     * @param values 账号
     */
    public void setAccount(String values) {
        this.putString(ACCOUNT, values);
    }

    public String getAccount() {
        // Account, UID and server id fall back to "-" when unset, while tokens, platform id, crash
        // info and user name fall back to an empty string.
        return getString(ACCOUNT, "-");
    }

    /**
     * 存储UID
     *
     * @param values UID
     */
    public void setUID(String values) {
        this.putString(UID, values);
    }

    public String getServerId() {
        return getString(SERVERID, "-");
    }

    public void setServerId(String values) {
        this.putString(SERVERID, values);
    }

    public String getUID() {
        return getString(UID, "-");
    }

    // 过期时间
    public void setTokenExpires(long values) {
        this.putLong(TOKEN_EXPIRES, values);
    }

    public long getTokenExpires() {
        // This and the other stored times and expiries read as 0 when never written, so 0 can mean
        // "no value".
        return getLong(TOKEN_EXPIRES, 0);
    }

    // in 存储时间 本地系统时间
    public void setTokenExpiresIn(long values) {
        this.putLong(TOKEN_EXPIRES_IN, values);
    }

    public long getTokenExpiresIn() {
        return getLong(TOKEN_EXPIRES_IN, 0);
    }

    // 登录时 系统时间
    public void setLoginSystemTime(long values) {
        this.putLong(LOGIN_SYSTEM_TIME, values);
    }

    public long getLoginSystemTime() {
        return getLong(LOGIN_SYSTEM_TIME, 0);
    }

    public void setReflashTokenExpires(long values) {
        this.putLong(TOKEN_REFLASH_EXPIRES, values);
    }

    public long getReflashTokenExpires() {
        return getLong(TOKEN_REFLASH_EXPIRES, 0);
    }

    // in 存储时间 本地系统时间
    public void setReflashTokenExpiresIn(long values) {
        this.putLong(TOKEN_REFLASH_EXPIRES_IN, values);
    }

    public long getReflashTokenExpiresIn() {
        return getLong(TOKEN_REFLASH_EXPIRES_IN, 0);
    }

    public void setPlatformId(String values) {
        this.putString(PLATFORM_ID, values);
    }

    public String getPlatformId() {
        return getString(PLATFORM_ID, "");
    }

    public boolean isNeedActivation() {
        // Defaults to true, so a fresh install reports activation as needed until
        // setNeedActivation(false) is written.
        return getBoolean(NEED_ACTIVATION, true);
    }

    public void setNeedActivation(boolean isNeed) {
        this.putBoolean(NEED_ACTIVATION, isNeed);
    }

    public void setCrashInfo(String crashInfo) {
        this.putString(CRASH_INFO, crashInfo);
    }

    public String getCrashInfo() {
        return getString(CRASH_INFO, "");
    }

    public void setUserName(String userName) {
        this.putString(USERNAME, userName);
    }

    public String getUserName() {
        return getString(USERNAME, "");
    }

    public boolean isLoginOtherDevice() {
        // Defaults to false when never written.
        return getBoolean(LOGIN_OTHER_DEVICE, false);
    }

    public void setLoginOtherDevice(boolean isLoginOtherDevice) {
        this.putBoolean(LOGIN_OTHER_DEVICE, isLoginOtherDevice);
    }
}
