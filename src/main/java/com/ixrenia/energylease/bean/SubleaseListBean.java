/*
 * Uses the same page shape as the notice list, with code, msg, total and rows, here holding
 * SubleaseBean entries. Each sublease keeps its tiers as raw JSON array text in controlConfig, to
 * be parsed separately into SubLeaseConfig entries. SubLeaseConfig takes its fields from
 * AddSubLeaseBean.SubLeaseConfig by extending it.
 */
package com.ixrenia.energylease.bean;

import java.util.List;

/**
 * One page of the user's subleases, with the response code and message alongside.
 */
public class SubleaseListBean {
    /**
     * Boxed, so a missing code is null rather than 0, and unboxing a null code throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    private Integer total;
    private List<SubleaseBean> rows;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<SubleaseBean> getRows() {
        return rows;
    }

    public void setRows(List<SubleaseBean> rows) {
        this.rows = rows;
    }

    /**
     * One sublease. controlConfig is the JSON array text of its tiers; state 1 is on, 0 off.
     */
    public static class SubleaseBean {
        private String orderId;
        private String controlAddress;
        private String orderNotes;
        /**
         * A primitive int, so a sublease whose answer has no state reads as 0, which is the off
         * value.
         */
        private int state;
        private String createTime;
        /**
         * Held as unparsed JSON array text. Reading the tiers needs a separate parse into
         * SubLeaseConfig objects.
         */
        private String controlConfig;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getControlAddress() {
            return controlAddress;
        }

        public void setControlAddress(String controlAddress) {
            this.controlAddress = controlAddress;
        }

        public String getOrderNotes() {
            return orderNotes;
        }

        public void setOrderNotes(String orderNotes) {
            this.orderNotes = orderNotes;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the raw text, or null when the answer had no controlConfig.
         */
        public String getControlConfig() {
            return controlConfig;
        }

        public void setControlConfig(String controlConfig) {
            this.controlConfig = controlConfig;
        }

        /**
         * One tier: the same fields as the tiers sent when a sublease is added.
         */
        public static class SubLeaseConfig extends AddSubLeaseBean.SubLeaseConfig {
        }
    }
}
