/*
 * Holds the latest text and time of each of eight notice kinds as pairs of Serializable fields.
 * Each pair is set and read on its own. So one kind's text may be present while another's is null,
 * and an unset time stays 0.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * The latest notice of each kind, shown in the notice overview.
 */
public class SystemLastMsg implements Serializable {
    /**
     * Each pair below is a text and a long time for one kind: system, apply, evaNot, praise, join,
     * comment, msg and moneyNot.
     */
    private String systemText;
    /**
     * A time of 0 means the pair was never set. SystemMessageAdapter shows no time for a row whose
     * time is 0 or less.
     */
    private long systemTime;
    private String applyText;
    private long applyTime;
    private String evaNotText;
    private long evaNotTime;
    private String praiseText;
    private long praiseTime;
    private String joinText;
    private long joinTime;
    private String commentText;
    private long commentTime;
    private String msgText;
    private long msgTime;
    private String moneyNotText;
    private long moneyNotTime;

    public String getSystemText() {
        return systemText;
    }

    public void setSystemText(String systemText) {
        this.systemText = systemText;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getApplyText() {
        return applyText;
    }

    public void setApplyText(String applyText) {
        this.applyText = applyText;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getEvaNotText() {
        return evaNotText;
    }

    public void setEvaNotText(String evaNotText) {
        this.evaNotText = evaNotText;
    }

    public long getEvaNotTime() {
        return evaNotTime;
    }

    public void setEvaNotTime(long evaNotTime) {
        this.evaNotTime = evaNotTime;
    }

    public String getPraiseText() {
        return praiseText;
    }

    public void setPraiseText(String praiseText) {
        this.praiseText = praiseText;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }

    public String getJoinText() {
        return joinText;
    }

    public void setJoinText(String joinText) {
        this.joinText = joinText;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMoneyNotText() {
        return moneyNotText;
    }

    public void setMoneyNotText(String moneyNotText) {
        this.moneyNotText = moneyNotText;
    }

    public long getMoneyNotTime() {
        return moneyNotTime;
    }

    public void setMoneyNotTime(long moneyNotTime) {
        this.moneyNotTime = moneyNotTime;
    }
}
