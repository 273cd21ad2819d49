/*
 * Builds the token-check body from the configured access key and the app's package name; setToken
 * adds the token and returns the same object so calls can be chained.
 */
package com.fennono.gminputdetection.model

import _gmid.a.AppConfig
import android.content.Context

/** The token check body, sent encrypted. */
class CheckTokenDto(val accessKey: String, val packageName: String) {
    var token: String? = null

    fun setToken(token: String?): CheckTokenDto {
        this.token = token
        return this
    }

    companion object {
        fun create(context: Context): CheckTokenDto = CheckTokenDto(AppConfig.accessKey, context.packageName)
    }
}
