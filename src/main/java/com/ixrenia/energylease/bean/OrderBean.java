/*
 * Serializable holder for an order number, an address, usdt and trx strings and a long expiry
 * time. Every field is a String or a primitive, so an instance can go through Java serialization
 * as a whole.
 */
package com.ixrenia.energylease.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serial version is computed from the class shape and
 * changes when fields are added or removed.
 */
public class OrderBean implements Serializable {
    /**
     * expireTime is a primitive long and reads 0 when never set; its unit is not fixed by this
     * class.
     */
    private long expireTime;
    private String address;
    private String usdt;
    private String trx;
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setUsdt(String usdt) {
        this.usdt = usdt;
    }

    public void setTrx(String trx) {
        this.trx = trx;
    }

    public String getAddress() {
        return address;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUsdt() {
        return usdt;
    }

    public String getTrx() {
        return trx;
    }
}
