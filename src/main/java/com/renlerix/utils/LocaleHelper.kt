/*
 * Stores the language under "language" in the "Settings" prefs and builds contexts configured for
 * it. Callers must use the returned context, because the one passed in keeps its old
 * configuration.
 */
package com.renlerix.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Keeps the chosen language ("en" or "bn") and applies it to the contexts the screens attach to. */
object LocaleHelper {
    private const val PREFS = "Settings"
    private const val KEY_LANGUAGE = "language"

    /**
     * On the way, the stored value is rewritten with itself.
     */
    fun onAttach(context: Context): Context = setLocale(context, getLanguage(context))

    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "en") ?: "en"

    fun setLocale(context: Context, language: String): Context {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply()
        val locale = Locale(language)
        // Also changes the process-wide default locale, which affects any formatting done without
        // an explicit locale.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
