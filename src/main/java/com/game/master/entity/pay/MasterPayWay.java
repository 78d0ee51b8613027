/*
 * Prepares the request parameters for choosing a payment method. The constructor reads the game id
 * from config and the user, amount, zone and extra data from the pay info. build() lays these out
 * under the keys the request uses.
 */
package com.game.master.entity.pay;

import android.content.Context;

import com.game.master.utils.ConfigUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MasterPayWay implements Serializable {

    private static final long serialVersionUID = 1L;
    private final Context context;
    private String referer = "";
    private String gameId = "";
    private String userName = "";
    private String amount = "";
    private final Map<String, Object> map;
    private final String money;
    private MasterCpPayInfo masterPayInfo;

    private String gameServerId = "";
    private String extraData = "";

    /**
     * masterPayInfo and its getCpUserInfo() result must be non-null, as both are dereferenced here
     * without a check.
     */
    public MasterPayWay(Context context, String provider, MasterCpPayInfo masterPayInfo, Map<String, Object> map) {
        this.context = context;
        this.map = map;
        this.masterPayInfo = masterPayInfo;
        this.referer = provider;
        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.userName = masterPayInfo.getCpUserInfo().getUserName();
        this.amount = masterPayInfo.getAmount();
        this.gameServerId = masterPayInfo.getZoneId();
        this.extraData = masterPayInfo.getExtraData();
        // money comes from the same getAmount() source as amount, so build() sends equal values
        // under amount and checksum.
        this.money = masterPayInfo.getAmount();

    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cp", referer);
        map.put("game_id", gameId);
        map.put("username", userName);
        map.put("amount", amount);
        map.put("_server", gameServerId);
        map.put("extra_info", extraData);
        map.put("checksum", money);
        return map;
    }

    public MasterCpPayInfo getMasterPayInfo() {
        return masterPayInfo;
    }

    public void setMasterPayInfo(MasterCpPayInfo masterPayInfo) {
        this.masterPayInfo = masterPayInfo;
    }
}
