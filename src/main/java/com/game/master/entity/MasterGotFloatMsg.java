/*
 * Serializable bean for floating-window settings. Every value, including flags and limits, is kept
 * as a String, so callers must compare or parse the text themselves.
 */
package com.game.master.entity;

import java.io.Serializable;

/**
 * 悬浮窗配置信息
 */
public class MasterGotFloatMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 悬浮窗是否开启，"1"为开启 */
    private String open;
    /** 版本限制 */
    private String version;
    // 以下三项限制在 ext8 为空时为 "0"，即不限制
    /** 充值金额限制 */
    private String limitMount = "0";
    /** 注册时间限制 */
    private String limitRegister = "0";
    /** 充值次数限制 */
    private String payTime = "0";
    /** 图标地址 */
    private String iconUrl;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLimitMount() {
        return limitMount;
    }

    public void setLimitMount(String limitMount) {
        this.limitMount = limitMount;
    }

    public String getLimitRegister() {
        return limitRegister;
    }

    public void setLimitRegister(String limitRegister) {
        this.limitRegister = limitRegister;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
