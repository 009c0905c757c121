/*
 * True for null, empty or whitespace-only text, so three spaces count as blank.
 */
package tools.helper.util

object StringUtils {
    fun isBlank(text: String?) = text.isNullOrBlank()
}
