/*
 * Finishes initialization from a token check. A valid reply stores the token, reports success,
 * grants permission and starts the repeating check every 60 seconds. Otherwise it clears the
 * token, revokes permission and reports -993.
 */
package com.fennono.gminputdetection

import com.fennono.gminputdetection.log.GmLogUtils
import com.fennono.gminputdetection.model.CheckTokenResultDto

class TokenCheckHandler(private val token: String) : (CheckTokenResultDto?, Boolean, Int, String) -> Unit {
    override fun invoke(data: CheckTokenResultDto?, valid: Boolean, code: Int, desc: String) {
            if (valid && (data?.code == 0)) {
                GmtTool.mToken = token
                GmtTool.gmtInitListener?.onSuccess()
                GmtTool.updatePermissionStatus(true)
                GmtTool.startRepeatCheckToken()
            } else {
                GmtTool.mToken = ""
                GmLogUtils.d("get token failed!! $desc")
                GmtTool.updatePermissionStatus(false)
                GmtTool.gmtInitListener?.onFail(-993)
            }
    }
}
