/*
 * Shared registry of the keyword and text-rule lists, plus weak references to WebViews, so
 * registering a view never keeps it alive.
 */
package _gmid.d

import android.view.View
import java.lang.ref.WeakReference

object RuleRegistry {
    var keywordList: java.util.ArrayList<String> = ArrayList()
    var textRuleList: java.util.ArrayList<String> = ArrayList()

    /** The WebViews (system or X5) that receive the rules. */
    val views: MutableList<WeakReference<View>> = ArrayList()

    fun instance(): RuleRegistry = this
}
