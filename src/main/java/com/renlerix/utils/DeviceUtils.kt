/*
 * Describes the device for display as short strings: its battery charge, its maker and model, and
 * the kind of active network.
 */
package com.renlerix.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build

object DeviceUtils {
    fun getBatteryLevel(context: Context): String {
        val battery = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val level = battery?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
        // Anything outside 0..100, such as the -1 used when there is no battery service, reads as
        // "Unknown".
        return if (level in 0..100) "$level%" else "Unknown"
    }

    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        // Avoids naming the maker twice: maker "Acme" with model "Acme X1" gives "Acme X1", and
        // model "X1" also gives "Acme X1". An empty maker always matches, so the model stands
        // alone.
        return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
    }

    fun getConnectionType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "Unknown"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "Offline"
        return when {
            // Checked in this order, so a network with several transports reports WiFi first.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile Data"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "Other"
        }
    }
}
