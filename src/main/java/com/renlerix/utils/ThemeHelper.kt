/*
 * Stores the theme mode under "theme_mode" and maps it to AppCompat's night mode.
 */
package com.renlerix.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/** The chosen theme (0 light, 1 dark, anything else the system's), kept beside the language in the "Settings" prefs. */
object ThemeHelper {
    private const val PREFS = "Settings"
    private const val KEY_THEME = "theme_mode"

    /**
     * With nothing stored, mode 2 means following the system.
     */
    fun getThemeMode(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_THEME, 2)

    fun applyTheme(context: Context, mode: Int) {
        // Saved before applying, so getThemeMode already returns the new mode while the change
        // takes effect.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_THEME, mode).apply()
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
