/*
 * Reacts to a token check result. Server code 602 requests a fresh token. Code 0 with a matching
 * token grants permission. Anything else, including a null reply, revokes permission and reports
 * -995.
 */
package com.fennono.gminputdetection

import com.fennono.gminputdetection.model.CheckTokenResultDto

object CheckResultHandler : (CheckTokenResultDto?, Boolean, Int, String) -> Unit {
    override fun invoke(data: CheckTokenResultDto?, valid: Boolean, code: Int, desc: String) {
        if (data?.code == 602){
            GmtTool.businessInitToken()
        }  else {
            // success
            if (valid && (data?.code == 0)){
                GmtTool.updatePermissionStatus(true)
            }

            // token check failed
            if (!valid || (data?.code != 0)) {
                GmtTool.updatePermissionStatus(false)
                GmtTool.gmtInitListener?.onFail(-995)
            }
        }
    }
}
