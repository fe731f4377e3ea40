package com.sk.weichat.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Avatar URLs and the per-user version that makes a changed avatar load again.
 */
public class AvatarLoader {
    private static final Map<String, Long> versions = new HashMap<>();

    public static void clear() {
        versions.clear();
    }

    public static void update(String userId) {
        versions.put(userId, System.currentTimeMillis());
    }

    public static long getVersion(String userId) {
        Long version = versions.get(userId);
        return version == null ? 0 : version;
    }
}
