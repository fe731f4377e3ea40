/*
 * Gives the current time in the server's unit of seconds and formats a server time for lists, with
 * less detail the nearer it is to today.
 */
package com.sk.weichat.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Now, in seconds, as the server counts time.
     */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A time of the server (seconds; a value in milliseconds, as a radio not yet published carries,
     * is taken as such): the clock time today, month and day this year, else the date.
     */
    public static String formatTime(Context context, long time) {
        // A present-day seconds count has ten digits and a millisecond count thirteen, so a value
        // below 100000000000 is multiplied by 1000 and a larger one is kept as it is.
        long millis = time < 100000000000L ? time * 1000 : time;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
