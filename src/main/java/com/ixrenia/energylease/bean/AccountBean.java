/*
 * Plain mutable holder for four strings (account, recharge address, referral and referral URL).
 * Each is set and read through its own accessor with no checks, and stays null until set.
 */
package com.ixrenia.energylease.bean;

public class AccountBean {

    private String rechargeAddress;

    private String account;

    /**
     * The referral pair matches InviteBean's two fields by name and type, but the classes share no
     * supertype, so moving values between them is a field-by-field copy.
     */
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

    public void setAccount(String account) {
        this.account = account;
    }

    public void setRechargeAddress(String rechargeAddress) {
        this.rechargeAddress = rechargeAddress;
    }

    public String getAccount() {
        return account;
    }

    public String getRechargeAddress() {
        return rechargeAddress;
    }
}
