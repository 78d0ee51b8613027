/*
 * Collects game, channel and device details once at construction, signs them with an MD5 over a
 * fixed key plus game ID, device ID, channel ID and a seconds timestamp, and exposes them as the
 * parameter map of a device_data request. Every value except the OAID is captured in the
 * constructor, so one instance always sends the same signature and time, and a new timestamp needs
 * a new instance.
 */
package com.game.master.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.master.utils.ConfigUtil;
import com.game.master.utils.DevicesUtil;
import com.game.master.utils.JSUniqueIDUtil;
import com.game.master.utils.MD5;

import java.util.HashMap;
import java.util.Map;

public class MasterActivationInfo {
    private String deviceId;
    private final String signTime;
    private final String sign;
    private final String gameId;
    private final String channelId;
    private final String device;
    private final String device_brand;
    private final String netWorkState;
    private final String deviceDisplay;
    private String carrierType;
    private final String osVersion;
    private final String key = "YOUR_SIGN_KEY";
    private final String platform = "3";
    private final Context context;

    public MasterActivationInfo(Context context, String referer) {
        gameId = ConfigUtil.getAppgameAppId(context);
        this.context = context;
        channelId = ConfigUtil.getChannelId(context);
        device = DevicesUtil.getPhoneModel();
        device_brand = DevicesUtil.getBrand();
        deviceDisplay = DevicesUtil.getDisplay(context);
        // Only carrier types 1 to 3 map to a name; any other value leaves carrierType null, and
        // buildParams then sends device_carrier as null.
        switch(DevicesUtil.getCarrierType(context)){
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
        netWorkState = DevicesUtil.buildNetworkState(context);
        // The device ID falls back to the JS-generated unique ID both when the IMEI comes back
        // empty and when reading it throws.
        try {
            deviceId = DevicesUtil.getIMEI(this.context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = JSUniqueIDUtil.getUniqueId(context);
            }
        } catch (Exception e) {
            deviceId = JSUniqueIDUtil.getUniqueId(context);
        }

        osVersion = DevicesUtil.getSysVersion();
        // Keeps the first ten digits of the millisecond clock, which are whole seconds for
        // 13-digit values: 1700000000123 becomes 1700000000.
        signTime = (System.currentTimeMillis() + "").substring(0, 10);
        // Must run last, because buildSign reads deviceId and signTime, which are assigned just
        // above.
        sign = buildSign();
    }

    /**
     * 构建sign
     * @return
     */
    private String buildSign(){
        Log.e("tag","签名：gameId="+gameId+",deviceId="+deviceId+",channelId="+channelId+",signTime="+signTime);
        // The fields are concatenated with no separators, so changing their order or any single
        // value changes the digest.
        return MD5.getMD5(key+gameId+deviceId+channelId+signTime);
    }

    /**
     * 构建请求参数
     * @return 请求参数
     */
    public Map<String, Object> buildParams(boolean isLogin) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("game", gameId);
        maps.put("device_model", device);
        maps.put("sign", sign);
        maps.put("do", "device_data");
        maps.put("device_carrier", carrierType);
        maps.put("device_os", osVersion);
        maps.put("platform", platform);
        maps.put("device_imei", deviceId);
        // Unlike the other values, the OAID is queried on every call rather than captured at
        // construction.
        maps.put("device_oaid", DevicesUtil.getOaid());
        maps.put("device_brand", device_brand);
        maps.put("device_resolution", deviceDisplay);
        // Sends the same seconds string that went into the signature.
        maps.put("time", signTime);
        maps.put("device_network", netWorkState);
        maps.put("union", "1");
        // The referer parameter carries the configured channel ID.
        maps.put("referer", channelId);
        maps.put("ad_param", "");
        // islogin is added only for login requests; otherwise the key is absent rather than set to
        // 0.
        if (isLogin) {
            maps.put("islogin", "1");
        }
        return maps;
    }
}
