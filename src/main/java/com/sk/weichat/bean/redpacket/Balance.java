/*
 * Holds the order fields returned for a top-up, every one as a String, with no logic; it is
 * Serializable, so an order can be passed on as a Serializable extra.
 */
package com.sk.weichat.bean.redpacket;

import java.io.Serializable;

/**
 * A WeChat Pay order for a top-up.
 */
public class Balance implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as text rather than a long, so it is passed on exactly as received, with no parsing or
     * rounding.
     */
    private String timeStamp;
    /**
     * Stored as received; nothing in this class computes or checks it.
     */
    private String sign;
    private String tradeNo;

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

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
