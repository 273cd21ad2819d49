/*
 * Looks up resource ids at runtime by name and type in the host app's package, not through
 * compile-time R fields. As with Resources.getIdentifier, a missing name gives 0.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host's package.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Searches the host's own package name, so the SDK's resources must be merged into the
        // host app to be found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }
}
