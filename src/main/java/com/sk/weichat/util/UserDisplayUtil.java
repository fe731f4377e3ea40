/*
 * Builds each label separately from the User's fields, the device clock and string resources.
 */
package com.sk.weichat.util;

import android.content.Context;

import com.sk.weichat.bean.User;

import org.lornelia.MIAN.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The short texts shown about a user in lists and on the profile; null where there is nothing to
 * show, so the label is hidden.
 */
public class UserDisplayUtil {

    /**
     * Age and height, or the age alone when the height is not set.
     */
    public static String getProfileLabel(Context context, User user) {
        // A birthday of zero or less counts as unset.
        if (user.getBirthday() <= 0) {
            return null;
        }
        Calendar born = Calendar.getInstance();
        // The birthday is stored in seconds.
        born.setTimeInMillis(user.getBirthday() * 1000);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Year difference, less one while this year's birthday is still ahead: born on day 200,
        // today is day 150, 30 years apart gives 29.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return user.getHeight() > 0 ? context.getString(R.string.age_height_label, age, user.getHeight())
                : context.getString(R.string.age_label, age);
    }

    public static String getDistance(User user) {
        // Locale.ROOT keeps the decimal point a dot on every device, so 2.36 gives "2.4 km"; zero
        // or less hides the label.
        return user.getDistance() > 0 ? String.format(Locale.ROOT, "%.1f km", user.getDistance()) : null;
    }

    public static String getOnlineLabel(Context context, User user) {
        return user.getOnlinestate() == 1 ? context.getString(R.string.online_now) : null;
    }
}
