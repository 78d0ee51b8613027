/*
 * Keeps a JSON list of candidate hosts in an app-private file and picks which one to use, moving
 * to the next entry when the caller reports the current one. initHostConf must run first: it
 * stores the Context that every other method reads, and it seeds the file from the bundled asset
 * of the same name. getHost reads the file through getHostConfig. That returns a url and, when the
 * active entry changes, hands the parsed array to updateHostState, which rewrites each entry's
 * state flag on a background thread. getHostConfig and that write share the class lock, so a read
 * never overlaps a write.
 */
package com.game.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HostFreeze {

    private HostFreeze() {
    }

    /**
     * Name used both for the bundled asset and for its copy under getFilesDir(). Each entry is
     * expected to be an object with a string url and a boolean state.
     */
    private static final String HOSTFILE = "cshostfile.json";
    private static Context mContext;
    /**
     * Last url passed to getHost, set even before any Context is stored.
     */
    public static String oldUrl;

    /**
     * use the init hostconfig file
     *
     * @param context will be use
     */
    public static void initHostConf(Context context) {
        try {
            mContext = context;
            File file = new File(context.getFilesDir(), HOSTFILE);
            // An existing copy is kept, so state written by updateHostState survives restarts. The
            // asset is copied only when the file is missing.
            if (file.exists()) return;
            InputStream is = context.getAssets().open(HOSTFILE);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (Exception e) {
            LogUtil.d(e.toString());
        }
    }

    private static void updateHostState(final JSONArray array, final String newurl) {
        // Runs off the caller's thread, so getHostConfig has usually returned the new url before
        // the file is rewritten.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < array.length(); j++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(j);
                        String url = jsonObject.getString("url");
                        // Every entry whose url equals newurl ends up true and all others are
                        // cleared, so a later read treats the first of them as active.
                        if (url.equals(newurl)) {
                            jsonObject.put("state", true);
                        } else {
                            jsonObject.put("state", false);
                        }
                    } catch (JSONException e) {
                        LogUtil.d(e.toString());
                    }
                }
                // 与 getHostConfig 互斥，读的一方不会读到写了一半的文件
                synchronized (HostFreeze.class) {
                    try {
                        File file = new File(mContext.getFilesDir(), HOSTFILE);
                        FileOutputStream fos = new FileOutputStream(file);
                        OutputStreamWriter osw = new OutputStreamWriter(fos,
                                StandardCharsets.UTF_8);
                        osw.write(array.toString());
                        osw.flush();
                        osw.close();
                    } catch (Exception e) {
                        LogUtil.d(e.toString());
                    }
                }
            }
        }).start();
    }

    public static String getHost(String currUrl) {
        oldUrl = currUrl;
        // Returns "" until initHostConf has stored a Context.
        if (mContext == null) return "";
        File file = new File(mContext.getFilesDir(), HOSTFILE);
        if (file.isFile() && file.exists()) {
            Log.e("host", "存在文件");
            return getHostConfig(currUrl);
        } else {
            Log.e("host", "不存在文件");
            // If the file was deleted, it is re-seeded from the asset before reading.
            initHostConf(mContext);
            return getHostConfig(currUrl);
        }
    }

    private static synchronized String getHostConfig(String currUrl) {
        File file = new File(mContext.getFilesDir(), HOSTFILE);
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                StringBuffer stb = new StringBuffer();
                int len = -1;
                byte[] bytes = new byte[1024];
                while ((len = fis.read(bytes)) != -1) {
                    stb.append(new String(bytes, 0, len));
                }
                fis.close();
                LogUtil.e("libMaster", "host:" + stb.toString());
                boolean hasActive = false;
                String newurl = "";
                JSONArray array = new JSONArray(stb.toString());
                // Only the first entry with state true is used, because both branches break.
                // Example with A, B, C and B active: currUrl B returns C and marks C active;
                // currUrl C, the last entry, wraps to A; currUrl A returns B and writes nothing.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.getBoolean("state")) {
                        // An empty currUrl just returns the active url without rotating or
                        // writing.
                        if (TextUtils.isEmpty(currUrl)) {
                            return jsonObject.getString("url");
                        }
                        String url = jsonObject.getString("url");
                        hasActive = true;
                        if (url.equals(currUrl)) {
                            if (i == array.length() - 1) {
                                newurl = array.getJSONObject(0).getString("url");
                            } else {
                                newurl = array.getJSONObject(i + 1).getString("url");
                            }
                            updateHostState(array, newurl);
                            break;
                        } else {
                            newurl = jsonObject.getString("url");
                            break;
                        }
                    }
                }
                // With no active entry, the first url is returned and marked active. An empty
                // array makes getJSONObject(0) throw, which ends in the "" return below, as does a
                // missing url or state key.
                if (!hasActive) {
                    Log.e("host", "不存在激活url");
                    String firstUrl = array.getJSONObject(0).getString("url");
                    updateHostState(array, firstUrl);
                    return firstUrl;
                } else {
                    return newurl;
                }
            } catch (Exception e) {
                LogUtil.d(e.toString());
            }
        }
        return "";
    }

}
