/*
 * Holds ids, a service, a fast address and fast config, a bot id, name and token, two Integer
 * values and three time strings, each behind a plain setter and getter. The nested RobotConfig has
 * the same three string fields as AddSubLeaseBean.SubLeaseConfig. The outer class keeps fastConfig
 * as a single String and has no RobotConfig field, so this class itself never maps between the
 * two.
 */
package com.ixrenia.energylease.bean;

public class TelegramRobotInfoBean {
    /**
     * id is a String here, unlike the Integer ids of the balance and lease rows, so code moving
     * ids between these beans must convert them.
     */
    private String id;
    private String userId;
    private String service;
    private String fastAddress;
    private String fastConfig;
    private String botId;
    private String botName;
    private String botToken;
    /**
     * botStatus and botType are Integer objects that read null until set; unboxing either while
     * null throws NullPointerException, and their values carry no meaning defined here.
     */
    private Integer botStatus;
    private Integer botType;
    /**
     * createTime, updateTime and registerTime are unparsed strings, and no ordering between them
     * is checked.
     */
    private String createTime;
    private String updateTime;
    private String registerTime;

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setFastConfig(String fastConfig) {
        this.fastConfig = fastConfig;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setBotType(Integer botType) {
        this.botType = botType;
    }

    public String getFastConfig() {
        return fastConfig;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public Integer getBotType() {
        return botType;
    }

    public void setBotStatus(Integer botStatus) {
        this.botStatus = botStatus;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFastAddress(String fastAddress) {
        this.fastAddress = fastAddress;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public void setBotToken(String botToken) {
        this.botToken = botToken;
    }

    public Integer getBotStatus() {
        return botStatus;
    }

    public String getBotName() {
        return botName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getFastAddress() {
        return fastAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getBotId() {
        return botId;
    }

    public String getBotToken() {
        return botToken;
    }

    /**
     * All three RobotConfig values are strings, so parsing them into numbers is left to the
     * caller.
     */
    public static class RobotConfig {
        private String maxSuperposition;
        private String number;
        private String price;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setMaxSuperposition(String maxSuperposition) {
            this.maxSuperposition = maxSuperposition;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNumber() {
            return number;
        }

        public String getMaxSuperposition() {
            return maxSuperposition;
        }

        public String getPrice() {
            return price;
        }
    }

}
