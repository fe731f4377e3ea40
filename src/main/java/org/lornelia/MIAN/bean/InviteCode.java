/*
 * Holds one invite code and when it was made. createTime is a long that stays 0 until set, and the
 * code string may be null.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * An invite code given to the user (createTime in milliseconds).
 */
public class InviteCode implements Serializable {
    private String inviteCode;
    private long createTime;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
