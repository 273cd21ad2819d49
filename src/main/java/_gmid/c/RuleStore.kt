/*
 * Holds two mutable rule lists, which stay empty until something assigns them.
 */
package _gmid.c

/** The rules in force, as last applied. */
object RuleStore {
    var keywordList: java.util.ArrayList<String> = ArrayList()
    var textRuleList: java.util.ArrayList<String> = ArrayList()
}
