/*
 * Loads the province and city tree once from the bundled JSON asset and keeps it in a static list
 * shared by every instance and by the static lookup. init and findCity both go through the
 * synchronized load, which parses on first use. getProvinces reads the static list without
 * loading, so it returns an empty list until init or findCity has run.
 */
package org.lornelia.MIAN.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and their cities, from assets/area.json.
 */
public class AreaHelper {
    /**
     * Null until the first successful load; shared across all instances.
     */
    private static List<ProvinceBean> provinces;

    /**
     * Must run before getProvinces, which never loads on its own.
     */
    public void init(Context context) {
        load(context);
    }

    /**
     * A new list on each call, so a caller may add its own entries.
     */
    public ArrayList<ProvinceBean> getProvinces() {
        // Copies only the outer list; the ProvinceBean objects inside are the shared ones.
        return provinces == null ? new ArrayList<>() : new ArrayList<>(provinces);
    }

    /**
     * The city with this id, or null.
     */
    public static CityBean findCity(Context context, int cityId) {
        // Loads on demand, so this works without init having run.
        for (ProvinceBean province : load(context)) {
            for (CityBean city : province.getCityList()) {
                // Ids are compared as text, so the int is turned into a String first; 5 matches
                // "5" but not "05".
                if (String.valueOf(cityId).equals(city.getId())) {
                    return city;
                }
            }
        }
        return null;
    }

    private static synchronized List<ProvinceBean> load(Context context) {
        // Parses only when nothing is cached; later calls return the same list.
        if (provinces == null) {
            try (InputStream in = context.getAssets().open("area.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read reports the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                provinces = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8), ProvinceBean.class);
            } catch (IOException e) {
                // A missing or unreadable asset becomes an unchecked exception, and provinces
                // stays null, so the next call tries again.
                throw new IllegalStateException("area.json", e);
            }
        }
        return provinces;
    }
}
