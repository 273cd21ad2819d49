/*
 * When the UID step reports completion, starts the token fetch through GmtTool.
 */
package com.fennono.gminputdetection

import _gmid.c.UidManager

/** Runs once the UID step of init is done: fetches the token. */
class InitUidCallback : UidManager.CompletionCallback {
    override fun onComplete() {
        GmtTool.businessInitToken()
    }
}
