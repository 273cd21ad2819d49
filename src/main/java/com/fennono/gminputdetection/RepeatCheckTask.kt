/*
 * On each timer run, checks GmtTool's current token and sends the result to CheckResultHandler.
 */
package com.fennono.gminputdetection

import _gmid.a.AppConfig
import java.util.TimerTask

/** The periodic token check. */
class RepeatCheckTask : TimerTask() {
    override fun run() {
        GmtTool.businessCheckToken(AppConfig.appContext, GmtTool.mToken, CheckResultHandler)
    }
}
