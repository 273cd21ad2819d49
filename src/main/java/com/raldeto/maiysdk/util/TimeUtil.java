/*
 * Formats epoch milliseconds with the given pattern in the default locale and time zone. For
 * example, "yyyy-MM-dd" gives a four-digit year, month and day.
 */
package com.raldeto.maiysdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String formatData(String pattern, long millis) {
        // A new formatter on each call, so no SimpleDateFormat instance is ever shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
