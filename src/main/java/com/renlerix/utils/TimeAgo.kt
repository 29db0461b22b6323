/*
 * Turns an epoch-millisecond time into a rough age, counted in whole units rounded down.
 */
package com.renlerix.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeAgo {
    /** "just now", "5 min ago", "3 h ago", "2 d ago", then the date, for an epoch-ms [timestamp]. */
    fun getTimeAgo(timestamp: Long): String {
        // A 90-minute gap (5,400,000 ms) gives "1 h ago". A timestamp in the future makes diff
        // negative, which reads as "just now".
        val diff = System.currentTimeMillis() - timestamp
        val minute = 60_000L
        val hour = 60 * minute
        val day = 24 * hour
        return when {
            diff < minute -> "just now"
            diff < hour -> "${diff / minute} min ago"
            diff < day -> "${diff / hour} h ago"
            diff < 7 * day -> "${diff / day} d ago"
            else -> SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date(timestamp))
        }
    }
}
