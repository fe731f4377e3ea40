/*
 * Holds one system notice, radio message or earnings notice as Serializable fields. These are a
 * String messageId, an int userId with a nickname, the content text, and a long time that stays 0
 * until set.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A system notice, a radio message or an earnings notice.
 */
public class SystemMsg implements Serializable {
    private String messageId;
    private int userId;
    private String nickname;
    private String content;
    private long time;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
