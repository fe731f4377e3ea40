/*
 * Holds one dynamic post in a circle as plain fields with getter and setter pairs that store and
 * return values unchanged, including the nested BodyBean, the CountBean and the comment and praise
 * lists. It implements the BaseRecyclerViewAdapterHelper MultiItemEntity interface, so a
 * multi-type adapter calls getItemType to choose a layout for each item. That type is derived from
 * the body, not from any field of this class, so the body must be set before the item reaches such
 * an adapter.
 */
package org.lornelia.MIAN.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Implements neither Serializable nor Parcelable, so unlike Circle and Radio an instance cannot be
 * placed into a Bundle or Intent extra as an object.
 */
public class CircleDynamic implements MultiItemEntity {

    /**
     * Item type values returned by getItemType; they sit one below the body type, so a body type
     * of 1 maps to TEXT and 4 maps to VIDEO.
     */
    public static final int TEXT = 0;
    public static final int PICTURE = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;

    private String model;

    private int areaId;

    private String msgId;

    private String circleName;

    private int state;

    /**
     * Source of the item type: getItemType reads its type, so a null body makes getItemType throw
     * NullPointerException.
     */
    private BodyBean body;

    private String tag;

    private int flag;

    private int isPeople;

    private int category;

    private int time;

    private String nickname;

    private int userId;

    private int isPraise;

    private int isCollect;

    private int praiseCnt;

    private int longitude;

    private int star;

    private CountBean count;

    private int latitude;

    private int vip;

    private int isGoddess;

    private int sex;

    private int isLike;

    private int richer;

    /**
     * The setters keep the list passed in, not a copy, so later changes the caller makes to that
     * list show up through the getters.
     */
    private List<CommentBean> comments;

    private List<PraiseBean> praises;

    private int test;

    public void setModel(String model) {
        this.model = model;
    }
    public String getModel() {
        return model;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
    public int getAreaId() {
        return areaId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public String getMsgId() {
        return msgId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
    public String getCircleName() {
        return circleName;
    }

    public void setState(int state) {
        this.state = state;
    }
    public int getState() {
        return state;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }
    public BodyBean getBody() {
        return body;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    public String getTag() {
        return tag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
    public int getFlag() {
        return flag;
    }

    public void setIsPeople(int isPeople) {
        this.isPeople = isPeople;
    }
    public int getIsPeople() {
        return isPeople;
    }

    public void setCategory(int category) {
        this.category = category;
    }
    public int getCategory() {
        return category;
    }

    public void setTime(int time) {
        this.time = time;
    }
    public int getTime() {
        return time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getNickname() {
        return nickname;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getUserId() {
        return userId;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
    public int getIsCollect() {
        return isCollect;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }
    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }
    public int getLongitude() {
        return longitude;
    }

    public void setStar(int star) {
        this.star = star;
    }
    public int getStar() {
        return star;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }
    public CountBean getCount() {
        return count;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }
    public int getLatitude() {
        return latitude;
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

    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getSex() {
        return sex;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
    public int getIsLike() {
        return isLike;
    }

    public void setRicher(int richer) {
        this.richer = richer;
    }
    public int getRicher() {
        return richer;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }
    public List<CommentBean> getComments() {
        return comments;
    }

    public void setPraises(List<PraiseBean> praises) {
        this.praises = praises;
    }
    public List<PraiseBean> getPraises() {
        return praises;
    }

    public void setTest(int test) {
        this.test = test;
    }
    public int getTest() {
        return test;
    }


    /**
     * Converts the body's one-based type to the zero-based constants above: a body type of 2 gives
     * 1, which equals PICTURE. A body type outside 1 to 4 gives a value that matches none of the
     * constants; for example, 0 gives -1.
     */
    @Override
    public int getItemType() {
        return body.getType() - 1;
    }
}
