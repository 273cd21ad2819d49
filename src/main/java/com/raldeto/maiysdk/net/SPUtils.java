/*
 * Reads and writes strings in a private preferences file. A missing key reads as the empty string,
 * and writes are saved in the background with apply.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("maiysdk", Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
