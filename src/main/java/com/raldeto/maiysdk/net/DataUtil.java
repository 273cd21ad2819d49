/*
 * Keeps the last game info in a static field set by GameInfoCallback; ischat reads it and treats
 * unknown info as chat off.
 */
package com.raldeto.maiysdk.net;

import com.raldeto.maiysdk.bean.GameInfoBean;

/**
 * What the SDK knows of the game, from the server's game info.
 */
public class DataUtil {

    public static GameInfoBean gameInfo;

    /** Whether the game's chat is on; false until the game info is known. */
    public static boolean ischat() {
        return gameInfo != null && gameInfo.isChat();
    }
}
