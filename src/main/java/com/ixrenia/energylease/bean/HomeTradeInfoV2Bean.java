/*
 * Groups a nested Price, a Long per_amount and two lists, one of Amount and one of Time entries.
 * Price carries the same seven fields as HomeTradeInfoBean, while Amount and Time are each a text
 * and value pair of strings. Every accessor stores or returns the given reference unchanged, so
 * the lists and the Price object are shared with whoever set them.
 */
package com.ixrenia.energylease.bean;

public class HomeTradeInfoV2Bean {

    private Price price;
    /**
     * per_amount is a Long, so it reads null until set. The underscore carries into getPer_amount
     * and setPer_amount, so JavaBeans-style property lookup sees a property named per_amount.
     */
    private Long per_amount;
    private java.util.List<Amount> amount;
    private java.util.List<Time> time;

    public void setPer_amount(Long per_amount) {
        this.per_amount = per_amount;
    }

    public void setAmount(java.util.List<Amount> amount) {
        this.amount = amount;
    }

    public void setTime(java.util.List<Time> time) {
        this.time = time;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Long getPer_amount() {
        return per_amount;
    }

    public java.util.List<Amount> getAmount() {
        return amount;
    }

    public java.util.List<Time> getTime() {
        return time;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Amount and Time have identical fields but are separate classes, so an Amount cannot be
     * passed where a Time is expected and neither converts to the other.
     */
    public static class Amount {
        private String text;
        private String value;

        public void setText(String text) {
            this.text = text;
        }

        /**
         * value is a String like text, so any numeric use of it needs parsing by the reader.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Time {
        private String text;
        private String value;

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Price {

        private String h1;

        private String h24;

        private String min;

        private String max;

        private String h72;

        private String other;

        /**
         * canPay defaults to false as a primitive boolean, whereas the six string fields of Price
         * read null until set.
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


}
