/*
 * Request body for a payment, filled through setters only. No field has a getter, and no value is
 * checked.
 */
package com.norsaro.api.entity;

import java.io.Serializable;

/**
 * Body of api/school/student/dna/request/pay: pay way 1 is WeChat, 2 Alipay.
 */
public class WechatRequestBody implements Serializable {

    private int payWay;
    private String createIp;
    private String tradeType;
    private String body;
    private String tradeNo;
    /**
     * A String, so the caller chooses the amount's format.
     */
    private String totalFee;

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
