package com.fennono.gminputdetection

import com.fennono.gminputdetection.log.GmLogUtils
import com.fennono.gminputdetection.model.CheckTokenResultDto

class TokenCheckHandler(private val token: String) : (CheckTokenResultDto?, Boolean, Int, String) -> Unit {
    override fun invoke(p1: CheckTokenResultDto?, p2: Boolean, p3: Int, p4: String) {
            // Only valid with code 0 counts as success. Success stores the token and starts the 60
            // s recheck. Failure clears the token and reports -993 without starting the timer.
            if (p2 && (p1?.code == 0)) {
                GmtTool.mToken = token
                GmtTool.gmtInitListener?.onSuccess()
                GmtTool.updatePermissionStatus(true)
                GmtTool.startRepeatCheckToken()
            } else {
                GmtTool.mToken = ""
                GmLogUtils.d("get token failed!! $p4")
                GmtTool.updatePermissionStatus(false)
                GmtTool.gmtInitListener?.onFail(-993)
            }
    }
}
