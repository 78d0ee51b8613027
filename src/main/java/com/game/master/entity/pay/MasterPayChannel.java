/*
 * Prepares the request parameters for a channel payment. The constructor takes the game id from
 * config and copies the user, amount, zone, extra data and role fields from the pay info and its
 * user info. It also serializes the caller's extra map to a JSON string at once. build() lays
 * these out under the request's key names and adds that JSON as a URL-encoded value.
 */
package com.game.master.entity.pay;

import android.content.Context;

import com.game.master.utils.ConfigUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterPayChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Context context;
    private String referer = "";
    private String gameId = "";
    private String userName = "";
    private String amount = "";
    private final String data;
    private MasterCpPayInfo masterPayInfo;

    private String gameServerId = "";
    private String gameServerName = "";
    private String extraData = "";
    private final String accessToken;
    private Map<String, Object> map;

    private String roleId = "";
    private String roleName = "";
    /**
     * masterPayInfo, its getCpUserInfo() result and map must all be non-null, since each is read
     * without a check. Later changes to map do not reach data, which is fixed here.
     */
    public MasterPayChannel(Context context, String provider, String accessToken,
                                   MasterCpPayInfo masterPayInfo, Map<String, Object> map) {
        this.context = context;
        this.data = toJson(map);
        this.masterPayInfo = masterPayInfo;
        this.referer = provider;
        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.userName = masterPayInfo.getCpUserInfo().getUserName();
        this.amount = masterPayInfo.getAmount();
        this.gameServerId = masterPayInfo.getZoneId();
        this.gameServerName = masterPayInfo.getZoneName();
        this.extraData = masterPayInfo.getExtraData();
        this.accessToken = accessToken;
        this.roleId = masterPayInfo.getCpUserInfo().getRoleId();
        this.roleName = masterPayInfo.getCpUserInfo().getRoleName();

    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channel_code", referer);
        map.put("game_id", gameId);
        map.put("user_id", userName);
        map.put("amount", amount);
        map.put("cp_server_id", gameServerId);
        map.put("cp_server_name", gameServerName);
        map.put("extra_info", extraData);
        map.put("access_token", accessToken);
        map.put("role_id",roleId);
        map.put("role",roleName);
        try {
            // The JSON string is URL-encoded in UTF-8; if that encoding threw, extra_params would
            // be left out and the rest of the map still returned.
            map.put("extra_params", URLEncoder.encode(data,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    public MasterCpPayInfo getMasterPayInfo() {
        return masterPayInfo;
    }

    public void setMasterPayInfo(MasterCpPayInfo masterPayInfo) {
        this.masterPayInfo = masterPayInfo;
    }

    /**
     * Copies each entry into a JSON object; an entry the JSON put rejects is skipped without
     * notice, so the result can hold fewer keys than the map.
     */
    private String toJson(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObject.put(key, map.get(key));
            } catch (JSONException e) {

            }
        }
        return jsonObject.toString();
    }
}
