/*
 * Handles the token/get reply: it decrypts the token, stores the delivered keyword and text rule
 * lists on GmtTool for later startMonitor calls, then has the token checked with
 * TokenCheckHandler.
 */
package com.fennono.gminputdetection

import _gmid.b.HttpClient
import _gmid.c.TextUtils
import _gmid.a.AppConfig
import android.util.Log
import com.fennono.gminputdetection.log.GmLogUtils
import com.fennono.gminputdetection.model.GetTokenResultDto
import com.fennono.gminputdetection.utils.AESUtil

class TokenResultCallback : HttpClient.ResponseCallback<GetTokenResultDto> {
    override fun onSuccess(data: GetTokenResultDto) {
        try {
            if (data.data != null && !TextUtils.isEmpty(data.data.token)){
                val token: String = AESUtil.decrypt(data.data.token)
                GmtTool.keywordList = data.data.keywordList
                GmtTool.textRuleList = data.data.textRuleList
                GmtTool.businessCheckToken(AppConfig.appContext, token, TokenCheckHandler(token))
            } else {
                // A missing data object or an empty token gives -994.
                GmtTool.gmtInitListener?.onFail(-994)
            }
        } catch (e: Exception) {
            Log.d("dqs", ">>>>>>>>>> ${e.message}")
            // Any exception here shares code -992 with a network failure in onFailure.
            GmtTool.gmtInitListener?.onFail(-992)
        }
    }

    override fun onFailure() {
        GmtTool.gmtInitListener?.onFail(-992)
        GmLogUtils.e("get token failed!!!!")
    }
}
