/*
 * Gathers one activity report for a user entering a game zone. The zone and user come from the
 * sub-user info, and the game and channel ids come from config. Device details (IMEI or a
 * generated id, OS, network, model, display and carrier) are read once in the constructor. build()
 * turns these into the request map, with a sign from buildSign() over the stored key, game id,
 * device id, channel and time. Time is fixed at construction, so a reused instance sends the same
 * time and sign.
 */
package com.game.master.entity.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.master.entity.user.MasterPlatformSubUserInfo;
import com.game.master.utils.ConfigUtil;
import com.game.master.utils.DevicesUtil;
import com.game.master.utils.JSUniqueIDUtil;
import com.game.master.utils.MD5;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MasterEnterDataChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Context mContext;

    private final String zoneId; //区服ID
    private final String userName; //用户ID
    private final String time; //时间
    private final String gameId; //游戏ID
    private final String os;
    private final String network;
    private final String model;
    private final String referer; //渠道
    private final String key = "SIGN_KEY_PLACEHOLDER";
    private final String deviceDisplay;
    private String imei;
    private String carrierType;


    public MasterEnterDataChannel(Context context, MasterPlatformSubUserInfo subUserInfo) {
        this.mContext = context;
        this.zoneId = subUserInfo.getZoneId();
        this.userName = subUserInfo.getUserName();

        this.gameId = ConfigUtil.getAppgameAppId(context);

        try {
            // The generated unique id is used both when the IMEI read throws and when it returns
            // null or empty, so the sign gets a device value from one of the two sources.
            imei = DevicesUtil.getIMEI(context);
            if(TextUtils.isEmpty(imei)){
                imei = JSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            imei = JSUniqueIDUtil.getUniqueId(context);
        }
        this.os = DevicesUtil.getSysVersion();
        this.network = DevicesUtil.buildNetworkState(context);
        this.model = DevicesUtil.getPhoneModel();
        this.deviceDisplay = DevicesUtil.getDisplay(context);
        // Codes 1, 2 and 3 map to carrier labels; any other code leaves carrierType null, and
        // build() then puts null under device_carrier.
        int carrier = DevicesUtil.getCarrierType(context);
        switch (carrier) {
            case 1:
                carrierType = "移动";
                break;
            case 2:
                carrierType = "联通";
                break;
            case 3:
                carrierType = "电信";
                break;
        }
        // Keeps the first 10 digits of the 13-digit millisecond clock, which gives seconds:
        // 1234567890123 becomes "1234567890".
        time = (System.currentTimeMillis() + "").substring(0, 10);
        referer = ConfigUtil.getChannelId(context);
    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "enter_data");
        map.put("username", userName);
        map.put("user_id", userName);
        map.put("time", time);
        map.put("sign", buildSign());
        // buildSign() runs again for the log line; both calls read the same fields, so they give
        // the same hash, and each call also writes its own log line.
        Log.e("tag", "活跃数据签名："+buildSign());
        map.put("game", gameId);
        map.put("_server", zoneId);
        map.put("platform", "3");
        map.put("ad_param", "");
        map.put("device_resolution", deviceDisplay);
        map.put("device_carrier", carrierType);
        map.put("device_imei", imei);
        map.put("device_oaid", DevicesUtil.getOaid());
        map.put("device_os", os);
        map.put("device_network", network);
        map.put("device_model", model);
        // This value is read from config at build time, while the sign uses the referer stored by
        // the constructor.
        map.put("referer", ConfigUtil.getChannelId(mContext));
        return map;
    }

    /**
     * Joins key, game id, device id, channel id and time with no separators, in that order, and
     * returns the MD5 of the result; changing the order or any part changes the hash.
     */
    private String buildSign() {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(gameId).append(imei).append(referer).append(time);
        Log.e("libMaster","签名：gameId="+gameId+",deviceId="+imei+",channelId="+referer+",signTime="+time);
        return MD5.getMD5(sb.toString());
    }
}
