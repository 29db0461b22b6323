/*
 * Maps a donor's paid total to one of four levels, with the label in English or Bangla.
 */
package com.renlerix.utils

import com.renlerix.R

object BadgeHelper {
    /** The donor level for a paid total: its label, its colour as "#RRGGBB" and its badge drawable. */
    fun getBadgeInfo(amount: Int, isEnglish: Boolean): Triple<String, String, Int> = when {
        // The floors are inclusive and checked from the top: 500 and up is gold, 200 silver, 100
        // bronze, and anything lower, zero or negative included, is new. For example, 250 gives
        // silver.
        amount >= 500 -> Triple(if (isEnglish) "Gold Member" else "গোল্ড সদস্য", "#FFA000", R.drawable.ic_badge_gold)
        amount >= 200 -> Triple(if (isEnglish) "Silver Member" else "সিলভার সদস্য", "#78909C", R.drawable.ic_badge_silver)
        amount >= 100 -> Triple(if (isEnglish) "Bronze Member" else "ব্রোঞ্জ সদস্য", "#A1662F", R.drawable.ic_badge_bronze)
        else -> Triple(if (isEnglish) "New Member" else "নতুন সদস্য", "#757575", R.drawable.ic_badge_new)
    }
}
