/*
 * The token reply: a code, and data that holds the token along with the keyword and text-rule
 * lists.
 */
package com.fennono.gminputdetection.model

/** The token reply: the token is encrypted. */
class GetTokenResultDto(val code: Int, val data: Data?) {
    class Data(val token: String?, val keywordList: java.util.ArrayList<String>, val textRuleList: java.util.ArrayList<String>)
}
