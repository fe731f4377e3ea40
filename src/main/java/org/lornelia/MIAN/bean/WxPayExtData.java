/*
 * Immutable carrier of two strings fixed once in the constructor; neither is checked for null, so
 * a reader must handle a missing pay type or trade number itself.
 */
package org.lornelia.MIAN.bean;

/**
 * Posted when a WeChat Pay order was handed to WeChat: its pay type and trade number, kept until
 * the payment is answered.
 */
public class WxPayExtData {
    private final String payType;
    private final String tradeNo;

    public WxPayExtData(String payType, String tradeNo) {
        this.payType = payType;
        this.tradeNo = tradeNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
