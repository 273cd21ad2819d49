/*
 * Tells whether a view is an X5 WebView, judged by its runtime type.
 */
package _gmid.c

import android.view.View

object ViewUtils {
    fun isX5WebView(view: View): Boolean = view is com.tencent.smtt.sdk.WebView
}
