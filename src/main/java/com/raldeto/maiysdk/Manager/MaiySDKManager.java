/*
 * Keeps one manager for the current Activity: getInstance reuses it while the same Activity asks,
 * and builds a new one with a new drawer when a different Activity asks.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;

import com.raldeto.maiysdk.view.DrawerPopupView;

/**
 * The SDK's entry for the game's Activity: its drawer shows the SDK's screens.
 */
public class MaiySDKManager {

    private static MaiySDKManager instance;

    private final Activity activity;
    public DrawerPopupView drawerPopupView;

    private MaiySDKManager(Activity activity) {
        this.activity = activity;
        drawerPopupView = new DrawerPopupView(activity);
    }

    public static MaiySDKManager getInstance(Activity activity) {
        // Activities are compared by identity, so a recreated Activity gets a fresh manager and
        // drawer.
        if (instance == null || instance.activity != activity) {
            instance = new MaiySDKManager(activity);
        }
        return instance;
    }
}
