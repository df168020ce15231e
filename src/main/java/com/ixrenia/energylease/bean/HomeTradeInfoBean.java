/*
 * Holds six strings (h1, h24, h72, min, max, other) and the canPay flag, each with a plain setter
 * and getter. HomeTradeInfoV2Bean.Price has the same seven fields with the same types, so values
 * can be copied across one accessor at a time.
 */
package com.ixrenia.energylease.bean;

public class HomeTradeInfoBean {

    private String h1;

    private String h24;

    private String min;

    private String max;

    private String h72;

    private String other;

    /**
     * canPay is a primitive boolean, so it is false until set, while the string fields read null
     * until set.
     */
    private boolean canPay;

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public void setH72(String h72) {
        this.h72 = h72;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setH1(String h1) {
        this.h1 = h1;
    }

    public void setH24(String h24) {
        this.h24 = h24;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public String getH72() {
        return h72;
    }

    public String getOther() {
        return other;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getH1() {
        return h1;
    }

    public String getH24() {
        return h24;
    }
}
