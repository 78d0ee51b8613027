/*
 * Serializable container for SDK settings held as string key-value pairs, plus an error code, a
 * game name and a debug flag.
 */
package com.game.master.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MasterSDKConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> sdkConfigMap = new HashMap<>();

    private int errorCode;

    private String gameName;

    private  boolean proDebug = false;

    public void put(String key, String value) {
        // A repeated key replaces its earlier value.
        this.sdkConfigMap.put(key, value);
    }

    public Map<String, String> getSdkConfigMap() {
        // Returns the live map, so changes made by the caller alter this object's settings.
        return this.sdkConfigMap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public boolean isProDebug() {
        return proDebug;
    }

    public void setProDebug(boolean proDebug) {
        this.proDebug = proDebug;
    }
}
