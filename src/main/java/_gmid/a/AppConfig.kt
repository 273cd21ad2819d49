/*
 * Shared settings read by the token bodies and the periodic check; appContext throws if it is read
 * before it is set.
 */
package _gmid.a

import android.content.Context

object AppConfig {
    var accessKey = ""
    var accessSecret = ""
    var permissionGranted = false
    lateinit var appContext: Context

    /** Server address; runs and tests point it at their own server. */
    var baseUrl = "https://api.example"
}
