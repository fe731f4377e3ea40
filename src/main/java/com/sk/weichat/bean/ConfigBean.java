/*
 * Holds the server config: the plain settings (prices, app version, agreement and privacy pages,
 * whether registration is open, the radio banners) and one endpoint field per server call. The
 * endpoint fields are not filled from the answer on their own. setApiUrl derives all of them from
 * the base, so a config object is only usable for requests after setApiUrl has run. The other
 * getters and setters just store and return values, with no checks and no defaults except
 * registerEnabled.
 */
package com.sk.weichat.bean;

/**
 * The config the server answers at BuildFlags.CONFIG_URL. Its {@code apiUrl} is the base that
 * every endpoint field is built from.
 */
public class ConfigBean {
    /**
     * The radio page's banners (the config answer's "advert").
     */
    public java.util.List<org.lornelia.MIAN.bean.Banner> advert;

    public java.util.List<org.lornelia.MIAN.bean.Banner> getAdvert() {
        return advert;
    }

    /**
     * The base every endpoint is built from by plain string concatenation with no separator added,
     * so it has to end with a slash: a base of api/ gives loginUrl api/user/login, while api would
     * give apiuser/login.
     */
    private String apiUrl;
    /**
     * Starts true, so a config that never sets it keeps registration open.
     */
    public boolean registerEnabled = true;
    private String privacyUrl;
    private String agreementUrl;
    private String funcPrice;
    private String redPackagePhotoPrice;
    private String vipAndroid;
    private String androidVersion;
    private String androidExplain;
    private String androidAppUrl;

    /**
     * Every field from here down to chatReadUrl is null until setApiUrl runs, and each later call
     * overwrites all of them at once. They are public and non-final, so they can still be
     * reassigned afterwards, but the next setApiUrl call undoes that.
     */
    public String loginUrl;
    public String settingsUpdateUrl;
    public String labelListUrl;
    public String downloadAvatarUrl;
    public String registerUrl;
    public String resetPasswordUrl;
    public String thirdLoginUrl;
    public String userGetUrl;
    public String sendAuthCodeUrl;
    public String verifyTelephoneUrl;
    public String checkInviteCodeUrl;
    public String applyInviteCodeUrl;
    public String sendSmsCodeUrl;
    public String bindInfoListUrl;
    public String bindLoginUrl;
    public String unbindLoginUrl;
    public String verifyOldPhoneUrl;
    public String updatePhoneUrl;
    public String verifyPayPasswordCodeUrl;
    public String cancelAccountUrl;
    public String complaintUrl;
    public String userInfoUrl;
    public String saveInfoUrl;
    public String uploadAvatarUrl;
    public String uploadUrl;
    public String photoListUrl;
    public String deletePhotoUrl;
    public String updatePhotoUrl;
    public String photoTypeUrl;
    /**
     * Upper-case names such as this one, USER_SEARCH and the notice lists are ordinary instance
     * fields set in setApiUrl like the rest, not constants.
     */
    public String UNLOCK_PHOTO;
    public String applyLookUrl;
    public String USER_SEARCH;
    public String addLikeUrl;
    public String cancelLikeUrl;
    public String likeListUrl;
    public String addBlacklistUrl;
    public String removeBlacklistUrl;
    public String blacklistUrl;
    public String evaluateUrl;
    public String userReportUrl;
    public String checkBuyUrl;
    public String buyUrl;
    public String followUrl;
    public String messageGetUrl;
    public String vipInfoUrl;
    public String openVipUrl;
    public String createPayOrderUrl;
    public String radioListUrl;
    public String radioAllListUrl;
    public String radioPublishUrl;
    public String radioPurchaseUrl;
    public String radioUpdateUrl;
    public String radioDeleteUrl;
    public String radioJoinUrl;
    public String radioPraiseUrl;
    public String commentUrl;
    public String commentAddUrl;
    public String commentDeleteUrl;
    public String reportUrl;
    public String mineCircleUrl;
    public String circleListUrl;
    public String circleDetailUrl;
    public String joinCircleUrl;
    public String exitCircleUrl;
    public String publishCircleUrl;
    public String circleMsgListUrl;
    public String circleMsgDeleteUrl;
    public String circlePraiseUrl;
    public String circleCommentAddUrl;
    public String circleCommentDeleteUrl;
    public String topicListUrl;
    public String faceMatchUrl;
    public String faceRecognitionUrl;
    public String faceVerificationUrl;
    public String videoListUrl;
    public String praiseUrl;
    public String cancelPraiseUrl;
    public String claimCoinsUrl;
    public String systemLastMsgUrl;
    public String SYSTEM_MESSAGE_LIST;
    public String PRAISE_NOTICE_LIST;
    public String COMMENT_NOTICE_LIST;
    public String JOIN_NOTICE_LIST;
    public String EVALUATION_NOTICE_LIST;
    public String APPLY_NOTICE_LIST;
    public String INVITE_CODE_LIST;
    public String APPLY_REVIEW;
    public String EVALUATION_APPEAL;
    public String roomDeleteUrl;
    public String roomMemberDeleteUrl;
    /** Adds the picked contacts to a group. */
    public String roomMemberAddUrl;
    /** A group (with its members), the user's groups, renaming or describing one, reporting one. */
    public String roomGetUrl;
    public String roomListUrl;
    public String roomUpdateUrl;
    public String roomReportUrl;
    /** The user's saved emoji: list, add, remove. */
    public String emojiListUrl;
    public String emojiAddUrl;
    public String emojiDeleteUrl;
    public String updatePayPasswordUrl;
    public String videoPublishUrl;
    /** Adds an uploaded photo or video to the own album. */
    public String photoAddUrl;
    /** The live rooms (list, enter, leave) and their gifts (list, send). */
    public String liveRoomListUrl;
    public String liveRoomEnterUrl;
    public String liveRoomLeaveUrl;
    public String liveGiftListUrl;
    public String liveGiftSendUrl;
    public String userListUrl;
    /** Chat: send a message, fetch the messages for the user, send a read receipt. */
    public String chatSendUrl;
    public String chatMessagesUrl;
    public String chatReadUrl;

    /**
     * Returns the base as last set, the same value the endpoint fields were derived from.
     */
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * Stores the base and then rebuilds every endpoint from it in one pass. Nothing is trimmed,
     * checked or cached. A null base yields fields that begin with the text null, because string
     * concatenation turns null into that word.
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        // Account calls: login, settings, labels, registration, password reset, third-party login
        // and fetching a user.
        loginUrl = apiUrl + "user/login";
        settingsUpdateUrl = apiUrl + "user/settings/update";
        labelListUrl = apiUrl + "label/list";
        // Ends with a slash, unlike the others, so it serves as a prefix that a further path part
        // is appended to.
        downloadAvatarUrl = apiUrl + "avatar/";
        registerUrl = apiUrl + "user/register";
        resetPasswordUrl = apiUrl + "user/password/reset";
        thirdLoginUrl = apiUrl + "user/sdkLogin";
        userGetUrl = apiUrl + "user/get";
        // The auth-code and SMS-code fields get the same path, so both name one server call.
        sendAuthCodeUrl = apiUrl + "basic/randcode/sendSms";
        verifyTelephoneUrl = apiUrl + "verify/telephone";
        checkInviteCodeUrl = apiUrl + "inviteCode/check";
        applyInviteCodeUrl = apiUrl + "inviteCode/apply";
        sendSmsCodeUrl = apiUrl + "basic/randcode/sendSms";
        // Binding of login accounts, phone change, the pay password code, cancelling the account
        // and complaints.
        bindInfoListUrl = apiUrl + "user/bindInfo/list";
        bindLoginUrl = apiUrl + "user/bindInfo/bind";
        unbindLoginUrl = apiUrl + "user/bindInfo/unbind";
        verifyOldPhoneUrl = apiUrl + "user/phone/verifyOld";
        updatePhoneUrl = apiUrl + "user/phone/update";
        verifyPayPasswordCodeUrl = apiUrl + "user/payPassword/verifyCode";
        cancelAccountUrl = apiUrl + "user/cancel";
        complaintUrl = apiUrl + "user/complaint";
        // Profile reading and saving, then the avatar and general file uploads.
        userInfoUrl = apiUrl + "user/info";
        saveInfoUrl = apiUrl + "user/update";
        uploadAvatarUrl = apiUrl + "upload/avatar";
        uploadUrl = apiUrl + "upload/file";
        // Album calls: listing, deleting, updating and typing photos, unlocking one and asking to
        // see one.
        photoListUrl = apiUrl + "photo/list";
        deletePhotoUrl = apiUrl + "photo/delete";
        updatePhotoUrl = apiUrl + "photo/update";
        photoTypeUrl = apiUrl + "photo/type";
        UNLOCK_PHOTO = apiUrl + "photo/unlock";
        applyLookUrl = apiUrl + "photo/applyLook";
        // User search, likes, blacklist, evaluation, reports, the buy check and purchase,
        // following, and messages.
        USER_SEARCH = apiUrl + "user/search";
        addLikeUrl = apiUrl + "user/like/add";
        cancelLikeUrl = apiUrl + "friends/like/cancel";
        likeListUrl = apiUrl + "friends/like/list";
        addBlacklistUrl = apiUrl + "user/blacklist/add";
        removeBlacklistUrl = apiUrl + "friends/blacklist/delete";
        blacklistUrl = apiUrl + "friends/blacklist";
        evaluateUrl = apiUrl + "user/evaluate";
        userReportUrl = apiUrl + "user/report";
        checkBuyUrl = apiUrl + "user/checkBuy";
        buyUrl = apiUrl + "user/buy";
        followUrl = apiUrl + "user/follow";
        messageGetUrl = apiUrl + "user/message/get";
        // Membership info, opening a membership, and creating a payment order.
        vipInfoUrl = apiUrl + "vip/info";
        openVipUrl = apiUrl + "vip/open";
        createPayOrderUrl = apiUrl + "pay/createOrder";
        // Radio calls: own and all lists, publishing, purchase, update, deletion, joining and
        // praise.
        radioListUrl = apiUrl + "radio/list";
        radioAllListUrl = apiUrl + "radio/allList";
        radioPublishUrl = apiUrl + "radio/publish";
        radioPurchaseUrl = apiUrl + "radio/purchase";
        radioUpdateUrl = apiUrl + "radio/update";
        radioDeleteUrl = apiUrl + "radio/delete";
        radioJoinUrl = apiUrl + "radio/join";
        radioPraiseUrl = apiUrl + "radio/praise";
        // The comment and report calls also sit under the radio path, although their field names
        // leave the word out.
        commentUrl = apiUrl + "radio/comment/list";
        commentAddUrl = apiUrl + "radio/comment/add";
        commentDeleteUrl = apiUrl + "radio/comment/delete";
        reportUrl = apiUrl + "radio/report";
        // Circle calls: own and all circles, detail, joining, leaving, and the posts with their
        // praise and comments.
        mineCircleUrl = apiUrl + "circle/mine";
        circleListUrl = apiUrl + "circle/list";
        circleDetailUrl = apiUrl + "circle/detail";
        joinCircleUrl = apiUrl + "circle/join";
        exitCircleUrl = apiUrl + "circle/exit";
        publishCircleUrl = apiUrl + "circle/msg/publish";
        circleMsgListUrl = apiUrl + "circle/msg/list";
        circleMsgDeleteUrl = apiUrl + "circle/msg/delete";
        circlePraiseUrl = apiUrl + "circle/msg/praise";
        circleCommentAddUrl = apiUrl + "circle/comment/add";
        circleCommentDeleteUrl = apiUrl + "circle/comment/delete";
        topicListUrl = apiUrl + "circle/topic/list";
        // Face matching, recognition and verification, all under auth.
        faceMatchUrl = apiUrl + "auth/faceMatch";
        faceRecognitionUrl = apiUrl + "auth/faceRecognition";
        faceVerificationUrl = apiUrl + "auth/faceVerification";
        // Video list, praise and its cancelling, and claiming coins.
        videoListUrl = apiUrl + "video/list";
        praiseUrl = apiUrl + "video/praise";
        cancelPraiseUrl = apiUrl + "video/praise/cancel";
        claimCoinsUrl = apiUrl + "video/claimCoins";
        // The latest notice, then one list per notice kind, each adding one segment to the notice
        // path; review and appeal add a further segment below apply and evaluation.
        systemLastMsgUrl = apiUrl + "notice/last";
        SYSTEM_MESSAGE_LIST = apiUrl + "notice/system";
        PRAISE_NOTICE_LIST = apiUrl + "notice/praise";
        COMMENT_NOTICE_LIST = apiUrl + "notice/comment";
        JOIN_NOTICE_LIST = apiUrl + "notice/join";
        EVALUATION_NOTICE_LIST = apiUrl + "notice/evaluation";
        APPLY_NOTICE_LIST = apiUrl + "notice/apply";
        INVITE_CODE_LIST = apiUrl + "notice/inviteCode";
        APPLY_REVIEW = apiUrl + "notice/apply/review";
        EVALUATION_APPEAL = apiUrl + "notice/evaluation/appeal";
        // Room deletion and member removal; the other room fields below are covered by their own
        // comments.
        roomDeleteUrl = apiUrl + "room/delete";
        roomMemberDeleteUrl = apiUrl + "room/member/delete";
        roomMemberAddUrl = apiUrl + "room/member/add";
        roomGetUrl = apiUrl + "room/get";
        roomListUrl = apiUrl + "room/list";
        roomUpdateUrl = apiUrl + "room/update";
        roomReportUrl = apiUrl + "room/report";
        emojiListUrl = apiUrl + "emoji/list";
        emojiAddUrl = apiUrl + "emoji/add";
        emojiDeleteUrl = apiUrl + "emoji/delete";
        // Pay password update and video publishing.
        updatePayPasswordUrl = apiUrl + "user/payPassword/update";
        videoPublishUrl = apiUrl + "video/publish";
        photoAddUrl = apiUrl + "photo/add";
        liveRoomListUrl = apiUrl + "live/room/list";
        liveRoomEnterUrl = apiUrl + "live/room/enter";
        liveRoomLeaveUrl = apiUrl + "live/room/leave";
        liveGiftListUrl = apiUrl + "live/gift/list";
        liveGiftSendUrl = apiUrl + "live/gift/send";
        userListUrl = apiUrl + "user/list";
        chatSendUrl = apiUrl + "chat/send";
        chatMessagesUrl = apiUrl + "chat/messages";
        chatReadUrl = apiUrl + "chat/read";
    }

    /**
     * True unless the config turned registration off, because of the field's initial value.
     */
    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public void setRegisterEnabled(boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
    }

    /**
     * Prices come as text, and this class does not parse them, so callers get whatever the answer
     * held, or null.
     */
    public String getFuncPrice() {
        return funcPrice;
    }

    public void setFuncPrice(String funcPrice) {
        this.funcPrice = funcPrice;
    }

    public String getRedPackagePhotoPrice() {
        return redPackagePhotoPrice;
    }

    public void setRedPackagePhotoPrice(String redPackagePhotoPrice) {
        this.redPackagePhotoPrice = redPackagePhotoPrice;
    }

    /**
     * The membership packages' prices, comma separated.
     */
    public String getVipAndroid() {
        // Returned unsplit; splitting on commas is left to the caller.
        return vipAndroid;
    }

    public void setVipAndroid(String vipAndroid) {
        this.vipAndroid = vipAndroid;
    }

    /**
     * The newest app version's digits ("310" is 3.1.0), what it brings, and where its package is.
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidExplain() {
        return androidExplain;
    }

    public void setAndroidExplain(String androidExplain) {
        this.androidExplain = androidExplain;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }

    /**
     * The privacy and agreement pages are kept as given and, unlike the endpoints, are not derived
     * from apiUrl.
     */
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
