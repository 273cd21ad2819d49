/*
 * Each call turns the body into JSON with Gson, posts it through HttpUtil on a new thread and
 * checks the reply's code. It then parses data into the given type and passes it to the main
 * thread. Any exception, from the network or from parsing, ends in onFail with its message.
 */
package com.raldeto.maiysdk.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import _gmid.b.HttpUtil;

/**
 * The maiysdk server calls: a JSON POST on a background thread; the reply's data goes to the
 * callback on the main thread. A reply is {"code": 0, "data": ...}; another code is a failure.
 */
public class ApiClient {

    /** The server's address; runs and tests point it at their own server. */
    public static String baseUrl = "https://api.example";

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onSuccess(T data);

        default void onFail(String msg) {
        }
    }

    /** Key, value, key, value... as a request body. */
    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Values are read in pairs and an odd last key is dropped: params("a", 1, "b") gives
        // {a=1}. A key that is not a String throws ClassCastException, and a repeated key keeps
        // its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static <T> void post(String path, Object body, Type type, Callback<T> callback) {
        new Thread(() -> {
            try {
                JsonObject reply = JsonParser.parseString(HttpUtil.post(baseUrl + path, GSON.toJson(body), "application/json")).getAsJsonObject();
                // If the reply has no code, get returns null and this line throws, so that case
                // also ends in onFail.
                if (reply.get("code").getAsInt() != 0) {
                    throw new IOException("code " + reply.get("code"));
                }
                T data = GSON.fromJson(reply.get("data"), type);
                MAIN.post(() -> callback.onSuccess(data));
            } catch (Exception e) {
                MAIN.post(() -> callback.onFail(e.getMessage()));
            }
        }).start();
    }
}
