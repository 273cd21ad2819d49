/*
 * A null-tolerant emptiness check: null and zero-length text both count as empty.
 */
package _gmid.c

object TextUtils {
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
