/*
 * Pairs a title with an upload string; both are stored and returned as given, and no link between
 * them is enforced here.
 */
package com.ixrenia.energylease.bean;

public class ChooseDurationBean {
    private String title;
    private String uploadStr;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadStr(String uploadStr) {
        this.uploadStr = uploadStr;
    }

    public String getUploadStr() {
        return uploadStr;
    }

    public String getTitle() {
        return title;
    }
}
