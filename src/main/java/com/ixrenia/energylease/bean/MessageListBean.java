/*
 * One page of notices in the server's page shape. code and msg match ResultBean, total is the full
 * count, and rows holds this page's MessageBean entries. The boxed Integer fields stay null when
 * the answer leaves them out.
 */
package com.ixrenia.energylease.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notices, with the response code and message alongside.
 */
public class MessageListBean {
    /**
     * Integer rather than int, so a missing code reads as null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    private Integer total;
    private List<MessageBean> rows;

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

    public List<MessageBean> getRows() {
        return rows;
    }

    public void setRows(List<MessageBean> rows) {
        this.rows = rows;
    }

    /**
     * One notice; its content is HTML.
     */
    public static class MessageBean implements Serializable {
        private int noticeId;
        private String noticeTitle;
        private String noticeContent;

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }
    }
}
