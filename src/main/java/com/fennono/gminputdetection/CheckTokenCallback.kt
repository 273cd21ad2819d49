/*
 * Turns the check_v2 reply into a valid flag, error code and description by comparing the
 * decrypted token returned by the server with the one sent.
 */
package com.fennono.gminputdetection

import _gmid.b.HttpClient
import com.fennono.gminputdetection.model.CheckTokenResultDto
import com.fennono.gminputdetection.utils.AESUtil

class CheckTokenCallback(private val callback: (data: CheckTokenResultDto?, valid: Boolean, code: Int, desc: String) -> Unit,private val token: String?) : HttpClient.ResponseCallback<CheckTokenResultDto> {
    override fun onSuccess(data: CheckTokenResultDto) {
        if (data.code == 0) {
            var same = false
            val decryptedToken = AESUtil.decrypt(data.data)
            if (decryptedToken == null) {
                // A reply that cannot be decrypted matches only when no token was sent.
                same = token == null
            } else {
                same = decryptedToken == token
            }
            if (same){
                callback.invoke(data, true, GmtTool.ERROR_CODE_OTHER, "");
            }else{
                callback.invoke(data, false, GmtTool.ERROR_CODE_OTHER, "not same");
            }
        }else{
            callback.invoke(data,false,GmtTool.ERROR_CODE_OTHER,"wrong code: ${data.code}")
        }
    }

    override fun onFailure() {
        // Reached only after all retries fail, so data is null and the code is ERROR_CODE_NET.
        callback.invoke(null,false,GmtTool.ERROR_CODE_NET,"look's like net work error")
    }
}
