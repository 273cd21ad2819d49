/*
 * Turns each server call the SDK screens need into one ApiClient.post. Each post takes a path, its
 * form parameters and the bean class the reply is parsed into, and the parsed result goes to the
 * listener's callBack. Every method returns at once and the result arrives later through the
 * listener. A screen reaches these calls through the shared instance.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import com.raldeto.maiysdk.bean.GameInfoBean;
import com.raldeto.maiysdk.bean.MLActivityDetailsBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.ApiClient;

/**
 * The server calls that screens make; each success is handed to the listener.
 */
public class DataRequestUtil {

    private static final DataRequestUtil INSTANCE = new DataRequestUtil();

    /**
     * The context is ignored, and every caller gets the same stateless instance.
     */
    public static DataRequestUtil getInstance(Context context) {
        return INSTANCE;
    }

    /** Marks one message read. */
    public void messageOperate(String messageMixid, OnCallBackListener listener) {
        // Parameters are given as name, value pairs, here the single pair message_mixid.
        ApiClient.post("/message/read", ApiClient.params("message_mixid", messageMixid), Object.class, listener::callBack);
    }

    /** Marks all messages read. */
    public void messageOperateAll(OnCallBackListener listener) {
        // Sends no parameters: the server decides which messages "all" covers.
        ApiClient.post("/message/readAll", ApiClient.params(), Object.class, listener::callBack);
    }

    public void getGameInfo(OnCallBackListener listener) {
        // The reply is parsed into GameInfoBean before it reaches the listener.
        ApiClient.post("/game/info", ApiClient.params(), GameInfoBean.class, listener::callBack);
    }

    public void getActivityDetails(String type, String id, OnCallBackListener listener) {
        // Both values go up as a "type" and an "id" pair, and the details come back as
        // MLActivityDetailsBean.
        ApiClient.post("/activity/details", ApiClient.params("type", type, "id", id), MLActivityDetailsBean.class, listener::callBack);
    }

    /** Receives an active-welfare item's gold coins. */
    public void receiveGoldCoin(String id, OnCallBackListener listener) {
        ApiClient.post("/welfare/receive", ApiClient.params("id", id), Object.class, listener::callBack);
    }
}
