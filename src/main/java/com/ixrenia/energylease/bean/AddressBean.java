/*
 * A bean with a single field holding one address string, plus its getter and setter.
 */
package com.ixrenia.energylease.bean;

/**
 * One saved address.
 */
public class AddressBean {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
