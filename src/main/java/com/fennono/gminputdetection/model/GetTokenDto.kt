/*
 * Builds the token request from the configured key and secret, the package name and the UID from
 * UidManager, all read at the moment create is called.
 */
package com.fennono.gminputdetection.model

import _gmid.a.AppConfig
import _gmid.c.UidManager
import android.content.Context

/** The token request body. */
class GetTokenDto(val accessKey: String, val accessSecret: String, val packageName: String, val uid: String) {
    companion object {
        fun create(context: Context): GetTokenDto =
            GetTokenDto(AppConfig.accessKey, AppConfig.accessSecret, context.packageName, UidManager.getUid(context, true))
    }
}
