/*
 * Stores the chosen skin by name and maps it back to one of a fixed set of colour pairs.
 */
package com.sk.weichat.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The app's skins. The pick is kept in the preferences; screens colour their headers by it when
 * they are drawn.
 */
public class SkinHelper {
    private static final String KEY_SKIN = "SKIN";

    /**
     * A fixed-size list: items cannot be added or removed at run time, and each name must be
     * unique for the lookup.
     */
    public static final List<SkinItem> skins = Arrays.asList(
            new SkinItem("Violet", 0xFF8A4DF0, 0xFF6A2DD0),
            new SkinItem("Ocean", 0xFF2D7FF0, 0xFF1A5FC0),
            new SkinItem("Forest", 0xFF2E9E5B, 0xFF1E7E43),
            new SkinItem("Rose", 0xFFE0507A, 0xFFB8385E),
            new SkinItem("Night", 0xFF333333, 0xFF111111));

    /**
     * The picked skin, one of the objects in skins; the first one when none was picked.
     */
    public static SkinItem getSkin(Context context) {
        String name = PreferenceUtil.getString(context, KEY_SKIN);
        for (SkinItem skin : skins) {
            // Matched by name only, so a stored name that no longer exists, or no stored name,
            // falls back to the first skin.
            if (skin.getName().equals(name)) {
                return skin;
            }
        }
        return skins.get(0);
    }

    public static void setSkin(Context context, SkinItem skin) {
        // Only the name is stored, so renaming a skin in the list loses earlier choices.
        PreferenceUtil.putString(context, KEY_SKIN, skin.getName());
    }

    public static class SkinItem {
        private final String name;
        private final int labelColor;
        private final int iconColor;

        /**
         * Package-private, so new skins can only be made in this package.
         */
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
