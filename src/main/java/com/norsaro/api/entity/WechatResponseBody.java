/*
 * WeChat pay parameters returned by the pay request, with a getter and setter for each. The app
 * ID, partner ID, prepay ID, nonce, package value, timestamp and second signature are kept exactly
 * as received. Nothing is validated or transformed here, so the values are passed on as the server
 * sent them.
 */
package com.norsaro.api.entity;

import java.io.Serializable;

/**
 * WeChat pay parameters from the pay request; the server's "package" is kept as packageX.
 */
public class WechatResponseBody implements Serializable {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * "package" is a Java keyword and cannot be a field name, so the value is stored as packageX.
     */
    private String packageX;
    private String nonceStr;
    /**
     * Kept as a long, unlike the other fields, which are Strings.
     */
    private long timestamp;
    private String secondSign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSecondSign() {
        return secondSign;
    }

    public void setSecondSign(String secondSign) {
        this.secondSign = secondSign;
    }
}
