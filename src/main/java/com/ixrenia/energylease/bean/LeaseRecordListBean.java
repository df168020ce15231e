/*
 * Wraps a list of LeaseRecord rows with a total, a code, a message and a last flag, the same
 * envelope layout as BalanceDetailListBean but with a different row type. Each LeaseRecord is a
 * flat record: identifiers, a receive address, lease type and duration, price and payment amounts,
 * payment and transaction identifiers, status values and timestamps. The classes only store and
 * return values; nothing here derives one field from another or checks that they agree.
 */
package com.ixrenia.energylease.bean;

import java.util.List;

public class LeaseRecordListBean {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * last is primitive and reads false when unset, whereas total and code are Integer and read
     * null until set.
     */
    private boolean last;
    /**
     * The rows list reference is stored and returned as is, with no copy, so the caller that sets
     * it and any reader share the same list.
     */
    private List<LeaseRecord> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setRows(List<LeaseRecord> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isLast() {
        return last;
    }

    public List<LeaseRecord> getRows() {
        return rows;
    }

    public static class LeaseRecord {
        /**
         * id, leaseType, leaseDurationType, payStatus and leaseStatus are Integer objects; reading
         * any of them into an int while it is null throws NullPointerException. The meaning of
         * each type or status value is not defined in this class.
         */
        private Integer id;
        private String userId;
        private String orderNo;
        private String receiveAddress;
        private Integer leaseType;
        private String resourceValue;
        /**
         * leaseDurationType is an Integer and leaseDuration a String, and nothing here keeps the
         * two consistent with each other.
         */
        private Integer leaseDurationType;
        private String leaseDuration;
        /**
         * priceInSun, payTrx and payUsdt are all Strings, so no rounding or unit conversion
         * happens in this class. A reader must parse them itself, for example with new
         * BigDecimal(payTrx).
         */
        private String priceInSun;
        private String payTrx;
        private String payUsdt;
        private String payAddress;
        /**
         * payHash, frozenTxId and unfreezeTxId are kept as opaque strings and are never checked
         * for format here.
         */
        private String payHash;
        /**
         * payTime, leaseTime, expireTime, createTime and updateTime are unparsed strings, unlike
         * OrderBean, whose expireTime is a long.
         */
        private String payTime;
        private Integer payStatus;
        private String leaseNo;
        private String leaseTime;
        private Integer leaseStatus;
        private String expireTime;
        private String frozenTxId;
        private String unfreezeTxId;
        private String createTime;
        private String updateTime;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public void setLeaseType(Integer leaseType) {
            this.leaseType = leaseType;
        }

        public void setResourceValue(String resourceValue) {
            this.resourceValue = resourceValue;
        }

        public void setLeaseDurationType(Integer leaseDurationType) {
            this.leaseDurationType = leaseDurationType;
        }

        public void setLeaseDuration(String leaseDuration) {
            this.leaseDuration = leaseDuration;
        }

        public void setPriceInSun(String priceInSun) {
            this.priceInSun = priceInSun;
        }

        public void setPayTrx(String payTrx) {
            this.payTrx = payTrx;
        }

        public void setPayUsdt(String payUsdt) {
            this.payUsdt = payUsdt;
        }

        public void setPayAddress(String payAddress) {
            this.payAddress = payAddress;
        }

        public void setPayHash(String payHash) {
            this.payHash = payHash;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setPayStatus(Integer payStatus) {
            this.payStatus = payStatus;
        }

        public void setLeaseNo(String leaseNo) {
            this.leaseNo = leaseNo;
        }

        public void setLeaseTime(String leaseTime) {
            this.leaseTime = leaseTime;
        }

        public void setLeaseStatus(Integer leaseStatus) {
            this.leaseStatus = leaseStatus;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setFrozenTxId(String frozenTxId) {
            this.frozenTxId = frozenTxId;
        }

        public void setUnfreezeTxId(String unfreezeTxId) {
            this.unfreezeTxId = unfreezeTxId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public Integer getLeaseType() {
            return leaseType;
        }

        public String getResourceValue() {
            return resourceValue;
        }

        public Integer getLeaseDurationType() {
            return leaseDurationType;
        }

        public String getLeaseDuration() {
            return leaseDuration;
        }

        public String getPriceInSun() {
            return priceInSun;
        }

        public String getPayTrx() {
            return payTrx;
        }

        public String getPayUsdt() {
            return payUsdt;
        }

        public String getPayAddress() {
            return payAddress;
        }

        public String getPayHash() {
            return payHash;
        }

        public String getPayTime() {
            return payTime;
        }

        public Integer getPayStatus() {
            return payStatus;
        }

        public String getLeaseNo() {
            return leaseNo;
        }

        public String getLeaseTime() {
            return leaseTime;
        }

        public Integer getLeaseStatus() {
            return leaseStatus;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getFrozenTxId() {
            return frozenTxId;
        }

        public String getUnfreezeTxId() {
            return unfreezeTxId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
