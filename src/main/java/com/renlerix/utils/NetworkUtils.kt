/*
 * Fetches the public IP as plain text from a lookup service on the IO dispatcher and turns every
 * failure into null.
 */
package com.renlerix.utils

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetworkUtils {
    /** The lookup address; the system property renlerix.ip.url points it elsewhere (tests and the start runner). */
    private val lookupUrl: String get() = System.getProperty("renlerix.ip.url") ?: "https://api.ipify.org"

    /** This device's public IP address as the lookup service sees it, or null when it can't be had. */
    suspend fun getPublicIP(): String? = withContext(Dispatchers.IO) {
        try {
            val connection = URL(lookupUrl).openConnection() as HttpURLConnection
            // Connect and read each get up to five seconds, so a call can take about ten seconds
            // before giving null.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    // A non-200 status, or a body that is empty or only whitespace, also gives
                    // null.
                    connection.inputStream.bufferedReader().use { it.readText().trim() }.ifEmpty { null }
                } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }
}
