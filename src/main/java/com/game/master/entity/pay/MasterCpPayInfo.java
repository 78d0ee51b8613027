/*
 * Order request filled in by the game before it calls the pay interface. It holds the ordering
 * role, the amount and zone as strings, and an extra data string. DemoGame, for example, sets
 * amount "6", zone "1" and extra data "cp-order-1".
 */
package com.game.master.entity.pay;

import com.game.master.entity.user.MasterCpUserInfo;

/**
 * 游戏（CP）下单信息，由游戏填写后传入支付接口
 */
public class MasterCpPayInfo extends MasterBasePayInfo {

    private static final long serialVersionUID = 1L;

    private MasterCpUserInfo cpUserInfo; // 下单的角色信息
    private String amount; // 金额
    private String zoneId; // 区服ID
    private String zoneName; // 区服名称
    private String extraData; // 透传参数

    public MasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    /**
     * Takes any MasterCpUserInfo subtype; DemoGame passes a built MasterPlatformSubUserInfo.
     */
    public void setCpUserInfo(MasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
