/*
 * Holds a control address, a control type and order notes, plus a list of nested SubLeaseConfig
 * entries, each carrying three strings. Callers fill the fields through setters and read them back
 * unchanged. Nothing is validated, converted or derived here.
 */
package com.ixrenia.energylease.bean;

import java.util.List;

public class AddSubLeaseBean {
    private String controlAddress;
    private String controlType;
    private String orderNotes;
    /**
     * setConfigs keeps the caller's list reference itself, so later changes to that list show
     * through getConfigs; the field reads null until set.
     */
    private List<SubLeaseConfig> configs;

    public void setControlAddress(String controlAddress) {
        this.controlAddress = controlAddress;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public void setOrderNotes(String orderNotes) {
        this.orderNotes = orderNotes;
    }

    public void setConfigs(List<SubLeaseConfig> configs) {
        this.configs = configs;
    }

    public String getControlAddress() {
        return controlAddress;
    }

    public String getControlType() {
        return controlType;
    }

    public String getOrderNotes() {
        return orderNotes;
    }

    public List<SubLeaseConfig> getConfigs() {
        return configs;
    }

    /**
     * maxSuperposition, number and price are all strings, so any parsing or range checking has to
     * happen in the code that reads them.
     */
    public static class SubLeaseConfig {
        private String maxSuperposition;
        private String number;
        private String price;

        public void setMaxSuperposition(String maxSuperposition) {
            this.maxSuperposition = maxSuperposition;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMaxSuperposition() {
            return maxSuperposition;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }
    }

}
