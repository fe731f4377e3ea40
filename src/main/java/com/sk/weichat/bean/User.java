/*
 * Holds one user's profile as parsed from server JSON, with flags and levels kept as ints, and
 * implements MultiItemEntity so a multi-type list adapter picks each row's layout from
 * getItemType. itemType is not server data: it starts at UserParkAdapter.TYPE_PARK and code
 * switches it with setItemType before binding. Settings nests the user's visibility choices and
 * album price, and the pattern lock and password fields sit at the end. Because it is
 * Serializable, a User can be written whole with Java serialization, which also writes Settings,
 * Evaluation and the lists it holds.
 */
package com.sk.weichat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.lornelia.MIAN.adapter.UserParkAdapter;
import org.lornelia.MIAN.bean.Evaluation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server describes one; the park lists show it in one of several item types.
 */
public class User implements Serializable, MultiItemEntity {
    /**
     * Kept as text, whereas EvaluationNot carries a user id as an int and yourUsersLookOverIds
     * holds Longs, so comparing them needs a conversion.
     */
    private String userId;
    private String nickName;
    private String telephone;
    /**
     * Starts as "86", so a User built here, or parsed from JSON without areaCode, keeps that
     * value; unlike Prefix.prefix it is held as text.
     */
    private String areaCode = "86";
    private int sex;
    /**
     * Stored as a long exactly as received; this class does no date conversion, and modifyTime is
     * handled the same way.
     */
    private long birthday;
    private int provinceId;
    /**
     * cityId can be turned into a name through LocalizedStrings.getCityName, which yields no name
     * for an unknown id; cityName is a separate field and is never filled from it here.
     */
    private int cityId;
    private String cityName;
    private String occupation;
    private String towardsActivity;
    private String expectation;
    /**
     * Left at 0 when the JSON lacks it, so 0 cannot be told apart from a missing value; weight
     * behaves the same way.
     */
    private int height;
    private int weight;
    private String wechat;
    private String introduction;
    /**
     * Each of these defaults to 0 when the JSON lacks it, so a missing flag reads the same as an
     * explicit 0.
     */
    private int vip;
    private int richer;
    private int star;
    private int isGoddess;
    private int isPeople;
    private int isLiked;
    private int isAddBlacklist;
    private int onlinestate;
    private int status;
    private int dataPermission;
    /**
     * photoCnt and redPackagePhotoNum are separate counts, each 0 when absent; nothing here keeps
     * them in step with msgPhotos.
     */
    private int photoCnt;
    private int redPackagePhotoNum;
    private long modifyTime;
    private String activityMsg;
    /**
     * Unlike labels this starts as null, so callers must check it before iterating.
     */
    private List<String> msgPhotos;
    private Evaluation evaluation;
    /**
     * Null until set; Settings must stay Serializable, or writing a User whose settings are set
     * fails.
     */
    private Settings settings;
    private int yourUsersLookOverTimes;
    /**
     * Ids held as Long while userId is a String; nothing here keeps the list size equal to
     * yourUsersLookOverTimes.
     */
    private List<Long> yourUsersLookOverIds;
    private int yourUsersBuyPhotosTimes;
    private int yourUsersBuyFuncTimes;
    private int itemType = UserParkAdapter.TYPE_PARK; // the park list row until a grid is asked for
    /**
     * 0.0 when absent, so a user at zero distance and one with no distance look the same.
     */
    private double distance;
    private String description;
    /**
     * Starts empty rather than null, so a new User can be iterated without a check; setLabels may
     * still replace it with null.
     */
    private List<String> labels = new ArrayList<>();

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getTowardsActivity() {
        return towardsActivity;
    }

    public void setTowardsActivity(String towardsActivity) {
        this.towardsActivity = towardsActivity;
    }

    public String getExpectation() {
        return expectation;
    }

    public void setExpectation(String expectation) {
        this.expectation = expectation;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getRicher() {
        return richer;
    }

    public void setRicher(int richer) {
        this.richer = richer;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIsGoddess() {
        return isGoddess;
    }

    public void setIsGoddess(int isGoddess) {
        this.isGoddess = isGoddess;
    }

    public int getIsPeople() {
        return isPeople;
    }

    public void setIsPeople(int isPeople) {
        this.isPeople = isPeople;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getIsAddBlacklist() {
        return isAddBlacklist;
    }

    public void setIsAddBlacklist(int isAddBlacklist) {
        this.isAddBlacklist = isAddBlacklist;
    }

    public int getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(int onlinestate) {
        this.onlinestate = onlinestate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDataPermission() {
        return dataPermission;
    }

    public void setDataPermission(int dataPermission) {
        this.dataPermission = dataPermission;
    }

    public int getPhotoCnt() {
        return photoCnt;
    }

    public void setPhotoCnt(int photoCnt) {
        this.photoCnt = photoCnt;
    }

    public int getRedPackagePhotoNum() {
        return redPackagePhotoNum;
    }

    public void setRedPackagePhotoNum(int redPackagePhotoNum) {
        this.redPackagePhotoNum = redPackagePhotoNum;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getActivityMsg() {
        return activityMsg;
    }

    public void setActivityMsg(String activityMsg) {
        this.activityMsg = activityMsg;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<String> getMsgPhotos() {
        return msgPhotos;
    }

    public void setMsgPhotos(List<String> msgPhotos) {
        this.msgPhotos = msgPhotos;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public int getYourUsersLookOverTimes() {
        return yourUsersLookOverTimes;
    }

    public void setYourUsersLookOverTimes(int yourUsersLookOverTimes) {
        this.yourUsersLookOverTimes = yourUsersLookOverTimes;
    }

    public List<Long> getYourUsersLookOverIds() {
        return yourUsersLookOverIds;
    }

    public void setYourUsersLookOverIds(List<Long> yourUsersLookOverIds) {
        this.yourUsersLookOverIds = yourUsersLookOverIds;
    }

    public int getYourUsersBuyPhotosTimes() {
        return yourUsersBuyPhotosTimes;
    }

    public void setYourUsersBuyPhotosTimes(int yourUsersBuyPhotosTimes) {
        this.yourUsersBuyPhotosTimes = yourUsersBuyPhotosTimes;
    }

    public int getYourUsersBuyFuncTimes() {
        return yourUsersBuyFuncTimes;
    }

    public void setYourUsersBuyFuncTimes(int yourUsersBuyFuncTimes) {
        this.yourUsersBuyFuncTimes = yourUsersBuyFuncTimes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this User.
     */
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * The multi-item adapter reads this for each row to pick a layout, so the value must be one
     * the adapter registered.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * On a row already shown, a change takes effect only after the adapter is told that row
     * changed and rebinds it.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * What the user lets others see and what the album costs.
     */
    public static class Settings implements Serializable {
        /**
         * Each setting is an int that defaults to 0 when absent from the JSON.
         */
        private int showLastLoginTime;
        private int isOpenAudio;
        private int isWechatVisible;
        /**
         * An int, so only whole-unit prices can be held.
         */
        private int photosPaid;

        public int getShowLastLoginTime() {
            return showLastLoginTime;
        }

        public void setShowLastLoginTime(int showLastLoginTime) {
            this.showLastLoginTime = showLastLoginTime;
        }

        public int getIsOpenAudio() {
            return isOpenAudio;
        }

        public void setIsOpenAudio(int isOpenAudio) {
            this.isOpenAudio = isOpenAudio;
        }

        public int getIsWechatVisible() {
            return isWechatVisible;
        }

        public void setIsWechatVisible(int isWechatVisible) {
            this.isWechatVisible = isWechatVisible;
        }

        public int getPhotosPaid() {
            return photosPaid;
        }

        public void setPhotosPaid(int photosPaid) {
            this.photosPaid = photosPaid;
        }
    }

    /** The pattern lock the user set (its dots as digits), and the MD5 of the login password. */
    private String numberLock;
    private String password;

    public String getNumberLock() {
        return numberLock;
    }

    public void setNumberLock(String numberLock) {
        this.numberLock = numberLock;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the text as given; this class computes no digest, so the caller supplies the hashed
     * value.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
