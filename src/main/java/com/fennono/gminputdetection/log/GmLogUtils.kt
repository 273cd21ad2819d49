/*
 * Writes debug and error messages to logcat under one shared tag.
 */
package com.fennono.gminputdetection.log

import android.util.Log

object GmLogUtils {
    private const val TAG = "GmtTool"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
