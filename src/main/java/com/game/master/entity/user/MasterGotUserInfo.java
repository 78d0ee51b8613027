/*
 * Bean holding the user data returned after login verification. It has string fields such as
 * token, userName and register_time, int counters, and a register flag. Fields left unset keep
 * Java defaults: null for strings, 0 for age, pay_times and monney, and false for register.
 * DemoGame reads userName, token and register_time. It then passes userName to the role builder
 * and the token to the order request.
 */
package com.game.master.entity.user;

import java.io.Serializable;

/**
 * 登录验证后服务端返回的用户信息
 */
public class MasterGotUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String token; // 登录密钥
    private int age;
    private String userName; // 用户ID
    private String timestamp;
    private int pay_times; // 充值次数
    private boolean register; // 是否新注册
    private String session_id;
    private String extra;
    private String chanenelUid; // 渠道用户ID
    /**
     * Stored as text, not a number, so callers parse it before doing any arithmetic.
     */
    private String register_time; // 注册时间（秒）
    private int monney; // 充值金额

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getPay_times() {
        return pay_times;
    }

    public void setPay_times(int pay_times) {
        this.pay_times = pay_times;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChanenelUid() {
        return chanenelUid;
    }

    public void setChanenelUid(String chanenelUid) {
        this.chanenelUid = chanenelUid;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public int getMonney() {
        return monney;
    }

    public void setMonney(int monney) {
        this.monney = monney;
    }
}
