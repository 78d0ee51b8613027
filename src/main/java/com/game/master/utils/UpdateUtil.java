/*
 * Asks the server whether a newer build exists by posting the game ID and the app's version code.
 * It then turns the JSON reply into a call on the given callback.
 */
package com.game.master.utils;

import android.app.Activity;

import com.game.master.callback.MasterHttpCallBack;
import com.game.master.callback.MasterTypeCallBack;
import com.game.master.http.MasterAsyTask;
import com.game.master.http.MasterHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查游戏更新
 */
public class UpdateUtil {

    /**
     * 有更新时回调 onSuccess(状态码, 文件地址)：状态码 1 为应用内下载，其他为打开地址；
     * 无更新时回调 onSuccess(状态码, null)；请求失败回调 onCancel
     */
    public static void checkUpdate(Activity activity, String appId, final MasterTypeCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", appId);
        params.put("version_code", ConfigUtil.getVersionCode(activity));
        MasterAsyTask.newInstance().doPost(MasterHttp.URL_UPDATE_GAME, params, new MasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("更新返回:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a code of "1" counts as an update; any other code reports status 0 with
                    // no address.
                    if ("1".equals(json.getString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        // A missing data object, status or url throws JSONException and ends in
                        // onCancel, the same as a reply that is not JSON.
                        callBack.onSuccess(data.getInt("status"), data.getString("url"));
                    } else {
                        callBack.onSuccess(0, null);
                    }
                } catch (JSONException e) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onCancel() {
                // Network or HTTP failure from MasterAsyTask is passed on unchanged as onCancel.
                callBack.onCancel();
            }
        });
    }
}
