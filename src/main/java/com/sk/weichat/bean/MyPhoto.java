/*
 * Holds one album item with its per-viewer flags, passes it between screens as a Parcelable, and
 * tells a multi-type list which layout a row needs through getItemType. The server's type, isBuy
 * and isLooked together choose the row kind. The loaded and selected marks travel in the parcel
 * with the rest, so a receiving screen sees the same state.
 */
package com.sk.weichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A photo or video of a user's album (type 1 normal, 2 red envelope, 3 burn after reading);
 * loaded and selected are the screen's own marks.
 */
public class MyPhoto implements Parcelable, MultiItemEntity {
    private String photoId;
    private String userId;
    private String originalUrl;
    private String videoUrl;
    private int type;
    private int state;
    private int video;
    private int isBuy;
    private int isLooked;
    private int isMe;
    private boolean loaded;
    private boolean selected;


    public MyPhoto() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A parcel has no field
     * names, so adding, removing or reordering a field in one place but not the other shifts every
     * later value.
     */
    protected MyPhoto(Parcel in) {
        photoId = in.readString();
        userId = in.readString();
        originalUrl = in.readString();
        videoUrl = in.readString();
        type = in.readInt();
        state = in.readInt();
        video = in.readInt();
        isBuy = in.readInt();
        isLooked = in.readInt();
        isMe = in.readInt();
        // Booleans travel as ints: 1 reads back as true, and anything else as false.
        loaded = in.readInt() == 1;
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(userId);
        dest.writeString(originalUrl);
        dest.writeString(videoUrl);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeInt(video);
        dest.writeInt(isBuy);
        dest.writeInt(isLooked);
        dest.writeInt(isMe);
        // Written as 1 or 0 to match the int reads in the parcel constructor.
        dest.writeInt(loaded ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    /**
     * The parcel framework finds this public static field by name to rebuild MyPhoto objects and
     * arrays of them.
     */
    public static final Creator<MyPhoto> CREATOR = new Creator<MyPhoto>() {
        @Override
        public MyPhoto createFromParcel(Parcel in) {
            return new MyPhoto(in);
        }

        @Override
        public MyPhoto[] newArray(int size) {
            return new MyPhoto[size];
        }
    };

    /**
     * The row kind of the album pager: 0 shown, 1 red envelope not bought, 2 burn after reading
     * not seen yet, 3 burnt.
     */
    @Override
    public int getItemType() {
        // The red envelope check comes first: type 2 with isBuy 0 gives 1, while type 2 with isBuy
        // 1 falls through to 0. isBuy matters for type 2 only.
        if (type == 2 && isBuy != 1) {
            return 1;
        }
        if (type == 3) {
            // For type 3, isLooked alone decides: 0 gives 2 and 1 gives 3, whatever isBuy is.
            // Every other type, such as 1, ends at 0.
            return isLooked == 1 ? 3 : 2;
        }
        return 0;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsLooked() {
        return isLooked;
    }

    public void setIsLooked(int isLooked) {
        this.isLooked = isLooked;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
