/*
 * Holds the content of a radio or post and makes it Parcelable. writeToParcel writes the type and
 * the two texts, then the three resource lists, each behind a 0/1 flag. The Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order.
 */
package org.lornelia.MIAN.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a radio or a post: type (1 text, 2 images, 3 audio, 4 video), text, its
 * translation once asked for, and the stored files.
 */
public class BodyBean implements Parcelable {
    /**
     * Type is an int code that is stored as given; nothing here checks its range.
     */
    private int type;
    private String text;
    private String translation;
    private List<Resource> images;
    private List<Resource> audios;
    private List<Resource> videos;

    public BodyBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing one side alone shifts
     * every later read.
     */
    protected BodyBean(Parcel in) {
        type = in.readInt();
        text = in.readString();
        translation = in.readString();
        images = readResources(in);
        audios = readResources(in);
        videos = readResources(in);
    }

    /**
     * A flag of 0 restores null and 1 restores a list, so a null list and an empty list stay
     * distinct across the round trip.
     */
    private static List<Resource> readResources(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        List<Resource> list = new ArrayList<>();
        // Resource is Serializable, so writeList stores each entry as a serialized object. The
        // class loader lets readList rebuild them.
        in.readList(list, Resource.class.getClassLoader());
        return list;
    }

    private static void writeResources(Parcel dest, List<Resource> list) {
        // The flag is written even for a null list, so the reader always finds an int here.
        dest.writeInt(list == null ? 0 : 1);
        if (list != null) {
            dest.writeList(list);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeString(translation);
        writeResources(dest, images);
        writeResources(dest, audios);
        writeResources(dest, videos);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
        @Override
        public BodyBean createFromParcel(Parcel in) {
            return new BodyBean(in);
        }

        @Override
        public BodyBean[] newArray(int size) {
            return new BodyBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public List<Resource> getImages() {
        return images;
    }

    public void setImages(List<Resource> images) {
        this.images = images;
    }

    public List<Resource> getAudios() {
        return audios;
    }

    public void setAudios(List<Resource> audios) {
        this.audios = audios;
    }

    public List<Resource> getVideos() {
        return videos;
    }

    public void setVideos(List<Resource> videos) {
        this.videos = videos;
    }
}
