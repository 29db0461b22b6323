/*
 * Receives the uploaded profile image URL, possibly null, and hands it with the pending updates,
 * uid, name and dialog to the activity's save.
 */
package com.renlerix.ui

import androidx.appcompat.app.AlertDialog

class ProfileImageCallback(
    private val updates: HashMap<String, Any>,
    private val activity: ProfileActivity,
    private val uid: String,
    private val name: String,
    private val dialog: AlertDialog
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        activity.saveToDb(updates, uid, name, dialog, url)
    }
}
