/*
 * Lets a click through only when at least 500 ms have passed since the last click that was let
 * through, using one static timestamp shared by every caller.
 */
package com.raldeto.maiysdk.util;

public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500L;
    /**
     * Starts at 0, so the first click always passes. Only passing clicks update it, so a run of
     * rejected taps does not push the next allowed click further away.
     */
    private static long lastClickTime;

    /** True when the click may go on: enough time has passed since the last one that did. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
