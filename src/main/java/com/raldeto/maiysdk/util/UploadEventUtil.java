/*
 * Reports one event code per call to the server, fire and forget. The reply is parsed as a plain
 * Object and then dropped.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import com.raldeto.maiysdk.net.ApiClient;

/**
 * Uploads the SDK's event codes to the server.
 */
public class UploadEventUtil {

    private static final UploadEventUtil INSTANCE = new UploadEventUtil();

    /**
     * The context is unused, and the same instance is always returned.
     */
    public static UploadEventUtil getInstance(Context context) {
        return INSTANCE;
    }

    public void createEvents(String code) {
        // The empty callback means a failed upload is neither retried nor reported.
        ApiClient.post("/event/create", ApiClient.params("code", code), Object.class, data -> {
        });
    }
}
