/*
 * Resolves texts by resource name, city names by id, and the country prefix list, which is read
 * once from the assets and cached in a static field. getPrefixes is synchronized, so two threads
 * cannot both parse the file, and findPrefixes filters the cached list without changing it. All
 * lookups go through the application context.
 */
package com.sk.weichat.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.bean.CityBean;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.Prefix;

import org.lornelia.MIAN.util.AreaHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Texts looked up by key (the string resource of that name) and the country prefixes from
 * assets/prefixes.json.
 */
public class LocalizedStrings {
    /**
     * Null until the first getPrefixes call succeeds; after that every caller shares this same
     * list.
     */
    private static List<Prefix> prefixes;

    public static String getString(String key) {
        Context context = MyApplication.getContext();
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so the key itself comes back, e.g.
        // getString("no_such_key") gives "no_such_key".
        return id == 0 ? key : context.getString(id);
    }

    /**
     * The name of the city with this id in the area list, or "" when it has none.
     */
    public static String getCityName(int cityId) {
        CityBean city = AreaHelper.findCity(MyApplication.getContext(), cityId);
        return city == null ? "" : city.getName();
    }

    public static synchronized List<Prefix> getPrefixes() {
        if (prefixes == null) {
            try (InputStream in = MyApplication.getContext().getAssets().open("prefixes.json")) {
                // Sizes the buffer from available(), then loops because one read may return fewer
                // bytes than asked.
                byte[] bytes = new byte[in.available()];
                int read = 0;
                while (read < bytes.length) {
                    read += in.read(bytes, read, bytes.length - read);
                }
                prefixes = JSON.parseArray(new String(bytes, StandardCharsets.UTF_8), Prefix.class);
            } catch (IOException e) {
                // A read failure is raised unchecked before prefixes is assigned, so it stays null
                // and a later call tries again.
                throw new IllegalStateException("prefixes.json", e);
            }
        }
        return prefixes;
    }

    /**
     * The prefixes whose Chinese or English name contains the key, or whose number starts with it.
     */
    public static List<Prefix> findPrefixes(Context context, String key) {
        // The English name is matched without regard to case, e.g. key "AB" finds an English name
        // containing "ab"; the Chinese name and the number use the key as typed.
        String lower = key.toLowerCase(Locale.ROOT);
        List<Prefix> found = new ArrayList<>();
        for (Prefix prefix : getPrefixes()) {
            if (prefix.getCountry().contains(key) || prefix.getEnName().toLowerCase(Locale.ROOT).contains(lower)
                    || String.valueOf(prefix.getPrefix()).startsWith(key)) {
                found.add(prefix);
            }
        }
        // Keeps the order of the cached list, and returns an empty list when nothing matches.
        return found;
    }
}
