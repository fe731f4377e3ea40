/*
 * Holds one post parsed from server JSON, plus shortcuts that reach into body for the first
 * video's URL and size and the first image's original URL. Each shortcut returns null, or 0 for
 * the size, when body, its list or the list's first entry is missing, so callers need no checks of
 * their own. The praise count and the viewer's flags are ints, 0 when the JSON lacks them.
 */
package com.sk.weichat.bean.circle;

import org.lornelia.MIAN.bean.BodyBean;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.bean.Resource;

import java.io.Serializable;
import java.util.List;

/**
 * A short video post: author, body (its first video and cover image), comments and the viewer's
 * praise and follow state.
 */
public class PublicMessage implements Serializable {
    private String messageId;
    private String userId;
    private String nickName;
    private int sex;
    private BodyBean body;
    private List<CommentBean> comments;
    /**
     * praise is the count, while isPraise and isLike are the viewer's own state.
     */
    private int praise;
    private int isPraise;
    private int isLike;

    /**
     * Shared by the shortcuts: it returns the head of a resource list, or null for a null or empty
     * list, so a body with three videos yields only the first.
     */
    private static Resource first(List<Resource> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * fastjson treats get-prefixed methods as properties, so serializing a PublicMessage also
     * writes firstVideo, firstVideoSize and firstImageOriginal.
     */
    public String getFirstVideo() {
        Resource video = body == null ? null : first(body.getVideos());
        return video == null ? null : video.getOUrl();
    }

    /**
     * 0 stands both for no video and for a file of size 0, so callers cannot tell them apart by
     * this value.
     */
    public long getFirstVideoSize() {
        Resource video = body == null ? null : first(body.getVideos());
        return video == null ? 0 : video.getSize();
    }

    public String getFirstImageOriginal() {
        Resource image = body == null ? null : first(body.getImages());
        return image == null ? null : image.getOUrl();
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
