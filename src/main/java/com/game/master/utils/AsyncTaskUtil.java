/*
 * Keeps a replacement API host in MasterHttp.urlMap under NEW_URL. updateHost asks
 * HostFreeze.getHost for a new host based on the current override, or on BASE_URL when none is
 * set, and stores any non-empty result; replaceUrl then rewrites request URLs onto that host.
 */
package com.game.master.utils;

import android.text.TextUtils;

import com.game.master.http.MasterHttp;

public class AsyncTaskUtil {

    /**
     * Set while an update runs so that calls arriving meanwhile return at once instead of queuing
     * on the class lock.
     */
    private static boolean isUpdating = false;

    public static void updateHost() {

        // The flag is tested outside the lock, so a caller that reads it as false still waits for
        // the lock and then runs a full update.
        if (!isUpdating) {
            synchronized (AsyncTaskUtil.class) {
                isUpdating = true;
                String oldUrl = "";
                String newUrl = "";

                if (!TextUtils.isEmpty(MasterHttp.urlMap.get(MasterHttp.NEW_URL))) {
                    oldUrl = MasterHttp.urlMap.get(MasterHttp.NEW_URL);
                    newUrl = HostFreeze.getHost(oldUrl);
                } else {
                    oldUrl = MasterHttp.BASE_URL;
                    newUrl = HostFreeze.getHost(oldUrl);
                }

                // An empty result from getHost keeps the previous override, or no override at all.
                if (!TextUtils.isEmpty(newUrl)) {
                    MasterHttp.urlMap.put(MasterHttp.NEW_URL, newUrl);
                }
                isUpdating = false;
            }
        }
    }

    /**
     * With no override stored the URL is returned unchanged; with one, one of three fixed
     * prefixes, including its trailing slash, is replaced by the stored host, so that host must
     * end with its own slash.
     */
    public static String replaceUrl(String url) {
        String newUrl = "";
        if (!TextUtils.isEmpty(MasterHttp.urlMap.get(MasterHttp.NEW_URL))) {
            if (url.startsWith("https://api-one.example/")) {
                newUrl = url.replace("https://api-one.example/", MasterHttp.urlMap.get(MasterHttp.NEW_URL));
            } else if (url.startsWith("https://api-two.example/")) {
                newUrl = url.replace("https://api-two.example/", MasterHttp.urlMap.get(MasterHttp.NEW_URL));
            } else if (url.startsWith("https://api-three.example/")) {
                newUrl = url.replace("https://api-three.example/", MasterHttp.urlMap.get(MasterHttp.NEW_URL));
            }
            // A URL matching none of the three prefixes leaves newUrl empty, and that empty string
            // is what is returned.
            LogUtil.e("libMaster", "newurl:" + newUrl);
            return newUrl;
        } else {
            return url;
        }
    }
}
