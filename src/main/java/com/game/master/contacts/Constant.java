/*
 * Shared SDK-wide constants: the version string, storage and intent keys, and the broadcast action
 * that signals a cancelled payment.
 */
package com.game.master.contacts;

/**
 * 常量类
 */
public class Constant {

    /** sdk 版本信息 */
    public static final String SDK_VERSION = "1.2";
    /** 订单号 */
    public static final String KEY_ORDER_ID = "key_order_id";
    /** 验证返回的 登录密钥 */
    public static final String LOGIN_COOKIE = "login_verify";
    /**渠道信息*/
    public static final String REFERER = "referer";
    /** 本地JS生成唯一ID的Key*/
    public static final String JSUNIQUEID = "UNIQUEID4366v2";
    /**本地JS生成唯一ID的文件名*/
    public static final String JSUNIQUEIDFILE = ".unique4366v2";

    /**数据返回的msg字段*/
    public static final String PAY_MSG="msg";
    /** 初始化标志 */
    public static final String INITING = "initing";
    /**
     * Unlike the other members this is a mutable static boxed Boolean, so any code may change it
     * at runtime and every reader sees the new value.
     */
    public static Boolean isDebug = false;
    /** 支付取消广播 */
    public static final String CS_MASTER_BROADCAST = "com.cs.finish.payactivity.broadcast";
}
