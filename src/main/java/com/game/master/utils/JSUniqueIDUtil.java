/*
 * Provides a device unique ID stored both in preferences and in a file in external storage. The
 * local getUniqueId checks preferences, then the file, and only then creates a new ID. The network
 * getUniqueId asks the server for an ID with device details. Both paths save through saveUniqueId,
 * so preferences and file are kept in step.
 */
package com.game.master.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterHttpCallBack;
import com.game.master.contacts.Constant;
import com.game.master.contacts.MasterError;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.http.MasterAsyTask;
import com.game.master.http.MasterHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备唯一ID：保存在 preferences 和外部存储的文件中，卸载重装后仍可从文件读回
 */
public class JSUniqueIDUtil {

    /**
     * 读取唯一ID，没有时本地生成并保存
     */
    public static String getUniqueId(Context context) {
        String uniqueId = AppPreference.getInstance(context).getString(Constant.JSUNIQUEID, "");
        // If preferences hold an ID it is returned as is and the file is not checked.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = readFile();
            if (TextUtils.isEmpty(uniqueId)) {
                // The fallback ID is an MD5 hash of a random UUID, so it is new on each call that
                // reaches here.
                uniqueId = MD5.getMD5(UUID.randomUUID().toString());
            }
            // Saving even an ID read from the file copies it back into preferences, so later calls
            // take the first branch.
            saveUniqueId(context, uniqueId);
        }
        return uniqueId;
    }

    /**
     * 向服务器申请唯一ID并保存
     */
    public static void getUniqueId(final Context context, final MasterCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("device_imei", DevicesUtil.getIMEI(context));
        params.put("device_model", DevicesUtil.getPhoneModel());
        params.put("device_os", DevicesUtil.getSysVersion());
        // Device fields are sent as collected; an IMEI that could not be read is sent as an empty
        // string.
        params.put("platform", "3");
        MasterAsyTask.newInstance().doPost(MasterHttp.URL_DEVICEID, params, new MasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a code of "1" counts as success. A missing code, data or unique_id
                    // field throws JSONException, which becomes a data-parse failure.
                    if ("1".equals(json.getString("code"))) {
                        String uniqueId = json.getJSONObject("data").getString("unique_id");
                        // The server ID is saved before the callback, so code run from onSuccess
                        // already sees it in preferences.
                        saveUniqueId(context, uniqueId);
                        callBack.onSuccess(uniqueId);
                    } else {
                        callBack.onFailed(new MasterErrorInfo(MasterError.CODE_UNKNOW, json.optString("msg")));
                    }
                } catch (JSONException e) {
                    callBack.onFailed(new MasterErrorInfo(MasterError.CODE_DATA_PARSE_FAILED, MasterError.MSG_DATA_PARSE_FAILED));
                }
            }

            @Override
            public void onCancel() {
                // Reached on a network error or a non-2xx reply from MasterAsyTask.
                callBack.onFailed(new MasterErrorInfo(MasterError.CODE_UNKNOW, MasterError.MSG_JSON_PARSE_ERROR));
            }
        });
    }

    private static void saveUniqueId(Context context, String uniqueId) {
        // Preferences are written first, so a failed file write still leaves the ID stored; the
        // failure is only logged.
        AppPreference.getInstance(context).putString(Constant.JSUNIQUEID, uniqueId);
        try {
            FileOutputStream fos = new FileOutputStream(getFile());
            fos.write(uniqueId.getBytes(StandardCharsets.UTF_8));
            fos.close();
        } catch (IOException e) {
            LogUtil.e("libMaster", "保存唯一ID文件失败:" + e);
        }
    }

    private static String readFile() {
        File file = getFile();
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized to the file length and filled in one read; the text is then
            // trimmed of surrounding whitespace.
            byte[] bytes = new byte[(int) file.length()];
            int len = fis.read(bytes);
            fis.close();
            // A file with no bytes, or a failed read, gives an empty string, which the caller
            // treats as no ID.
            return len > 0 ? new String(bytes, 0, len, StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            LogUtil.e("libMaster", "读取唯一ID文件失败:" + e);
            return "";
        }
    }

    /**
     * The file sits at the root of external storage.
     */
    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), Constant.JSUNIQUEIDFILE);
    }
}
