package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in API server (see ApiServer): the data it keeps in memory, starting from
 * seed.json.
 */
public class Store {
    public final List<User> users = new ArrayList<>();
    /** The profile labels a user may pick from. */
    public final List<String> labels = new ArrayList<>();
    private int nextUserId = 10000100;
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> inviteCodes = new HashSet<>();
    public final List<Map<String, String>> inviteApplications = new ArrayList<>();
    /** Third-party accounts ("type:openId") bound to a user. */
    public final Map<String, User> sdkAccounts = new HashMap<>();
    /** The newest app release the config answer offers (androidVersion, androidExplain, androidAppUrl); a test publishes one. */
    public final JSONObject release = new JSONObject(true);

    public static class User {
        public String userId;
        public String telephone;
        public int areaCode = 86;
        /** MD5 of the password, as the app sends it. */
        public String password;
        public String nickName;
        public int sex;
        public boolean frozen;
        public String accessToken;
        /** Seconds since 1970, 0 when not given. */
        public long birthday;
        public String description;
        public String inviteCode;
        public List<String> labels = new ArrayList<>();
        /** The user's settings as the app last saved them. */
        public JSONObject settings = new JSONObject(true);
        /** The ids of the users this user blacklisted, and of those this user likes. */
        public final List<String> blacklist = new ArrayList<>();
        public final List<String> likes = new ArrayList<>();
        /** MD5 of the six-digit pay password, null until one is set. */
        public String payPassword;
        /** Set by a checked SMS code: the next pay password may be set without the old one. */
        public boolean payPasswordResetAllowed;
        /** Set by a checked code for the current phone: the next phone change is allowed. */
        public boolean phoneChangeAllowed;
        /** The park's profile fields; albumPermission is who may see the album: 0 all, 1 on request, 2 after paying. */
        public String cityName;
        public String occupation;
        public String wechat;
        public int online;
        public int vip;
        public int isGoddess;
        public int albumPermission;
        public int photosPaid;
        /** The wallet, empty unless a test fills it. */
        public double balance;
        public final List<JSONObject> photos = new ArrayList<>();

        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("userId", userId);
            json.put("nickName", nickName);
            json.put("telephone", telephone);
            json.put("areaCode", areaCode);
            json.put("sex", sex);
            json.put("birthday", birthday);
            json.put("description", description);
            json.put("labels", labels);
            json.put("isPeople", isPeople);
            return json;
        }

        /** The profile fields the profile screen edits (city, height, occupation, WeChat, ...). */
        public final JSONObject profile = new JSONObject(true);
        /** 1 once the user passed the real-person authentication (photo and face match). */
        public int isPeople;
    }

    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * Keeps an uploaded file; the answer is its id.
     */
    public synchronized String saveFile(byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, bytes);
        return id;
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    static Store load(ApiServer server) throws IOException {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = JSON.parseObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8));
            for (Object item : seed.getJSONArray("users")) {
                JSONObject user = (JSONObject) item;
                store.addUser(user.getString("telephone"), md5(user.getString("password")), user.getString("nickName"),
                        user.getIntValue("sex")).frozen = user.getBooleanValue("frozen");
            }
            store.inviteCodes.addAll(seed.getJSONArray("inviteCodes").toJavaList(String.class));
            store.labels.addAll(seed.getJSONArray("labels").toJavaList(String.class));
        }
        return store;
    }

    public synchronized User addUser(String telephone, String passwordMd5, String nickName, int sex) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.telephone = telephone;
        user.password = passwordMd5;
        user.nickName = nickName;
        user.sex = sex;
        users.add(user);
        return user;
    }

    /**
     * The user with this phone number, given plain or as its MD5 (the login sends the MD5).
     */
    public synchronized User findByPhone(String telephone) {
        for (User user : users) {
            if (user.telephone.equals(telephone) || md5(user.telephone).equals(telephone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findByToken(String token) {
        for (User user : users) {
            if (token != null && token.equals(user.accessToken)) {
                return user;
            }
        }
        return null;
    }

    public synchronized String newToken(User user) {
        user.accessToken = UUID.randomUUID().toString().replace("-", "");
        return user.accessToken;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cancelled accounts: userId, reason and suggestion as the app sent them. */
    public final List<Map<String, String>> cancellations = new ArrayList<>();

    /** The membership packages' prices in yuan, as the config answer lists them (vipAndroid). */
    public String vipPrices = "30,68,168,298";

    /**
     * A user's money: the wallet in yuan and the mask coins (both start at zero) and the end of the
     * membership (seconds, 0 for none).
     */
    public static class Wallet {
        public java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
        public java.math.BigDecimal maskCoins = java.math.BigDecimal.ZERO;
        public long vipEndTime;

        public boolean isVip() {
            return vipEndTime > System.currentTimeMillis() / 1000;
        }
    }

    private final Map<String, Wallet> wallets = new HashMap<>();

    public synchronized Wallet wallet(User user) {
        return wallets.computeIfAbsent(user.userId, id -> new Wallet());
    }

    /**
     * An order made for Alipay or WeChat Pay (payType 1 or 2): unpaid, as those services answer,
     * until a test's own call marks it paid; used once it paid for something.
     */
    public static class PayOrder {
        public String tradeNo;
        public String userId;
        public java.math.BigDecimal amount;
        public int payType;
        public boolean paid;
        public boolean used;
    }

    public final Map<String, PayOrder> payOrders = new java.util.LinkedHashMap<>();

    /** Only a test calls this: the money of the order reached the shop. */
    public synchronized void markPaid(String tradeNo) {
        payOrders.get(tradeNo).paid = true;
    }

    /** The short video posts, oldest first, and the coins each user (by id) earned watching videos. */
    public final List<VideoPost> videoPosts = new ArrayList<>();
    public final Map<String, Integer> coins = new HashMap<>();

    public static class VideoPost {
        public String messageId;
        public String userId;
        public String text;
        /** [{oUrl, size}] as the app sends them. */
        public com.alibaba.fastjson.JSONArray videos;
        public long time;
        /** The ids of the users who like the post. */
        public final Set<String> praises = new HashSet<>();
        public final List<JSONObject> comments = new ArrayList<>();
    }

    public synchronized VideoPost addVideoPost(String userId, String text, com.alibaba.fastjson.JSONArray videos) {
        VideoPost post = new VideoPost();
        post.messageId = UUID.randomUUID().toString().replace("-", "");
        post.userId = userId;
        post.text = text;
        post.videos = videos;
        post.time = System.currentTimeMillis() / 1000;
        videoPosts.add(post);
        return post;
    }

    public synchronized VideoPost findVideoPost(String messageId) {
        for (VideoPost post : videoPosts) {
            if (post.messageId.equals(messageId)) {
                return post;
            }
        }
        return null;
    }

    /** The photos and videos of all albums, in the order they were added. */
    public final List<Photo> photos = new ArrayList<>();
    private int nextPhotoId = 1;
    /** The orders paid outside the app: trade number to buyer; only a test's own call adds one. */
    public final Map<String, String> paidOrders = new HashMap<>();

    /**
     * A photo or video of a user's album: type 1 normal, 2 red envelope (paid to see), 3 burn after
     * reading (seen once); the ids of the users who bought it or burned it.
     */
    public static class Photo {
        public String photoId;
        public String userId;
        public String url;
        public int video;
        public int type = 1;
        public String price;
        public final Set<String> boughtBy = new HashSet<>();
        public final Set<String> lookedBy = new HashSet<>();

        /** The photo as the viewer sees it. */
        public JSONObject toJson(String viewerId) {
            JSONObject json = new JSONObject(true);
            json.put("photoId", photoId);
            json.put("userId", userId);
            json.put("originalUrl", url);
            json.put("videoUrl", video == 1 ? url : null);
            json.put("video", video);
            json.put("type", type);
            json.put("isBuy", boughtBy.contains(viewerId) ? 1 : 0);
            json.put("isLooked", lookedBy.contains(viewerId) ? 1 : 0);
            return json;
        }
    }

    public synchronized Photo addPhoto(String userId, String url, int video, int type) {
        Photo photo = new Photo();
        photo.photoId = String.valueOf(nextPhotoId++);
        photo.userId = userId;
        photo.url = url;
        photo.video = video;
        photo.type = type;
        photos.add(photo);
        return photo;
    }

    public synchronized Photo findPhoto(String photoId) {
        for (Photo photo : photos) {
            if (photo.photoId.equals(photoId)) {
                return photo;
            }
        }
        return null;
    }

    /** The live rooms (hosted by a user, with the ids of who is in them and what gifts were sent) and the gifts on offer. */
    public final List<LiveRoom> liveRooms = new ArrayList<>();
    public final Map<String, Integer> giftPrices = new java.util.LinkedHashMap<>();

    public static class LiveRoom {
        public String roomId;
        public String name;
        public String hostId;
        public final Set<String> members = new java.util.LinkedHashSet<>();
        public final List<String> giftLog = new ArrayList<>();
    }

    public synchronized LiveRoom findLiveRoom(String roomId) {
        for (LiveRoom room : liveRooms) {
            if (room.roomId.equals(roomId)) {
                return room;
            }
        }
        return null;
    }
    /** The park's requests as sent (with fromUserId): reports, complaints, evaluations, access requests, purchases. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();
    public final List<Map<String, String>> evaluations = new ArrayList<>();
    public final List<Map<String, String>> applications = new ArrayList<>();
    public final List<Map<String, String>> purchases = new ArrayList<>();
    /** The profiles each user looked at, by "userId:date". */
    public final Map<String, List<String>> lookOvers = new HashMap<>();
}
