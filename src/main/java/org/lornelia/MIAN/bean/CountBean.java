/*
 * Holds a post's praise, comment and sign-up counts and makes them Parcelable. writeToParcel
 * writes the three ints in a fixed order, and the Parcel constructor reads them back in that order
 * through CREATOR.
 */
package org.lornelia.MIAN.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The counts of a radio or a post: praises, comments and sign-ups.
 */
public class CountBean implements Parcelable {
    private int praise;
    private int comment;
    private int join;

    public CountBean() {
    }

    /**
     * Must read in the same order as writeToParcel: praise, comment, join. Because all three are
     * ints, a mismatch swaps the counts silently; for example, praise 5 and comment 2 would come
     * back as praise 2 and comment 5.
     */
    protected CountBean(Parcel in) {
        praise = in.readInt();
        comment = in.readInt();
        join = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(praise);
        dest.writeInt(comment);
        dest.writeInt(join);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountBean> CREATOR = new Creator<CountBean>() {
        @Override
        public CountBean createFromParcel(Parcel in) {
            return new CountBean(in);
        }

        @Override
        public CountBean[] newArray(int size) {
            return new CountBean[size];
        }
    };

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }
}
