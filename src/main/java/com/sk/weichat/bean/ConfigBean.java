package com.sk.weichat.bean;

/**
 * The config the server answers at BuildFlags.CONFIG_URL. Its {@code apiUrl} is the base that
 * every endpoint field is built from.
 */
public class ConfigBean {
    private String apiUrl;
    public boolean registerEnabled = true;
    private String privacyUrl;
    private String agreementUrl;

    public String loginUrl;
    public String thirdLoginUrl;
    public String userGetUrl;
    public String sendAuthCodeUrl;
    public String verifyTelephoneUrl;
    public String checkInviteCodeUrl;
    public String applyInviteCodeUrl;
    public String registerUrl;
    public String saveInfoUrl;
    public String resetPasswordUrl;
    public String uploadUrl;
    public String radioPublishUrl;
    public String downloadAvatarUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        loginUrl = apiUrl + "user/login";
        thirdLoginUrl = apiUrl + "user/sdkLogin";
        userGetUrl = apiUrl + "user/get";
        sendAuthCodeUrl = apiUrl + "basic/randcode/sendSms";
        verifyTelephoneUrl = apiUrl + "verify/telephone";
        checkInviteCodeUrl = apiUrl + "inviteCode/check";
        applyInviteCodeUrl = apiUrl + "inviteCode/apply";
        registerUrl = apiUrl + "user/register";
        saveInfoUrl = apiUrl + "user/update";
        resetPasswordUrl = apiUrl + "user/password/reset";
        uploadUrl = apiUrl + "upload/UploadServlet";
        radioPublishUrl = apiUrl + "radio/add";
        downloadAvatarUrl = apiUrl + "avatar/";
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public void setRegisterEnabled(boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
