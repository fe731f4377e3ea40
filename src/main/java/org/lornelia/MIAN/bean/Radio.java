/*
 * Holds one radio entry as plain fields with getter and setter pairs, and makes it both a
 * multi-type list item and an Android Parcelable. getItemType hands the isActivity value to a
 * BaseRecyclerViewAdapterHelper multi-type adapter, which uses it to choose the item layout. To
 * pass an instance across an Intent or Bundle, writeToParcel flattens the fields in a fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * exactly that sequence, so the two must be edited together. The nested BodyBean and CountBean and
 * the three lists travel inside the same parcel.
 */
package org.lornelia.MIAN.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class Radio implements MultiItemEntity,Parcelable {

    /**
     * Item type values matching getItemType: an isActivity of 0 equals DYNAMIC and 1 equals
     * PROGRAM.
     */
    public static final int DYNAMIC = 0;
    public static final int PROGRAM = 1;

    private int activityWhen;

    private String activityDate;

    private int areaId;

    /**
     * Written with writeParcelable and read back with readParcelable, so BodyBean, like CountBean
     * below, has to be Parcelable with its own CREATOR for a round trip to work.
     */
    private BodyBean body;

    private int category;

    private int cityId;

    private String cityName;

    private CountBean count;

    private String expectation;

    private int flag;

    private int isActivity;

    private int isAllowComment;

    private int isCollect;

    private int isJoin;

    private int isPraise;

    private int joinCnt;

    /**
     * Coordinates are doubles and travel through writeDouble and readDouble, so they keep their
     * fractional part across a parcel.
     */
    private double latitude;

    private double longitude;

    private String msgId;

    private String nickname;

    private int praiseCnt;

    private int sex;

    private int state;

    private long time;

    private int userId;

    private int visible;

    private List<CommentBean> comments;

    private List<Join> joins;

    private List<PraiseBean> praises;

    private String location;

    private int vip;

    private int isGoddess;

    private int end;

    private int star;

    private int richer;

    /**
     * isPeople, preReleaseId and isHideSameSex are not part of writeToParcel or the Parcel
     * constructor, so a copy rebuilt from a parcel holds 0 for each of them.
     */
    private int isPeople;

    private long preReleaseId;

    private int isHideSameSex;

    public void setActivityWhen(int activityWhen) {
         this.activityWhen = activityWhen;
     }
     public int getActivityWhen() {
         return activityWhen;
     }

    public void setActivityDate(String activityDate) {
         this.activityDate = activityDate;
     }
     public String getActivityDate() {
         return activityDate;
     }

    public void setAreaId(int areaId) {
         this.areaId = areaId;
     }
     public int getAreaId() {
         return areaId;
     }

    public void setBody(BodyBean body) {
         this.body = body;
     }
     public BodyBean getBody() {
         return body;
     }

    public void setCategory(int category) {
         this.category = category;
     }
     public int getCategory() {
         return category;
     }

    public void setCityId(int cityId) {
         this.cityId = cityId;
     }
     public int getCityId() {
         return cityId;
     }

    public void setCityName(String cityName) {
         this.cityName = cityName;
     }
     public String getCityName() {
         return cityName;
     }

    public void setCount(CountBean count) {
         this.count = count;
     }
     public CountBean getCount() {
         return count;
     }


    public void setExpectation(String expectation) {
         this.expectation = expectation;
     }
     public String getExpectation() {
         return expectation;
     }

    public void setFlag(int flag) {
         this.flag = flag;
     }
     public int getFlag() {
         return flag;
     }

    public void setIsActivity(int isActivity) {
         this.isActivity = isActivity;
     }
     public int getIsActivity() {
         return isActivity;
     }

    public void setIsAllowComment(int isAllowComment) {
         this.isAllowComment = isAllowComment;
     }
     public int getIsAllowComment() {
         return isAllowComment;
     }

    public void setIsCollect(int isCollect) {
         this.isCollect = isCollect;
     }
     public int getIsCollect() {
         return isCollect;
     }

    public void setIsJoin(int isJoin) {
         this.isJoin = isJoin;
     }
     public int getIsJoin() {
         return isJoin;
     }

    public void setIsPraise(int isPraise) {
         this.isPraise = isPraise;
     }
     public int getIsPraise() {
         return isPraise;
     }

    public void setJoinCnt(int joinCnt) {
         this.joinCnt = joinCnt;
     }
     public int getJoinCnt() {
         return joinCnt;
     }

    public void setLatitude(double latitude) {
         this.latitude = latitude;
     }
     public double getLatitude() {
         return latitude;
     }

    public void setLongitude(double longitude) {
         this.longitude = longitude;
     }
     public double getLongitude() {
         return longitude;
     }

    public void setMsgId(String msgId) {
         this.msgId = msgId;
     }
     public String getMsgId() {
         return msgId;
     }

    public void setNickname(String nickname) {
         this.nickname = nickname;
     }
     public String getNickname() {
         return nickname;
     }

    public void setPraiseCnt(int praiseCnt) {
         this.praiseCnt = praiseCnt;
     }
     public int getPraiseCnt() {
         return praiseCnt;
     }

    public void setSex(int sex) {
         this.sex = sex;
     }
     public int getSex() {
         return sex;
     }

    public void setState(int state) {
         this.state = state;
     }
     public int getState() {
         return state;
     }

    public void setTime(long time) {
         this.time = time;
     }
     public long getTime() {
         return time;
     }

    public void setUserId(int userId) {
         this.userId = userId;
     }
     public int getUserId() {
         return userId;
     }

    public void setVisible(int visible) {
         this.visible = visible;
     }
     public int getVisible() {
         return visible;
     }

    public void setComments(List<CommentBean> comments) {
         this.comments = comments;
     }
     public List<CommentBean> getComments() {
         return comments;
     }

    public void setJoins(List<Join> joins) {
         this.joins = joins;
     }
     public List<Join> getJoins() {
         return joins;
     }

    public void setPraises(List<PraiseBean> praises) {
         this.praises = praises;
     }
     public List<PraiseBean> getPraises() {
         return praises;
     }

    public void setLocation(String location) {
         this.location = location;
     }
     public String getLocation() {
         return location;
     }

    public void setVip(int vip) {
         this.vip = vip;
     }
     public int getVip() {
         return vip;
     }

    public void setIsGoddess(int isGoddess) {
         this.isGoddess = isGoddess;
     }
     public int getIsGoddess() {
         return isGoddess;
     }

    public void setEnd(int end) {
         this.end = end;
     }
     public int getEnd() {
         return end;
     }

    public void setStar(int star) {
         this.star = star;
     }
     public int getStar() {
         return star;
     }

    public void setRicher(int richer) {
         this.richer = richer;
     }
     public int getRicher() {
         return richer;
     }

    /**
     * Returns isActivity directly with no mapping, so the adapter sees whatever integer is stored;
     * a value other than 0 or 1 matches neither DYNAMIC nor PROGRAM.
     */
    @Override
    public int getItemType() {
        return isActivity;
    }

    public void setIsPeople(int isPeople) {
        this.isPeople = isPeople;
    }

    public int getIsPeople() {
        return isPeople;
    }

    public void setPreReleaseId(long preReleaseId) {
        this.preReleaseId = preReleaseId;
    }

    public long getPreReleaseId() {
        return preReleaseId;
    }

    public void setIsHideSameSex(int isHideSameSex) {
        this.isHideSameSex = isHideSameSex;
    }

    public int getIsHideSameSex() {
        return isHideSameSex;
    }

    /**
     * Public no-argument constructor for code that fills the object through setters; it has to be
     * declared because the protected Parcel constructor removes the implicit default one.
     */
    public Radio() {
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects that
     * Android would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write is paired by position with a read in Radio(Parcel); the reader has no field
     * names, only the sequence. Inserting, removing or reordering a line here without the same
     * change there shifts every later value into the wrong field. For example, writing star before
     * richer here while the reader keeps richer first would swap those two values on the receiving
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityWhen);
        dest.writeString(this.activityDate);
        dest.writeInt(this.areaId);
        // writeParcelable writes the class name before the contents, so a null body or count is
        // also accepted and is read back as null.
        dest.writeParcelable(this.body, flags);
        dest.writeInt(this.category);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeParcelable(this.count, flags);
        dest.writeString(this.expectation);
        dest.writeInt(this.flag);
        dest.writeInt(this.isActivity);
        dest.writeInt(this.isAllowComment);
        dest.writeInt(this.isCollect);
        dest.writeInt(this.isJoin);
        dest.writeInt(this.isPraise);
        dest.writeInt(this.joinCnt);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.msgId);
        dest.writeString(this.nickname);
        dest.writeInt(this.praiseCnt);
        dest.writeInt(this.sex);
        dest.writeInt(this.state);
        dest.writeLong(this.time);
        dest.writeInt(this.userId);
        dest.writeInt(this.visible);
        // writeList stores each element together with its type, so CommentBean, Join and
        // PraiseBean elements must be types a Parcel can write, such as Parcelable, or writing
        // throws at runtime.
        dest.writeList(this.comments);
        dest.writeList(this.joins);
        dest.writeList(this.praises);
        dest.writeString(this.location);
        dest.writeInt(this.vip);
        dest.writeInt(this.isGoddess);
        dest.writeInt(this.end);
        dest.writeInt(this.richer);
        dest.writeInt(this.star);
    }

    /**
     * Rebuilds a Radio from a parcel produced by writeToParcel, reading primitives, strings,
     * nested objects and lists in the identical sequence; it is reached through CREATOR.
     */
    protected Radio(Parcel in) {
        this.activityWhen = in.readInt();
        this.activityDate = in.readString();
        this.areaId = in.readInt();
        // The class loader of BodyBean is passed so that the parcel can resolve the class name it
        // wrote and find BodyBean's CREATOR.
        this.body = in.readParcelable(BodyBean.class.getClassLoader());
        this.category = in.readInt();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.count = in.readParcelable(CountBean.class.getClassLoader());
        this.expectation = in.readString();
        this.flag = in.readInt();
        this.isActivity = in.readInt();
        this.isAllowComment = in.readInt();
        this.isCollect = in.readInt();
        this.isJoin = in.readInt();
        this.isPraise = in.readInt();
        this.joinCnt = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.msgId = in.readString();
        this.nickname = in.readString();
        this.praiseCnt = in.readInt();
        this.sex = in.readInt();
        this.state = in.readInt();
        this.time = in.readLong();
        this.userId = in.readInt();
        this.visible = in.readInt();
        // readList appends into an existing list instead of returning one, so each list is created
        // fresh before being filled; after unparceling, all three lists are non-null ArrayList
        // instances.
        this.comments = new ArrayList<CommentBean>();
        in.readList(this.comments, CommentBean.class.getClassLoader());
        this.joins = new ArrayList<Join>();
        in.readList(this.joins, Join.class.getClassLoader());
        this.praises = new ArrayList<PraiseBean>();
        in.readList(this.praises, PraiseBean.class.getClassLoader());
        this.location = in.readString();
        this.vip = in.readInt();
        this.isGoddess = in.readInt();
        this.end = in.readInt();
        // same order as writeToParcel
        this.richer = in.readInt();
        this.star = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling a Radio, for
     * example from readParcelable or an Intent extra, so renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<Radio> CREATOR = new Parcelable.Creator<Radio>() {
        @Override
        public Radio createFromParcel( Parcel source ) {
            return new Radio(source);
        }

        @Override
        public Radio[] newArray(int size ) {
            return new Radio[size];
        }
    };
}
