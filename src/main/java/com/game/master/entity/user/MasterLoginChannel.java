/*
 * Prepares the login request parameters for a channel. The constructor turns the caller's login
 * parameters into a JSON string and reads the game id from config. It also reads device details
 * (IMEI or a generated id, OS, network and model) and logs the channel, data and game id. build()
 * lays these out under the request keys, with fixed values for platform, session, the referrer and
 * the ad fields. It may replace the referer with an ad channel read back out of the login JSON.
 */
package com.game.master.entity.user;

import android.content.Context;
import android.text.TextUtils;

import com.game.master.utils.ConfigUtil;
import com.game.master.utils.DevicesUtil;
import com.game.master.utils.JSUniqueIDUtil;
import com.game.master.utils.LogUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterLoginChannel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String referer_param;
    private String uuid;
    private String ad_param;
    private final Context mContext;
    private final String gameId;
    private final String platform;
    private final String os;
    private final String network;
    private final String referer; //渠道
    private final String model;
    private final String data;
    private String imei;
    private String session;

    /**
     * param must be non-null, as toJson iterates it without a check.
     */
    public MasterLoginChannel(Context context, String providerId, Map<String, String> param) {
        mContext = context;
        this.referer = providerId;
        this.data = toJson(param);
        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.platform = "3";
        try {
            imei = DevicesUtil.getIMEI(context);
            if (TextUtils.isEmpty(imei)) {
                imei = JSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            imei = JSUniqueIDUtil.getUniqueId(context);
        }
        this.os = DevicesUtil.getSysVersion();
        this.network = DevicesUtil.buildNetworkState(context);
        this.model = DevicesUtil.getPhoneModel();
        LogUtil.e("cp:" + referer);
        LogUtil.e("data:" + data);
        LogUtil.e("gameId:" + gameId);
    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channel_code", referer);
        try {
            // The JSON is URL-encoded in UTF-8 for the request, while the override check below
            // parses the unencoded data.
            map.put("login_data", URLEncoder.encode(data,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("game_id", gameId);
        // These three keys and session get fixed values in build(); the fields of the same names
        // are not read here.
        map.put("referer_param", "");
        map.put("uuid", "");
        map.put("ad_param", "");
        map.put("device_imei", imei);
        map.put("device_oaid", DevicesUtil.getOaid());
        map.put("device_os", os);
        map.put("device_network", network);
        map.put("device_model", model);
        map.put("referer", ConfigUtil.getChannelId(mContext));
        // The empty check first keeps a null referer away from equals. For the one provider id
        // matched here, a non-empty ad_channel in the login JSON replaces the config channel id. A
        // missing ad_channel makes getString throw, and the catch puts the config id back; an
        // empty one leaves the value set above.
        if (!TextUtils.isEmpty(referer) && referer.equals("vivo")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String ad_channel = jsonObject.getString("ad_channel");
                if (!TextUtils.isEmpty(ad_channel)) {
                    map.put("referer", ad_channel);
                }
            } catch (Exception e) {
                map.put("referer", ConfigUtil.getChannelId(mContext));
            }
        }
        map.put("platform", platform);
        map.put("session", "1");
        return map;
    }


    /**
     * Skips any entry the JSON put rejects, so the login data can hold fewer keys than param.
     */
    private String toJson(Map<String, String> param) {
        JSONObject jsonObject = new JSONObject();
        for (String key : param.keySet()) {
            try {
                jsonObject.put(key, param.get(key));
            } catch (JSONException e) {

            }
        }
        return jsonObject.toString();
    }
}
