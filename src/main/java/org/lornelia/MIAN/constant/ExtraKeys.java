/*
 * Constants only: string keys under which values are stored and read back, a selection limit, API
 * status code strings and three category type codes. Fields of an interface are implicitly public
 * static final, so callers read them as ExtraKeys.NAME, and the code writing a value and the code
 * reading it must use the same key string.
 */
package org.lornelia.MIAN.constant;

public interface ExtraKeys {

    /**
     * 圈子
     */
    String CIRCLE_KEY = "circle";

    String IS_TAG_KEY = "is_tag";

    /**
     * 微频id
     */
    String RADIO_ID_KEY = "radio_id";

    /**
     * 消息id
     */
    String MSG_ID_KEY = "msg_id";

    /**
     * 性别
     */
    String SEX_KEY = "sex";

    /**
     * position
     */
    String POSITION_KEY = "position";

    /**
     * photoList
     */
    String PHOTO_LIST_KEY = "photoList";

    /**
     * 最大选择数量
     */
    int MAX_COUNT = 8;

    /**
     * 接口返回状态码
     */
    String STATUS_CODE_ONE = "-825";
    /**
     * These status codes are strings, so compare them with equals rather than as numbers.
     */
    String STATUS_CODE_TWO = "-285";
    String STATUS_CODE_THREE = "-988";

    String MASK_WITHDRAW_KEY = "mask_withdraw";
    /**
     * 是否已同意
     */
    String IS_AGREED_KEY = "is_agreed";
    /**
     * 是否是视频
     */
    String IS_VIDEO_KEY = "is_video";
    /**
     * SDK类型
     */
    String SDK_TYPE_KEY = "sdk_type";
    /**
     * 微信是否绑定
     */
    String WE_CHAT_BIND_KEY = "we_chat_bind";
    String IS_STAR_PRAISE_TIP_KEY = "is_star_praise_tip";
    /**
     * 区域码
     */
    String AREA_CODE_KEY = "area_code";

    /**
     * 是否跳过输入原密码环节
     */
    String IS_SKIP_CHECK_OLD_PWD_KEY = "is_skip_check_old_pwd";


    /**
     * 打开方式
     */
    String OPEN_TYPE_KEY = "open_type";

    /**
     * The key text has an uppercase A, and key lookups are case-sensitive, so a literal must match
     * it exactly.
     */
    String IS_ACTIVITY_KEY = "is_Activity";
    /**
     * 是否能下拉刷新
     */
    String IS_REFRESH_ENABLE_KEY = "is_RreshEnable";


    /**
     * 分类
     */
    String CATEGORY_KEY = "category";
    /**
     * Type codes run from 1 to 3 and none is 0, so an unset int of 0 can't be mistaken for one of
     * them.
     */
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;
    int TYPE_THIRD = 3;


    /**
     * 消息id
     */
    String MESSAGE_ID_KEY = "messageId";

    /**
     * 目标用户id
     */
    String TO_USER_ID_KEY = "toUserId";

    /**
     * 微信会员支付key
     */
    String WX_PAY_VIP_KEY = "wx_pay_vip";

    /**
     * 微信微频购买支付key
     */
    String WX_PAY_RADIO_PURCHASE_KEY = "wx_pay_radio_purchase";

    /**
     * 微信红包支付key
     */
    String WX_PAY_RED_PACKET_PURCHASE_KEY = "wx_pay_red_packet_purchase";

    /**
     * 微信聊天支付key
     */
    String WX_PAY_CHAT_PURCHASE_KEY = "wx_pay_chat_purchase";

    /**
     * 微信相册支付key
     */
    String WX_PAY_ALBUM_PURCHASE_KEY = "wx_pay_album_purchase";

    /**
     * 微信面具币充值支付key
     */
    String WX_PAY_RECHARGE_MASK_CURRENCY_KEY = "wx_pay_recharge_mask_currency";

    /**
     * 微频
     */
    String RADIO_KEY = "radio";

    /*=======================多媒体相关的key START=====================*/
    /**
     * 图片url
     */
    String PHOTO_URL_KEY = "photo_url";
    /**
     * 图片地址
     */
    String PHOTO_PATH_KEY = "photo_path";
    /**
     * 视频地址
     */
    String VIDEO_PATH_KEY = "video_path";
    /**
     * 视频url
     */
    String VIDEO_URL_KEY = "video_url";
    /**
     * 视频封面图片
     */
    String VIDEO_COVER_URL_KEY = "video_cover_url";
    /**
     * 多媒体类型
     */
    String PHOTO_TYPE_KEY = "photo_type";
    /*=======================多媒体相关的key END=====================*/

    String IS_SELF_KEY = "isSelf";

    String USER_KEY = "user";

    /**
     * USER_ID_KEY is camelCase while CIRCLE_ID_KEY is snake_case, so a key's text can't be
     * inferred from the constant's name.
     */
    String USER_ID_KEY = "userId";

    String CIRCLE_ID_KEY = "circle_id";
}
