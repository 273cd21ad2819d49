/*
 * Reports how init ended: success, or failure with a code.
 */
package com.fennono.gminputdetection.inter

interface GmtToolInitListener {
    fun onSuccess()
    fun onFail(code: Int)
}
