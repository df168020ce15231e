/*
 * A plain bean with four string properties, id, name, apiKey and updateTime, each with a getter
 * and setter. A bean-based JSON parser such as fastjson can fill it by field name.
 */
package com.ixrenia.energylease.bean;

/**
 * One API key of the user.
 */
public class ApiKeyListBean {
    private String id;
    private String name;
    private String apiKey;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
