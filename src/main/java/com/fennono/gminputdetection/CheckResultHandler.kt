package com.fennono.gminputdetection

import com.fennono.gminputdetection.model.CheckTokenResultDto

object CheckResultHandler : (CheckTokenResultDto?, Boolean, Int, String) -> Unit {
    override fun invoke(p1: CheckTokenResultDto?, p2: Boolean, p3: Int, p4: String) {
        // Code 602 starts a new token fetch and leaves the permission flag unchanged. A null
        // result (network failure) takes the else branch.
        if (p1?.code == 602){
            GmtTool.businessInitToken()
        }  else {
            // success
            if (p2 && (p1?.code == 0)){
                GmtTool.updatePermissionStatus(true)
            }

            // token check failed
            if (!p2 || (p1?.code != 0)) {
                GmtTool.updatePermissionStatus(false)
                GmtTool.gmtInitListener?.onFail(-995)
            }
        }
    }
}
