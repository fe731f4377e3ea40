/*
 * Immutable pair fixed in the constructor; type is not checked for null and errCode is kept
 * exactly as given, so any value other than 0 reaches readers unchanged.
 */
package org.lornelia.MIAN.bean;

/**
 * Posted when WeChat Pay answered: the pay type of the order (for example "wx_pay_vip") and the
 * SDK's error code (0 is paid).
 */
public class WxPaySuccEvent {
    private final String type;
    private final int errCode;

    public WxPaySuccEvent(String type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public String getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }
}
