/*
 * Converts digits between the Western and Bangla sets and renders stored dates in Bangla.
 */
package com.renlerix.utils

import java.text.SimpleDateFormat
import java.util.Locale

object BanglaUtils {
    /**
     * The two digit strings line up by index, so both must hold the ten digits in the same order.
     * Conversion swaps a character for the one at its index in the other string and leaves any
     * other character as it is.
     */
    private const val ENGLISH_DIGITS = "0123456789"
    private const val BANGLA_DIGITS = "০১২৩৪৫৬৭৮৯"

    fun convertToBanglaDigit(text: String): String =
        text.map { c -> ENGLISH_DIGITS.indexOf(c).let { if (it >= 0) BANGLA_DIGITS[it] else c } }.joinToString("")

    fun convertToEnglishDigit(text: String): String =
        text.map { c -> BANGLA_DIGITS.indexOf(c).let { if (it >= 0) ENGLISH_DIGITS[it] else c } }.joinToString("")

    /** A stored "dd MMM yyyy" date in the language [lang]; text that is no such date comes back unchanged. */
    fun formatDate(date: String, lang: String): String {
        if (lang != "bn") return date
        val parsed = try {
            // Strict parsing, so text like "32 Mar 2024" fails and comes back unchanged instead of
            // rolling into the next month.
            SimpleDateFormat("dd MMM yyyy", Locale.US).apply { isLenient = false }.parse(date)
        } catch (e: Exception) {
            null
        } ?: return date
        return convertToBanglaDigit(SimpleDateFormat("dd MMMM yyyy", Locale("bn")).format(parsed))
    }
}
