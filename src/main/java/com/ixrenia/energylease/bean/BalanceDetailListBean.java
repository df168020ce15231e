/*
 * Wraps a list of BalanceDetail rows together with a total, a code, a message and a last flag, all
 * set and read through plain accessors. Each BalanceDetail carries an id, a user id, an order
 * number, a balance before and after, an amount and a creation time. beforeBalance, amount and
 * afterBalance are independent strings that this code never compares or computes from one another.
 */
package com.ixrenia.energylease.bean;

public class BalanceDetailListBean {


    private Integer total;
    private Integer code;
    private String msg;
    /**
     * last is a primitive boolean, so it reads false when never set. total and code are Integer
     * objects that read null, and unboxing a null one into an int throws NullPointerException.
     */
    private boolean last;
    /**
     * setRows stores the given list reference itself and getRows returns that same reference, so
     * changes made through either are shared.
     */
    private java.util.List<BalanceDetail> rows;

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

    public void setRows(java.util.List<BalanceDetail> rows) {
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

    public java.util.List<BalanceDetail> getRows() {
        return rows;
    }

    public static class BalanceDetail {

        /**
         * id is the only Integer in a row; every other field is a String, including createAt,
         * which is stored unparsed.
         */
        private Integer id;
        private String userId;
        private String orderNo;
        private String beforeBalance;
        private String amount;
        private String afterBalance;
        private String createAt;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setBeforeBalance(String beforeBalance) {
            this.beforeBalance = beforeBalance;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAfterBalance(String afterBalance) {
            this.afterBalance = afterBalance;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getUserId() {
            return userId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getBeforeBalance() {
            return beforeBalance;
        }

        public String getAmount() {
            return amount;
        }

        public String getAfterBalance() {
            return afterBalance;
        }

        public String getCreateAt() {
            return createAt;
        }

        public Integer getId() {
            return id;
        }

    }
}
