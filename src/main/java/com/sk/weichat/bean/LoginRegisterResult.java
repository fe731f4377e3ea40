/*
 * Carries one login or registration answer as plain fields with getters and setters; nothing is
 * checked or converted. The nested Settings holds the user's switches, and its initial field
 * values are the defaults a new account starts with. MyApplication.getSettings builds a fresh
 * Settings and overwrites only what preferences hold, so those initial values also decide what a
 * user with nothing saved gets.
 */
package com.sk.weichat.bean;

/**
 * What login and registration answer: the user, the token and the user's settings.
 */
public class LoginRegisterResult {
    private String userId;
    private String nickName;
    private String telephone;
    private String password;
    private int sex;
    private String access_token;
    private String payPassword;
    /**
     * Null until set; when the answer has none, getSettings returns null rather than a default
     * Settings.
     */
    private Settings settings;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Static, so it can be created on its own, as MyApplication.getSettings does.
     */
    public static class Settings {
        /**
         * -1 marks a sync length that was never set; MyApplication keeps it when no text is saved.
         */
        private double chatSyncTimeLen = -1;
        private int isEncrypt;
        /**
         * Vibration and typing start at 1; encryption, the map choice and multiple devices start
         * at 0. A user with nothing saved gets these values back.
         */
        private int isVibration = 1;
        private int isTyping = 1;
        private int isUseGoogleMap;
        private int multipleDevices;

        public double getChatSyncTimeLen() {
            return chatSyncTimeLen;
        }

        public void setChatSyncTimeLen(double chatSyncTimeLen) {
            this.chatSyncTimeLen = chatSyncTimeLen;
        }

        public int getIsEncrypt() {
            return isEncrypt;
        }

        public void setIsEncrypt(int isEncrypt) {
            this.isEncrypt = isEncrypt;
        }

        public int getIsVibration() {
            return isVibration;
        }

        public void setIsVibration(int isVibration) {
            this.isVibration = isVibration;
        }

        public int getIsTyping() {
            return isTyping;
        }

        public void setIsTyping(int isTyping) {
            this.isTyping = isTyping;
        }

        public int getIsUseGoogleMap() {
            return isUseGoogleMap;
        }

        public void setIsUseGoogleMap(int isUseGoogleMap) {
            this.isUseGoogleMap = isUseGoogleMap;
        }

        public int getMultipleDevices() {
            return multipleDevices;
        }

        public void setMultipleDevices(int multipleDevices) {
            this.multipleDevices = multipleDevices;
        }
    }
}
