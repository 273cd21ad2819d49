/*
 * Copies the registry's rule lists into lists of its own, so later registry changes have no effect
 * here until refresh runs again.
 */
package _gmid.c

import _gmid.d.RuleRegistry

/** The rule engine: it runs on the lists it took from the registry at the last refresh. */
object RuleManager {
    var keywordList: List<String> = emptyList()
    var textRuleList: List<String> = emptyList()

    fun refresh() {
        keywordList = ArrayList(RuleRegistry.keywordList)
        textRuleList = ArrayList(RuleRegistry.textRuleList)
    }
}
