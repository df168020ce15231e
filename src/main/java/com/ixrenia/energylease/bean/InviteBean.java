/*
 * Carries a referral and a referral URL as two unvalidated strings; AccountBean holds the same two
 * fields alongside account data.
 */
package com.ixrenia.energylease.bean;

public class InviteBean {

    private String referral;

    private String referralUrl;

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }

    public String getReferral() {
        return referral;
    }

    public String getReferralUrl() {
        return referralUrl;
    }
}
