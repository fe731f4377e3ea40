package com.sk.weichat.util;

import android.content.Context;
import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * The skins the user can choose (a name, a label colour and an icon colour) and the chosen one,
 * kept in the preferences.
 */
public class SkinHelper {
    private static final String KEY_SKIN = "skin_index";

    public static final List<SkinItem> skins = Arrays.asList(
            new SkinItem("Purple", Color.parseColor("#8A5CF5"), Color.parseColor("#8A5CF5")),
            new SkinItem("Pink", Color.parseColor("#F06292"), Color.parseColor("#F06292")),
            new SkinItem("Sky blue", Color.parseColor("#29B6F6"), Color.parseColor("#29B6F6")),
            new SkinItem("Ink", Color.parseColor("#333333"), Color.parseColor("#333333")));

    /**
     * The chosen skin, one of the objects in skins.
     */
    public static SkinItem getSkin(Context context) {
        int index = PreferenceUtil.getInt(context, KEY_SKIN, 0);
        return skins.get(index >= 0 && index < skins.size() ? index : 0);
    }

    public static void setSkin(Context context, SkinItem skin) {
        PreferenceUtil.putInt(context, KEY_SKIN, Math.max(0, skins.indexOf(skin)));
    }

    public static class SkinItem {
        private final String name;
        private final int labelColor;
        private final int iconColor;

        SkinItem(String name, int labelColor, int iconColor) {
            this.name = name;
            this.labelColor = labelColor;
            this.iconColor = iconColor;
        }

        public String getName() {
            return name;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public int getIconColor() {
            return iconColor;
        }
    }
}
