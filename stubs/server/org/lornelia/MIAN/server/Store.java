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
            return json;
        }

        /** The profile fields the profile screen edits (city, height, occupation, WeChat, ...). */
        public final JSONObject profile = new JSONObject(true);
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
}
