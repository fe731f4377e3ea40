/*
 * Records one bound third-party account as its numeric type and a loginInfo string, both stored as
 * given with no check on the type.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A third-party account bound to the user (type 1 is QQ, 2 WeChat, 4 Weibo).
 */
public class BindInfo implements Serializable {
    private int type;
    private String loginInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }
}
