/*
 * Holds a user's membership level, its end time and two balances as a plain mutable bean with one
 * getter and setter per field; implementing Serializable lets Java serialization write it whole.
 */
package org.lornelia.MIAN.bean;

import java.math.BigDecimal;

import java.io.Serializable;

/**
 * The user's membership and wallet balances (vipEndTime in seconds).
 */
public class VipInfo implements Serializable {
    private int vip;
    private long vipEndTime;
    /**
     * BigDecimal keeps money amounts exact; both balances stay null until a setter fills them.
     */
    private BigDecimal balance;
    private BigDecimal mianjuB;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getMianjuB() {
        return mianjuB;
    }

    public void setMianjuB(BigDecimal mianjuB) {
        this.mianjuB = mianjuB;
    }
}
