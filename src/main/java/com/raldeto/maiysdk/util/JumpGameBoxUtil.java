/*
 * Opens a named Activity of the game-box app with an explicit component, and passes the route
 * string and the params map as extras. If no such Activity can be resolved, a short toast appears
 * instead of an exception.
 */
package com.raldeto.maiysdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Opens a screen of the game-box app.
 */
public class JumpGameBoxUtil {

    public static final String GAME_BOX_PACKAGE = "com.gznb.game";

    public static void jumpGameBox(Context context, String route, String className, HashMap<String, Object> params) {
        Intent intent = new Intent();
        intent.setClassName(GAME_BOX_PACKAGE, className);
        intent.putExtra("route", route);
        // The HashMap goes in as a Serializable extra, so every value put in it must be
        // serializable. Receivers read it back with getSerializableExtra.
        intent.putExtra("params", params);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装游戏盒子", Toast.LENGTH_SHORT).show();
        }
    }
}
