/*
 * Order data produced by the server side: order id, amount, notify URL and two ext/extra strings,
 * all plain strings with getters and setters; DemoGame prints the order id and amount.
 */
package com.game.master.entity.pay;

/**
 * 服务端生成的订单信息
 */
public class MasterGotPayInfo extends MasterBasePayInfo {

    private static final long serialVersionUID = 1L;

    private String orderId; // 订单号
    private String amount; // 金额
    private String ext;
    private String extra;
    private String notify_url; // 支付回调地址

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
