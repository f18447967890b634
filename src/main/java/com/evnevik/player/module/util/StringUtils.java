package com.evnevik.player.module.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * String checks and formats shared by the screens.
 */
public class StringUtils {

    /**
     * http or https, a host and an optional rest without spaces, e.g. "http://m.youku.com".
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^https?://[^\\s/?#]+([/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null or an object whose toString() is "".
     */
    public static boolean isEmpty(Object obj) {
        return obj == null || isEmpty(obj.toString());
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isUrl(String str) {
        return str != null && URL_PATTERN.matcher(str.trim()).matches();
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * Colour level of a score out of 10: 1 (green) from 8, 2 (orange) from 6, 3 (red) above 0;
     * 0 for an empty, unparsable or non-positive score, which the lists hide.
     */
    public static int getRatingLevel(String rating) {
        if (isBlank(rating)) {
            return 0;
        }
        float score;
        try {
            score = Float.parseFloat(rating.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        if (score >= 8) {
            return 1;
        } else if (score >= 6) {
            return 2;
        } else if (score > 0) {
            return 3;
        }
        return 0;
    }
}
