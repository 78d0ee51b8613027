/*
 * Holds three payment values, a private info string, a JSON object and an amount text, with plain
 * getters and setters; nothing is checked or derived, and each field stays null until set.
 */
package com.game.master.entity.pay;

import java.io.Serializable;

import org.json.JSONObject;

public class MasterBasePayInfo implements Serializable {

    private String privateInfo;

    private JSONObject jsonObject;

    private String amountInCurrency;

    public String getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public String getAmountInCurrency() {
        return amountInCurrency;
    }

    public void setAmountInCurrency(String amountInCurrency) {
        this.amountInCurrency = amountInCurrency;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
