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
            return json;
        }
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

    /** The park's requests as sent (with fromUserId): reports, complaints, evaluations, access requests, purchases. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();
    public final List<Map<String, String>> evaluations = new ArrayList<>();
    public final List<Map<String, String>> applications = new ArrayList<>();
    public final List<Map<String, String>> purchases = new ArrayList<>();
    /** The trade numbers of paid orders; only a test's own call adds one. */
    public final Set<String> paidOrders = new HashSet<>();
    /** The profiles each user looked at, by "userId:date". */
    public final Map<String, List<String>> lookOvers = new HashMap<>();
}
