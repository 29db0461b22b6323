/*
 * Sets the post's location label from an address list or from raw coordinates, then refreshes the
 * location UI and resets the Add Location button.
 */
package com.renlerix.ui

import android.location.Address

internal fun CreatePostActivity.applyAddressLocation(addresses: List<Address>?, lat: Double, lng: Double) {
    if (!addresses.isNullOrEmpty()) {
        // Only the first line of the first address is used, and a null line falls back to a fixed
        // label.
        selectedLocationName = addresses[0].getAddressLine(0) ?: "Tagged Location"
    } else {
        selectedLocationName = "Location ($lat, $lng)"
    }
    updateLocationUI()
    binding.btnAddLocation.isEnabled = true
    binding.btnAddLocation.text = "Add Location"
}

internal fun CreatePostActivity.applyCoordinateLocation(lat: Double, lng: Double) {
    selectedLocationName = "Location ($lat, $lng)"
    updateLocationUI()
    binding.btnAddLocation.isEnabled = true
    binding.btnAddLocation.text = "Add Location"
}
