/*
 * Carries one comment as plain Serializable fields: who wrote it, who is on the other side, its
 * body text and time, and two string ids, commentId and msgId. No field is checked, so any may be
 * null or 0.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A comment on a radio, a circle post or a video; also a comment notice in the system messages.
 */
public class CommentBean implements Serializable {
    /**
     * Both ids are Strings, while the user ids are ints.
     */
    private String commentId;
    private String msgId;
    private int userId;
    private String nickname;
    private int sex;
    /**
     * toUserId, toSex and toNickname are independent fields, and nothing here keeps them in step
     * with replaySomeBody.
     */
    private int toUserId;
    private int toSex;
    private String body;
    /**
     * The time as a long; it stays 0 until set.
     */
    private long time;
    /**
     * type and isActivity are ints stored as given, with no range enforced.
     */
    private int type;
    private int isActivity;
    /**
     * The getter follows the boolean isX convention, so the property reads as replaySomeBody.
     */
    private boolean replaySomeBody;
    private String toNickname;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getToSex() {
        return toSex;
    }

    public void setToSex(int toSex) {
        this.toSex = toSex;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public boolean isReplaySomeBody() {
        return replaySomeBody;
    }

    public void setReplaySomeBody(boolean replaySomeBody) {
        this.replaySomeBody = replaySomeBody;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }
}
