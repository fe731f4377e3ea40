/*
 * Holds one chat message: identity and addressing, type and content, then file transfer state,
 * then delivery and read-receipt state. The class has no logic, so the meaning of content,
 * objectId and timeLen depends on type and is left to the code that builds and shows the message.
 * Every field starts at its Java default, which gives the new-message values traced at mySend and
 * messageState below.
 */
package com.sk.weichat.bean.message;

/**
 * One chat message.
 */
public class ChatMessage {
    private String packetId;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    /**
     * Selects how content, objectId and timeLen are read, as the getter comments below describe.
     */
    private int type;
    private String content;
    private long timeSend;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    private String filePath;
    /**
     * Both start false and are set independently of each other and of messageState.
     */
    private boolean download;
    private boolean upload;
    /**
     * Held in an int, so it tops out at 2,147,483,647 of whatever unit the sender uses.
     */
    private int fileSize;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Defaults to false, so a message counts as received unless it is marked as sent by the user.
     */
    private boolean mySend;
    private boolean sendRead;
    private int isReadDel;
    private long readTime;
    private String objectId;
    private int timeLen;
    /**
     * A new ChatMessage starts at 0, which the getter defines as sending, so a message that is
     * built and never updated still reads as in progress.
     */
    private int messageState;
    /**
     * Whether the row is ticked in the chat's multi-select mode (not kept in the store).
     */
    public transient boolean isMoreSelected;

    /**
     * Whether the logged-in user sent it.
     */
    public boolean isMySend() {
        return mySend;
    }

    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    /**
     * For a received message, whether its read receipt was sent; for a sent one, whether the
     * receiver has read it.
     */
    public boolean isSendRead() {
        return sendRead;
    }

    public void setSendRead(boolean sendRead) {
        this.sendRead = sendRead;
    }

    /**
     * 1 for burn after reading.
     */
    public int getIsReadDel() {
        return isReadDel;
    }

    public void setIsReadDel(int isReadDel) {
        this.isReadDel = isReadDel;
    }

    /**
     * The time left of a burn-after-reading countdown, in milliseconds.
     */
    public long getReadTime() {
        return readTime;
    }

    /**
     * The value is stored as given; nothing here counts it down, so the caller updates it as time
     * passes.
     */
    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * The address of a location, the user id of a contact card.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The length of a voice in seconds, the type of a file.
     */
    public int getTimeLen() {
        return timeLen;
    }

    /**
     * One field serves two types, seconds for a voice and a type code for a file, so check type
     * before reading it.
     */
    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    /**
     * 0 sending, 1 sent, 2 failed.
     */
    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    /**
     * No getter pairs with it; readers take the public field directly.
     */
    public void setMoreSelected(boolean moreSelected) {
        isMoreSelected = moreSelected;
    }
}
